/*
 * Shows a grid of related apps and opens, installs or skips each one when it is tapped. Each time
 * the screen resumes, a worker thread builds the list of eight entries and decodes the two badge
 * bitmaps, and a main-thread handler swaps the list into the field the adapter reads and refreshes
 * the grid. Each cell decodes the app's icon, draws an installed or not-installed badge in its
 * bottom-right corner based on a package lookup at that moment, and puts the name underneath. Taps
 * go by position into the same list, so a click lands on the entry the grid shows.
 */
package org.valneno.tang300;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends AdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more);
        btnBack = findViewById(R.id.btn_back);
        gvMore = findViewById(R.id.gv_more);
        btnBack.setOnClickListener(v -> MoreActivity.this.finish());

        // The position indexes icons, the list the adapter draws from, so a tap maps to the entry
        // shown in that cell.
        gvMore.setOnItemClickListener((parent, view, position, id) -> {
            Icon icon = icons.get(position);
            String packageName = icon.getPackageName();

            //本程序单独处理
            if (MoreActivity.this.getPackageName().equals(packageName)) {
                MoreActivity.this.finish();
                return;
            }

            if (checkInstall(packageName)) {
                // An installed app is opened at an activity named from its package, its package
                // name plus ".WelcomeActivity".
                ComponentName comp = new ComponentName(packageName, packageName + '.' + "WelcomeActivity");

                Intent intent = new Intent();
                intent.setComponent(comp);
                intent.setAction("android.intent.action.VIEW");
                startActivity(intent);

            } else {
                // An app that isn't installed gets its store page instead; with no app to handle
                // store links, the tap does nothing.
                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setData(Uri.parse("market://details?id=" + packageName));
                try {
                    startActivity(intent);

                } catch (ActivityNotFoundException e) {
                }
            }
        });

        adapter = new MyAdapter();
        gvMore.setAdapter(adapter);
    }

    /**
     * Returns true only when the package manager knows the package; the lookup runs again each
     * time it is called, so the result follows installs and removals.
     */
    private boolean checkInstall(String packageName){
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is built off the main thread; the handler then hands it to the grid on the main
        // looper. Each resume rebuilds the list.
        new Thread(new Runnable() {
            public void run() {
                handler.obtainMessage(UPDATE_DATA, initData()).sendToTarget();
            }
        }).start();
    }

    /**
     * 初始化数据
     */
    private List<Icon> initData() {
        // These options are the same as the ones used for each cell in getView.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;//设置默认为ARGB8888
        options.inPurgeable = true;//允许可清除
        options.inInputShareable = true;//以上options的两个属性必须联合使用才会有效果
        options.inSampleSize = 1;//图片大小缩放

        // Both badges are decoded on the worker thread and assigned before the list is sent, and
        // getView draws them into each cell once the list arrives.
        installBitmap= BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_install, options);
        noInstallBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_noinstall, options);

        // names, packageNames and imgIds are parallel arrays: index i of each describes the same
        // app.
        String names[] = {"唐诗三百首", "宋词三百首", "元曲三百首","古诗词分类赏析", "小学古诗全文赏析","三字经","宝宝图卡弟子规","宝宝图卡三字经"};
        String packageNames[] = {"org.valneno.tang300","org.vv.song300","org.vv.yuan300","org.vv.classify","org.vv.primary.school","org.vv.child.szj","org.vv.baby.cognize.dzg","org.vv.baby.cognize.szj"};

        int imgIds[] = {R.drawable.ic0,R.drawable.ic1,R.drawable.ic2,R.drawable.ic3,R.drawable.ic4,R.drawable.ic5,R.drawable.ic6,R.drawable.ic7};

        // A new list each time, so the grid's list is only replaced on the main thread.
        List<Icon> list = new ArrayList<>();
        // The count of 8 matches the length of all three arrays; a new entry has to be added to
        // each of them.
        for (int i = 0; i < 8; i++) {
            // installed is always false here; the badge in getView comes from checkInstall, not
            // from this flag.
            Icon icon = new Icon(names[i], imgIds[i], false, packageNames[i]);
            list.add(icon);
        }
        return list;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MoreActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 应用图标数据
     */
    class Icon {
        private String  name;
        private int imgId;
        private boolean installed;//本地是否安装
        private String packageName;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getImgId() {
            return imgId;
        }

        public void setImgId(int imgId) {
            this.imgId = imgId;
        }

        public boolean isInstalled() {
            return installed;
        }

        public void setInstalled(boolean installed) {
            this.installed = installed;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public Icon(String name, int imgId, boolean installed, String packageName) {
            this.name = name;
            this.imgId = imgId;
            this.installed = installed;
            this.packageName = packageName;
        }
    }

    MyAdapter adapter;
    Button btnBack;
    GridView gvMore;
    /**
     * Read by the adapter and replaced only on the main thread through the handler.
     */
    List<Icon> icons = new ArrayList<Icon>();
    Bitmap installBitmap;
    Bitmap noInstallBitmap;

    /**
     * Bound to the main looper, so the list is swapped and the grid refreshed on the UI thread
     * even though the message is sent from the worker.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_DATA:
                    // Replacing the contents keeps repeated resumes from adding the entries again.
                    icons.clear();
                    icons.addAll((List<Icon>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
            }
            return true;
        }

    });

    /**
     * Message code the worker sends with the built list as msg.obj.
     */
    private static final int UPDATE_DATA = 0x1001;

    /**
     * Builds a new cell each time from icons; nothing in a cell is kept between calls.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return icons.size();
        }

        @Override
        public Object getItem(int position) {
            return icons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Icon icon = icons.get(position);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;//设置默认为ARGB8888
            options.inPurgeable = true;//允许可清除
            options.inInputShareable = true;//以上options的两个属性必须联合使用才会有效果
            options.inSampleSize = 1;//图片大小缩放

            // The decoded icon is copied into a mutable bitmap, because a Canvas can only draw
            // onto a mutable one.
            Bitmap bitmap = BitmapFactory.decodeResource(MoreActivity.this.getResources(), icon.getImgId(), options);
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bitmap);
            if (checkInstall(icon.getPackageName())) {
                // The badge is aligned to the bottom-right corner, e.g. a 144×144 icon with a
                // 48×48 badge puts the badge at (96, 96).
                canvas.drawBitmap(installBitmap, canvas.getWidth() - installBitmap.getWidth(), canvas.getHeight() - installBitmap.getHeight(), null);
            } else {
                canvas.drawBitmap(noInstallBitmap, canvas.getWidth() - noInstallBitmap.getWidth(), canvas.getHeight() - noInstallBitmap.getHeight(), null);
            }

            LinearLayout layout = new LinearLayout(MoreActivity.this);
            layout.setOrientation(LinearLayout.VERTICAL);
            ImageView iv = new ImageView(MoreActivity.this);
            iv.setImageBitmap(bitmap);

            TextView tv = new TextView(MoreActivity.this);

            tv.setText(icon.getName());
            tv.setTextColor(0xff503200);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            // A fixed two-line label keeps cells the same height whether the name takes one line
            // or two.
            tv.setLines(2);

            layout.addView(iv);
            layout.addView(tv);
            return layout;
        }
    }
}
