/*
 * Shows a swipeable run of daily poem pages, with an ad page after every ten days. onCreate reads
 * the type extra, wires the header views and their listeners, and calls initData. initData asks
 * CalendarUtils for the dates of that type and pairs each date with a poem found by its lunar or
 * solar month-day names. It then hands the list to MyViewPagerAdapter. On each page change, the
 * header refreshes its date, lunar date and festival from the selected page, or hides everything
 * on an ad page. With type_today, an animated enter image or the back key leads on to
 * MainActivity. Other types get a date picker bounded by the first and last listed dates.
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
import org.valneno.business.Lunar;
import org.valneno.business.LunarTW;
import org.valneno.vo.EverydayPoem;
import org.valneno.vo.EverydayPoemWraper;

public class EveryDayADActivity extends AppCompatActivity {


    TextView tvDate;
    TextView tvShare;
    TextView tvLeft;
    TextView tvRight;
    TextView tvCenter;
    ImageView ivEnter;
    ViewPager viewPager;

    MyViewPagerAdapter adapter;
    private EverydayPoemUtils everydayPoemUtils;
    int adFragmentInterval = 6;
    TextView tvCustom;
    /**
     * The yyyy/MM/dd text is shown in tvLeft and is also the key that getPositionByDateName
     * matches. Parsing and formatting must therefore keep this one pattern.
     */
    SimpleDateFormat dateNameFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    /**
     * Month and day are not zero-padded, so March 5 gives "3-5". getPoem hands this text to
     * getNames to build the keys for the poem lookup.
     */
    SimpleDateFormat monthDayFormat = new SimpleDateFormat("M-d", Locale.getDefault());
    /**
     * Comes from the "type" intent extra and defaults to Commons.type_today. It decides which
     * dates CalendarUtils returns and which controls are shown.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_everyday);
        type = getIntent().getIntExtra("type", Commons.type_today);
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
                // Ad pages carry a null poem, which is how they are told apart from day pages.
                EverydayPoem everydayPoem = adapter.getEverydayPoem(position);
                if (everydayPoem == null) {
                    tvDate.setVisibility(View.GONE);
                    tvShare.setVisibility(View.GONE);
                    tvLeft.setVisibility(View.GONE);
                    tvRight.setVisibility(View.GONE);
                    tvCenter.setVisibility(View.GONE);
                    tvCustom.setVisibility(View.GONE);
                } else {
                    tvLeft.setText(everydayPoem.getDateName());
                    tvRight.setText(everydayPoem.getLunarName());
                    // Pages built by getPoem carry "" rather than null when there is no festival.
                    // The centre text is therefore cleared on ordinary days instead of keeping the
                    // previous festival.
                    if (everydayPoem.getFestivalName() != null) {
                        tvCenter.setText(everydayPoem.getFestivalName());
                    }
                    // The entry screen (type 4) keeps its date, share and custom controls hidden.
                    int controls = type == Commons.type_today ? View.GONE : View.VISIBLE;
                    tvDate.setVisibility(controls);
                    tvShare.setVisibility(controls);
                    tvLeft.setVisibility(View.VISIBLE);
                    tvRight.setVisibility(View.VISIBLE);
                    tvCenter.setVisibility(View.VISIBLE);
                    tvCustom.setVisibility(controls);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ivEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EveryDayADActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onPageSelected hides the share control on ad pages, so the current page is
                // expected to be an EveryDayFragment. getFragment gives null when the pager holds
                // no live fragment at that position.
                EveryDayFragment fragment = (EveryDayFragment) adapter.getFragment(viewPager.getCurrentItem());
                if (fragment != null) {
                    fragment.saveToImage();
                }
            }
        });

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EverydayPoem everydayPoem = adapter.getEverydayPoem(viewPager.getCurrentItem());
                // If the date name cannot be parsed, the picker opens on the current date instead.
                Date originDate = new Date();
                try {

                    originDate = dateNameFormat.parse(everydayPoem.getDateName());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                final Calendar mCal = Calendar.getInstance(Locale.getDefault());
                mCal.setTime(originDate);
                DatePickerDialog dialog = new DatePickerDialog(EveryDayADActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar anotherCal = Calendar.getInstance(Locale.getDefault());
                        // Calendar months and DatePicker months are both zero-based, so the values
                        // pass straight through. The time of day left in anotherCal is dropped by
                        // the yyyy/MM/dd format.
                        anotherCal.set(year, month, dayOfMonth);
                        String dateName = dateNameFormat.format(anotherCal.getTime());
                        int p = adapter.getPositionByDateName(dateName);
                        // p is -1 when no poem page carries the picked date, and the pager then
                        // stays where it is.
                        if (p >= 0) {
                            viewPager.setCurrentItem(p, true);
                        }
                    }
                }, mCal.get(Calendar.YEAR), mCal.get(Calendar.MONTH),
                        mCal.get(Calendar.DAY_OF_MONTH));

                DatePicker datePicker = dialog.getDatePicker();
                Date firstDate = new Date();
                try {
                    firstDate = dateNameFormat.parse(adapter.getFirstDateName());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date lastDate = new Date();
                try {
                    lastDate = dateNameFormat.parse(adapter.getLastDateName());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // These bounds keep the picker within the dates that have pages. For example, with
                // a list from 2/01 to 2/28, any date outside it cannot be chosen.
                datePicker.setMinDate(firstDate.getTime());
                datePicker.setMaxDate(lastDate.getTime());

                dialog.show();
            }
        });


        initData(type);
        // The visibility set here covers the first page, because onPageSelected fires only on
        // later page changes.
        if (type == Commons.type_today) {
            ivEnter.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.GONE);
            tvDate.setVisibility(View.GONE);
            tvCustom.setVisibility(View.GONE);
            // Cycles ivEnter through the drawables listed in R.array.c, which getRes collects. The
            // listener callbacks are empty.
            FrameAnimation frameAnimation = new FrameAnimation(ivEnter, getRes(), 100, true);
            frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {

                }

                @Override
                public void onAnimationRepeat() {

                }
            });
        } else {
            ivEnter.setVisibility(View.GONE);
            tvShare.setVisibility(View.VISIBLE);
            tvDate.setVisibility(View.VISIBLE);
            tvCustom.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the page list for the type passed in. With ten days before each ad, day index d
     * sits at position d + d/10; for example, day 9 is at 9, the ad is at 10 and day 10 is at 11.
     */
    private void initData(int type) {
        List<EverydayPoemWraper> everydayPoemWrapers = new ArrayList<>();
        Map<String, EverydayPoem> poems = everydayPoemUtils.getPoemsMap();

        CalendarUtils calendarUtils = new CalendarUtils();
        // The date range depends entirely on type; CalendarUtils decides how many days come back.
        List<Date> dates = calendarUtils.getDates(type);
        for (int i = 0; i < dates.size(); i++) {
            EverydayPoem everydayPoem = getPoem(poems, dates.get(i));
            everydayPoemWrapers.add(new EverydayPoemWraper(everydayPoem));
            // an ad page (null poem) follows every tenth day
            if (i % 10 == 9) {
                everydayPoemWrapers.add(new EverydayPoemWraper(null));
            }
        }

        // Ad pages are wrapped alongside the day pages, so the adapter's positions count them too.
        adapter = new MyViewPagerAdapter(getSupportFragmentManager(), everydayPoemWrapers);
        viewPager.setAdapter(adapter);
        Calendar calendar = Calendar.getInstance();
        // Today's date name, in the same yyyy/MM/dd form that getPositionByDateName compares.
        String nowDate = dateNameFormat.format(calendar.getTime());

        // This is -1 when today's date is not among the pages.
        int nPos = adapter.getPositionByDateName(nowDate);
        // With type_today the pager is not moved, so no selection event fills the header. It is
        // filled here directly from today's page.
        if (type == Commons.type_today) {
            EverydayPoem everydayPoem = adapter.getEverydayPoem(nPos);
            tvLeft.setText(everydayPoem.getDateName());
            tvRight.setText(everydayPoem.getLunarName());
            if (everydayPoem.getFestivalName() != null) {
                tvCenter.setText(everydayPoem.getFestivalName());
            }
        } else {
            // Any other type scrolls to today's page, and onPageSelected fills the header when the
            // position differs from 0.
            viewPager.setCurrentItem(nPos);
        }
    }

    /**
     * Chooses LunarTW when the language is Commons.FTLanguage and Lunar otherwise; both branches
     * run the same steps. The poem is found from the month-day names, then marked with its
     * festival (or ""), its yyyy/MM/dd date name and its short lunar date.
     */
    private EverydayPoem getPoem(Map<String, EverydayPoem> poems, Date date) {
        if (Commons.language == Commons.FTLanguage) {
            LunarTW lunarTW = new LunarTW(date);
            List<String> mmdds = lunarTW.getNames(monthDayFormat.format(date));
            EverydayPoem everydayPoem = everydayPoemUtils.getPoem(poems, mmdds);
            everydayPoem.setFestivalName(lunarTW.getName() != null ? lunarTW.getName() : "");
            everydayPoem.setDateName(dateNameFormat.format(date));
            everydayPoem.setLunarName(lunarTW.getLunarDateSimpleString());
            return everydayPoem;
        } else {
            Lunar lunar = new Lunar(date);
            List<String> mmdds = lunar.getNames(monthDayFormat.format(date));
            EverydayPoem everydayPoem = everydayPoemUtils.getPoem(poems, mmdds);
            everydayPoem.setFestivalName(lunar.getName() != null ? lunar.getName() : "");
            everydayPoem.setDateName(dateNameFormat.format(date));
            everydayPoem.setLunarName(lunar.getLunarDateSimpleString());
            return everydayPoem;
        }
    }

    /**
     * Turns each entry of R.array.c into a resource id, using -1 for entries that are not
     * resources. The TypedArray is recycled once every id has been copied out.
     */
    private int[] getRes() {
        int[] res = null;
        TypedArray ta = getResources().obtainTypedArray(R.array.c);
        int n = ta.length();
        res = new int[n];
        for (int i = 0; i < n; i++) {
            res[i] = ta.getResourceId(i, -1);
        }
        ta.recycle();
        return res;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held back key acts only once. For type_today, back leads to
        // MainActivity in the same way as tapping the enter image.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (type == Commons.type_today) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Makes one fragment per list entry: an EveryDayADFragment for a null poem and an
     * EveryDayFragment otherwise. Live fragments are tracked by position so the activity can reach
     * the current one. The behaviour flag lets only the current page's fragment reach the resumed
     * state.
     */
    static class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        private SparseArray<Fragment> mPageReferenceMap = new SparseArray<>();
        private List<EverydayPoemWraper> everydayPoemWrapers;

        public MyViewPagerAdapter(FragmentManager fm, List<EverydayPoemWraper> everydayPoemWrapers) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.everydayPoemWrapers = everydayPoemWrapers;
        }


        public EverydayPoem getEverydayPoem(int position) {
            return everydayPoemWrapers.get(position).getEverydayPoem();
        }


        /**
         * Scans from the start, skips ad pages and returns the first position whose date name
         * matches, or -1. For example, day index 12 sits at position 13, because one ad comes
         * before it.
         */
        public int getPositionByDateName(String dateName) {
            int position = -1;
            for (int i = 0; i < everydayPoemWrapers.size(); i++) {
                if (everydayPoemWrapers.get(i).getEverydayPoem() == null) {
                    continue;
                }
                if (dateName.equals(everydayPoemWrapers.get(i).getEverydayPoem().getDateName())) {
                    position = i;
                    break;
                }
            }
            return position;
        }

        @Override
        public Fragment getItem(int position) {
            EverydayPoem everydayPoem = everydayPoemWrapers.get(position).getEverydayPoem();
            if (everydayPoem == null) {
                Fragment frag = EveryDayADFragment.newInstance();
                // Pages created here are tracked at once; instantiateItem stores the same fragment
                // again afterwards.
                mPageReferenceMap.put(position, frag);
                return frag;
            } else {
                Fragment frag = EveryDayFragment.newInstance(everydayPoem);
                mPageReferenceMap.put(position, frag);
                return frag;
            }
        }

        @Override
        public int getCount() {
            return everydayPoemWrapers.size();
        }

        // Pages that the pager restores after the activity is recreated do not pass through
        // getItem, so they are remembered here.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment frag = (Fragment) super.instantiateItem(container, position);
            mPageReferenceMap.put(position, frag);
            return frag;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Dropping the entry makes getFragment return null once the pager has destroyed that
            // page.
            mPageReferenceMap.remove(position);
        }

        public Fragment getFragment(int key) {
            return mPageReferenceMap.get(key);
        }

        /**
         * Returns the date name of the first non-ad page, or null if the list is empty or holds
         * only ads.
         */
        public String getFirstDateName() {
            String date = null;
            for (int i = 0; i < everydayPoemWrapers.size(); i++) {
                if (everydayPoemWrapers.get(i).getEverydayPoem() == null) {
                    continue;
                }
                date = everydayPoemWrapers.get(i).getEverydayPoem().getDateName();
                break;
            }
            return date;
        }

        /**
         * Mirrors getFirstDateName by scanning from the end, so the last day page wins even if an
         * ad closes the list.
         */
        public String getLastDateName() {
            String date = null;
            for (int i = everydayPoemWrapers.size() - 1; i >= 0; i--) {
                if (everydayPoemWrapers.get(i).getEverydayPoem() == null) {
                    continue;
                }
                date = everydayPoemWrapers.get(i).getEverydayPoem().getDateName();
                break;
            }
            return date;
        }
    }

}
