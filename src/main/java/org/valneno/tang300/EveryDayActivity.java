/*
 * Shows a swipeable run of daily poems, one EverydayPoem per page, in a ViewPager whose adapter
 * wraps each poem in an EveryDayFragment. The intent extra "type" decides which dates
 * CalendarUtils.getDates yields in initData and how the screen behaves. Commons.type_today shows
 * the animated enter button and hides the share, date and custom actions; other types do the
 * reverse. Page changes copy the selected poem's date, lunar and festival text into the header
 * views. The date, share and custom handlers read the current page back through the adapter, and
 * initData writes to the header views, so the views must be found before it runs.
 */
package org.valneno.tang300;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.valneno.business.CalendarUtils;
import org.valneno.business.Commons;
import org.valneno.business.EverydayPoemUtils;
import org.valneno.business.FrameAnimation;
import org.valneno.vo.EverydayPoem;

public class EveryDayActivity extends AppCompatActivity {

    ViewPager viewPager;

    TextView tvDate;

    TextView tvShare;

    TextView tvLeft;

    TextView tvCenter;
    TextView tvRight;

    TextView tvCustom;

    ImageView ivEnter;



    /**
     * Built once in initData. Every click handler reads pages through it, so those handlers rely
     * on initData having run in onCreate.
     */
    MyViewPagerAdapter adapter;

    /**
     * Read from the intent in onCreate and checked again in onKeyDown to decide whether back opens
     * MainActivity.
     */
    int type;

    /**
     * dateNameFormat must match the format of EverydayPoem.getDateName(), because the date picker and
     * getPositionByDateName both compare against that text, e.g. "2024/03/05".
     */
    SimpleDateFormat dateNameFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    SimpleDateFormat monthDayFormat = new SimpleDateFormat("M-d", Locale.getDefault());

