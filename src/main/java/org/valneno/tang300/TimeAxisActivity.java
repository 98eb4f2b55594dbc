/*
 * Draws a vertical timeline from 618 to 907 at 32 dp per year, in four columns: periods, events,
 * one cell per year, and authors. onCreate starts a background thread that loads all authors
 * through AuthorUtils. That thread posts the list to a main-looper Handler as a Load_Complete
 * message, and MyHandlerCallback then runs initView on the main thread, where views may be built.
 * initView turns every year range into heights and top margins with the same 32 dp per year, so
 * the columns line up. Tapping an author opens AuthorIntroActivity.
 */
package org.valneno.tang300;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.valneno.business.AuthorUtils;
import org.valneno.business.Commons;
import org.valneno.vo.Author;

public class TimeAxisActivity extends AdActivity {
    /**
     * The message code that marks the message carrying the loaded author list.
     */
    private static final int Load_Complete = 0x1001;
    /**
     * container1 and container3 are linear layouts whose children sit one after another, so
     * heights alone place them. container2 and container4 are frame layouts where each child is
     * placed by its top margin.
     */
    LinearLayout container1;
    FrameLayout container2;
    LinearLayout container3;
    FrameLayout container4;
    int yearHeight = 20;
    /**
     * The handler is bound to the main looper, so messages sent from the loader thread are handled
     * on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new MyHandlerCallback());

    /**
     * This palette is filled from the colour resources c0 to c7 in initView. Periods and events
     * cycle through it by index, the year cells use index 6, and the authors use index 7.
     */
    int[] colors = new int[8];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_axis);
        container1 = findViewById(R.id.container1);
        container2 = findViewById(R.id.container2);
        container3 = findViewById(R.id.container3);
        container4 = findViewById(R.id.container4);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener(view -> finish());

        loadData();

    }

    class MyHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Messages with another code or with no list are ignored, yet they are still reported
            // as handled by returning true.
            if (msg.what == Load_Complete && msg.obj != null) {
                // This is an unchecked cast; obj is the list set by loadData.
                List<Author> authors = (List<Author>) msg.obj;
                initView(authors);
            }
            return true;
        }
    }

    private void loadData() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The authors load off the main thread; the result reaches views only through the
                // handler message.
                AuthorUtils authorUtils = new AuthorUtils();
                List<Author> authors = authorUtils.getAll(Commons.language);
                Message message = handler.obtainMessage(Load_Complete);
                message.obj = authors;
                handler.sendMessage(message);
            }
        });
        thread.start();
    }

    private void initView(List<Author> authors) {
        colors[0] = ContextCompat.getColor(this, R.color.c0);
        colors[1] = ContextCompat.getColor(this, R.color.c1);
        colors[2] = ContextCompat.getColor(this, R.color.c2);
        colors[3] = ContextCompat.getColor(this, R.color.c3);
        colors[4] = ContextCompat.getColor(this, R.color.c4);
        colors[5] = ContextCompat.getColor(this, R.color.c5);
        colors[6] = ContextCompat.getColor(this, R.color.c6);
        colors[7] = ContextCompat.getColor(this, R.color.c7);

        // The column width is 56 dp in pixels. It is used for event and author labels and as the
        // step between author columns.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());

        List<ViewData> dynasties = new ArrayList<>();
        dynasties.add(new ViewData("初唐", 618, 712));
        dynasties.add(new ViewData("盛唐", 712, 762));
        dynasties.add(new ViewData("中唐", 762, 827));
        dynasties.add(new ViewData("晚唐", 827, 907));

        List<ViewData> events = new ArrayList<>();
        events.add(new ViewData("贞观之治", 627, 650));
        events.add(new ViewData("永徽之治", 650, 656));
        events.add(new ViewData("武则天称帝", 690, 705));
        events.add(new ViewData("武则天退位", 705, 710));
        events.add(new ViewData("唐隆政变", 710, 712));
        events.add(new ViewData("唐玄宗李隆基即位，开元盛世", 712, 745));
        events.add(new ViewData("唐玄宗册立杨贵妃", 745, 755));
        events.add(new ViewData("安史之乱", 755, 764));
        events.add(new ViewData("黄巢起义", 878, 885));

        List<ViewData> years = new ArrayList<>();
        // One entry for each year from 618 through 906, 289 in all, each spanning one year.
        for (int i = 618; i < 907; i++) {
            years.add(new ViewData(String.valueOf(i), i, i + 1));
        }

        List<AuthorViewData> authorViewDataList = new ArrayList<>();
        for (Author author : authors) {
            // Authors whose start year is after 906 lie past the end of the axis and are skipped.
            if (author.getYearStart() > 906) {
                continue;
            }
            authorViewDataList.add(new AuthorViewData(author, author.getYearStart(), author.getYearEnd()));
        }
        // A 16 dp top padding for the period and event labels.
        int paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        container1.removeAllViews();
        for (int i = 0; i < dynasties.size(); i++) {
            ViewData viewData = dynasties.get(i);
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.time_axis_item, null, false);
            tv.setText(viewData.getName());

            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setPadding(0, paddingTop, 0, 0);
            // The height is the number of years times 32 dp. For example, 618 to 712 gives 94 × 32
            // = 3008 dp. The periods are contiguous, so each one starts where the previous one
            // ends.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (viewData.end - viewData.start) * 32, getResources().getDisplayMetrics());
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // The colour index is i modulo 8, so the four periods use colours 0 to 3.
            tv.setBackgroundColor(colors[i % colors.length]);
            container1.addView(tv);
        }

        for (int i = 0; i < events.size(); i++) {
            ViewData viewData = events.get(i);
            final TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.time_axis_item, null, false);

            textView.setText(viewData.getName());
            textView.setPadding(0, paddingTop, 0, 0);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (viewData.end - viewData.start) * 32, getResources().getDisplayMetrics());

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pixels, height);
            // The top margin is the offset from 618 at 32 dp per year. For example, an event from
            // 627 to 650 sits 9 × 32 = 288 dp down and is 23 × 32 = 736 dp tall.
            int marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (viewData.start - 618) * 32, getResources().getDisplayMetrics());
            params.setMargins(0, marginTop, 0, 0);
            textView.setBackgroundColor(colors[i % colors.length]);
            textView.setLayoutParams(params);
            container2.addView(textView);
        }

        for (ViewData year : years) {
            final TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.time_axis_item, null, false);

            textView.setText(year.getName());

            // Each year entry spans one year, so every cell is 1 × 32 dp and 289 cells stack to
            // the full axis height.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (year.end - year.start) * 32, getResources().getDisplayMetrics());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            textView.setBackgroundColor(colors[6]);
            textView.setLayoutParams(params);
            container3.addView(textView);
        }

        // Pixel positions already given to author labels, used to push a later label sideways when
        // its spot is taken.
        List<Point> containPoint = new ArrayList<>();

        for (int i = 0; i < authorViewDataList.size(); i++) {

            AuthorViewData authorViewData = authorViewDataList.get(i);
            final TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.time_axis_item, null, false);
            textView.setText(authorViewData.getAuthor().getName());
            // Each author label is one year tall (32 dp) and one 56 dp column wide.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pixels, height);
            // The offset is start − 618 + 15 years at 32 dp. For example, a start of 700 gives
            // (700 − 618 + 15) × 32 = 97 × 32 = 3104 dp.
            int mTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (authorViewData.start - 618 + 15) * 32, getResources().getDisplayMetrics());
            int mLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
            int sum = 0;
            // Shift right by one column until the position is not taken yet
            while (isContains(containPoint, new Point(mLeft, mTop))) {
                sum++;
                // Column n sits 56 × n dp from the left. A match needs both coordinates equal, so
                // two authors with the same start year land in columns 0 and 1, and a third lands
                // in column 2.
                mLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56 * sum, getResources().getDisplayMetrics());
                Log.d("", "contains");
            }
            containPoint.add(new Point(mLeft, mTop));
            params.setMargins(mLeft, mTop, 0, 0);
            // All authors share colors[7]. Each label gets its own listener that holds its Author.
            textView.setBackgroundColor(colors[7]);
            textView.setLayoutParams(params);
            container4.addView(textView);
            textView.setOnClickListener(new AuthorClick(authorViewData.getAuthor()));
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and returns true, so the default handling is skipped.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Compares x and y field by field against each recorded point and returns false for an empty
     * list.
     */
    private boolean isContains(List<Point> points, Point point) {
        for (Point taken : points) {
            if (point.x == taken.x && point.y == taken.y) {
                return true;
            }
        }
        return false;
    }

    /**
     * A name with a year range where end is exclusive. Heights use end − start years, so 618 to
     * 712 covers 94 years.
     */
    class ViewData {
        String name;
        int start;
        int end;

        public ViewData(String name, int start, int end) {
            this.name = name;
            this.start = start;
            this.end = end;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }

    /**
     * An author with a start and end year; initView reads only start when placing the label.
     */
    class AuthorViewData {
        Author author;
        int start;
        int end;

        public AuthorViewData(Author author, int start, int end) {
            this.author = author;
            this.start = start;
            this.end = end;
        }

        public Author getAuthor() {
            return author;
        }

        public void setAuthor(Author author) {
            this.author = author;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }

    /**
     * Opens the intro screen with "authorIntro" set to the name, a full-width colon and the intro
     * text, and "author" set to the name alone.
     */
    class AuthorClick implements View.OnClickListener {
        private Author author;

        public AuthorClick(Author a) {
            this.author = a;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(TimeAxisActivity.this, AuthorIntroActivity.class);
            intent.putExtra("authorIntro", author.getName() + "：" + author.getIntro());
            intent.putExtra("author", author.getName());
            startActivity(intent);
        }
    }
}
