/*
 * Shows a set of images in a swipeable pager inside a dialog sized to 80% of the screen and
 * reports the chosen image name through a callback. The names and the starting page come in
 * through newInstance's arguments and are read back when the dialog is created. The pager is built
 * after the view exists, and the select button reads the page that is showing at the moment of the
 * tap, hands its name to the callback and closes the dialog.
 */
package org.valneno.tang300;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The callback must be set with setiMeituSelectDialog before the select button is tapped, since
 * the click handler calls it directly.
 */
public class MeituSelectDialog extends DialogFragment {
    IMeituSelectDialog iMeituSelectDialog;
    List<String> imgNames;
    Button btnSelect;
    Button btnCancel;
    ViewPager viewPager;
    /**
     * Page index the pager opens at; it is read from the arguments in onCreateDialog and applied
     * in onViewCreated.
     */
    int currentPostion;

    /**
     * Values are stored in the arguments Bundle instead of fields, so they are read back from it
     * when the dialog is created.
     */
    public static MeituSelectDialog newInstance(ArrayList<String> imgNames, int currentPostion) {
        MeituSelectDialog meituSelectDialog = new MeituSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imgNames", imgNames);
        bundle.putInt("currentPostion", currentPostion);
        meituSelectDialog.setArguments(bundle);
        return meituSelectDialog;
    }

    /**
     * 美图选择dialog回调函数
     */
    interface IMeituSelectDialog {
        /**
         * Receives the file name of the page that was showing when select was tapped.
         */
        void clickSelect(String imgName);
    }

    public void setiMeituSelectDialog(IMeituSelectDialog pIMeituSelectDialog) {
        iMeituSelectDialog = pIMeituSelectDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must have been set through newInstance; they are read here, before
        // onCreateView and onViewCreated use imgNames and currentPostion.
        imgNames = getArguments().getStringArrayList("imgNames");
        currentPostion = getArguments().getInt("currentPostion");
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_meitu_select);
        dialog.setCanceledOnTouchOutside(true);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The window takes 80% of each screen dimension, e.g. 1080×1920 pixels gives an 864×1536
        // dialog.
        params.width = (int) (displayMetrics.widthPixels * 0.8f);
        params.height = (int) (displayMetrics.heightPixels * 0.8f);
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.dialog_meitu_select, container);
        btnSelect = mainView.findViewById(R.id.btn_select);
        btnCancel = mainView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(view -> dismiss());

        // The name is looked up from the pager's current item, so it matches the page that was
        // showing at the moment of the tap.
        btnSelect.setOnClickListener(view -> {
            String imgName = myViewPagerAdapter.getImageName(viewPager.getCurrentItem());
            iMeituSelectDialog.clickSelect(imgName);
            dismiss();
        });
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.viewPager);
        // An 8dp gap between pages becomes pixels for the screen, e.g. 16px at density 2.0.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8,getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // Two pages on each side of the current one stay created, so nearby images don't reload
        // while swiping.
        viewPager.setOffscreenPageLimit(2);
        myViewPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager(), imgNames);
        viewPager.setAdapter(myViewPagerAdapter);

        // The start page is applied only after the adapter is set; the pager has no pages to move
        // to before that.
        viewPager.setCurrentItem(currentPostion);
    }

    /**
     * Assigned in onViewCreated, which runs after onCreateView, so the select handler sees it by
     * the time it can be tapped.
     */
    MyViewPagerAdapter myViewPagerAdapter;

    /**
     * Creates one image fragment per name and keeps a reference to each page that currently
     * exists.
     */
    class MyViewPagerAdapter extends FragmentPagerAdapter {
        private List<String> imgNames;

        public MyViewPagerAdapter(FragmentManager fm, List<String> imgNames) {
            super(fm);
            this.imgNames = imgNames;
        }

        public String getImageName(int position) {
            return imgNames.get(position);
        }

        /**
         * 用数组来保存引用，取得时直接取得，不用遍历。
         */
        private SparseArray<DialogMeituFragment> mPageReferenceMap = new SparseArray<>();

        @Override
        public Fragment getItem(int position) {
            // Called only for a position that has no fragment yet; the new fragment is recorded
            // under that position.
            DialogMeituFragment dialogMeituFragment = DialogMeituFragment.newInstance(imgNames.get(position));
            mPageReferenceMap.put(position, dialogMeituFragment);
            return dialogMeituFragment;
        }

        @Override
        public int getCount() {
            return imgNames.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is removed here so the map matches the pages that currently exist.
            mPageReferenceMap.remove(position);
        }

        /**
         * Returns null for a position whose page hasn't been created or has been destroyed.
         */
        public DialogMeituFragment getFragment(int pos) {
            return mPageReferenceMap.get(pos);
        }

    }


}