    /**
     * Created with Commons.language before initData, which uses it to build the poem map and each
     * page's poem.
     */
    private EverydayPoemUtils everydayPoemUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday);

        Intent intent = getIntent();

        // Without the extra, the screen behaves as the today view.
        type = intent.getIntExtra("type",Commons.type_today);

        everydayPoemUtils = new EverydayPoemUtils(Commons.language);

        tvLeft = findViewById(R.id.tv_left);
        tvCenter = findViewById(R.id.tv_center);
        tvRight = findViewById(R.id.tv_right);
        ivEnter = findViewById(R.id.iv_enter);
        viewPager = findViewById(R.id.view_pager);
        tvDate = findViewById(R.id.tv_date);
        tvShare = findViewById(R.id.tv_share);
        tvCustom = findViewById(R.id.tv_custom);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // getPoem stores "" for a day without a festival, so tvCenter is cleared there.
                EverydayPoem everydayPoem = adapter.getEverydayPoem(position);

                tvLeft.setText(everydayPoem.getDateName());
                tvRight.setText(everydayPoem.getLunarName());

                if (everydayPoem.getFestivalName() != null){
                    tvCenter.setText(everydayPoem.getFestivalName());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Opens MainActivity and finishes this activity, so back from MainActivity does not come
        // here again.
        ivEnter.setOnClickListener(view -> {
            startActivity(new Intent(EveryDayActivity.this, MainActivity.class));
            finish();
        });

        tvCustom.setOnClickListener(view -> {
            // The current page's poem is serialized into the intent for ShareActivity.
            EverydayPoem everydayPoem = adapter.getEverydayPoem(viewPager.getCurrentItem());
            Intent shareIntent = new Intent(EveryDayActivity.this, ShareActivity.class);
            shareIntent.putExtra("everydayPoem", everydayPoem);
            startActivity(shareIntent);
        });

        tvShare.setOnClickListener(view -> {
            // getFragment returns null for a position whose fragment was never created or has been
            // destroyed; the tap then does nothing.
            EveryDayFragment everyDayFragment =  adapter.getFragment(viewPager.getCurrentItem());

            if (everyDayFragment != null) {
                everyDayFragment.saveToImage();
            }
        });

        tvDate.setOnClickListener(view -> {
            EverydayPoem everydayPoem = adapter.getEverydayPoem(viewPager.getCurrentItem());

            // If the page's date text fails to parse, the picker opens on today's date.
            Date pageDate = new Date();
            try {
                pageDate = dateNameFormat.parse(everydayPoem.getDateName());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTime(pageDate);

            DatePickerDialog datePickerDialog = new DatePickerDialog(EveryDayActivity.this,
                    (datePicker, year, month, day) -> {
                        Calendar c = Calendar.getInstance(Locale.getDefault());
                        // Calendar.set takes the same zero-based month the picker reports, so
                        // picking 5 March 2024 gives month 2 and formats to "2024/03/05", matching
                        // the page text.
                        c.set(year,month,day);
                        String dateName = dateNameFormat.format(c.getTime());

                        // -1 means no page has that date, and the pager stays where it is.
                        int position = adapter.getPositionByDateName(dateName);
                        if (position >= 0){
                            viewPager.setCurrentItem(position,true);
                        }
                    }, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));

            DatePicker datePicker = datePickerDialog.getDatePicker();

            // The picker range runs from the first page's date to the last page's date; if either
            // parse fails, that bound falls back to the current moment.
            Date minDate = new Date();
            try {
                minDate = dateNameFormat.parse(adapter.getEverydayPoem(0).getDateName());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date maxDate = new Date();
            try {
                maxDate = dateNameFormat.parse(adapter.getEverydayPoem(adapter.getCount() - 1).getDateName());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            datePicker.setMinDate(minDate.getTime());
            datePicker.setMaxDate(maxDate.getTime());
            datePickerDialog.show();
        });

        initData(type);

        if (type == Commons.type_today){
            ivEnter.setVisibility(View.VISIBLE);

            tvShare.setVisibility(View.GONE);
            tvDate.setVisibility(View.GONE);
            tvCustom.setVisibility(View.GONE);

            // Animates ivEnter through the drawables from getRes; all three listener callbacks are
            // empty.
            new FrameAnimation(ivEnter, getRes(), 100, true).setAnimationListener(new FrameAnimation.AnimationListener() {
                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationRepeat() {
                }

                @Override
                public void onAnimationEnd() {

                }
            });

        }else{
            ivEnter.setVisibility(View.GONE);

            tvShare.setVisibility(View.VISIBLE);
            tvDate.setVisibility(View.VISIBLE);
            tvCustom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one EverydayPoem per date from CalendarUtils.getDates(type), looked up in the poem
     * map, in the order the dates come back. Page positions are therefore the indexes in dateList,
     * which getPositionByDateName and the start index below depend on.
     */
    private void initData(int type) {
        List<EverydayPoem> everydayPoems = new ArrayList<>();

        Map<String,EverydayPoem> poemsMap = everydayPoemUtils.getPoemsMap();

        List<Date> dateList = new CalendarUtils().getDates(type);

        for (Date date : dateList) {
            everydayPoems.add(everydayPoemUtils.getPoem(poemsMap, date));
        }

        adapter = new MyViewPagerAdapter(getSupportFragmentManager(), everydayPoems);

        viewPager.setAdapter(adapter);

        if (type == Commons.type_all){
            Calendar calendar = Calendar.getInstance();
            // The start page is today's day of year minus one, so 1 February gives index 31.
            // ViewPager clamps an index past the last page to the last page.
            int index = calendar.get(Calendar.DAY_OF_YEAR) - 1;
            viewPager.setCurrentItem(index);

        }else {
            // Other types start on the last date, and the header is filled here directly from that
            // poem.
            int index = everydayPoems.size() - 1;
            viewPager.setCurrentItem(index);

            EverydayPoem everydayPoem = adapter.getEverydayPoem(index);
            tvLeft.setText(everydayPoem.getDateName());
            tvRight.setText(everydayPoem.getLunarName());

            if (everydayPoem.getFestivalName() != null){
                tvCenter.setText(everydayPoem.getFestivalName());
            }
        }
    }

    /**
     * Returns the resource ids listed in the array resource R.array.c, in order, as frames for the
     * enter animation. An entry that is not a resource gives -1. The TypedArray is recycled before
     * returning, as that class requires.
     */
    private int[] getRes() {

        TypedArray ta = getResources().obtainTypedArray(R.array.c);
        int len = ta.length();
        int[] resId = new int[len];
        for (int i = 0; i < len; i++) {
            resId[i] = ta.getResourceId(i, -1);
        }

        ta.recycle();
        return resId;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back event, not key repeats. In the today view back opens
        // MainActivity like the enter button; otherwise it only finishes. Returning true stops the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if (type == Commons.type_today){
                startActivity(new Intent(EveryDayActivity.this, MainActivity.class));
                finish();
            }else{
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Creates a fragment per position from the poem list. FragmentStatePagerAdapter destroys
     * off-screen fragments and keeps their state, so mPageReferenceMap holds only the fragments
     * that currently exist, keyed by position.
     */
    class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        private SparseArray<EveryDayFragment> mPageReferenceMap = new SparseArray<>();

        private List<EverydayPoem> everydayPoems;

        MyViewPagerAdapter(FragmentManager fm, List<EverydayPoem> everydayPoems) {
            super(fm);
            this.everydayPoems = everydayPoems;
        }

        EverydayPoem getEverydayPoem(int position){
            return everydayPoems.get(position);
        }

        /**
         * Linear search on exact text. Returns the first matching index, or -1 when no poem has
         * that date name.
         */
        int getPositionByDateName(String dateName){
            for (int i = 0; i < everydayPoems.size(); i++) {
                if (dateName.equals(everydayPoems.get(i).getDateName())){
                    return i;
                }
            }
            return -1;
        }

        @Override
        public Fragment getItem(int position) {
            EveryDayFragment fragment = EveryDayFragment.newInstance(everydayPoems.get(position));
            mPageReferenceMap.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return everydayPoems.size();
        }

        // Pages that the pager restores after the activity is recreated do not pass through
        // getItem, so they are remembered here.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            EveryDayFragment fragment = (EveryDayFragment) super.instantiateItem(container, position);
            mPageReferenceMap.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The entry is dropped with the fragment, so getFragment cannot return a page the
            // pager has removed.
            mPageReferenceMap.remove(position);
        }

        EveryDayFragment getFragment(int key) {
            return mPageReferenceMap.get(key);
        }
    }
}
