/*
 * Runs a 20-question multiple-choice quiz whose questions can have any number of options. Tapping
 * start resets the counters and loads the questions on a background thread. The result comes back
 * through a main-looper handler, whose callback fills the list and shows the first question.
 * nextExam rebuilds the radio buttons for each question, and the check listener scores a touched
 * choice and locks the buttons. After the last question, the next tap calls showEnd, which shows
 * the percentage and one of six rating texts. A random encrypted background image is decoded at
 * creation.
 */
package org.valneno.tang300;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.valneno.business.Commons;
import org.valneno.business.ExamUtils;
import org.valneno.business.FileEncryptUtils;
import org.valneno.vo.DifficultyExam;

/**
 * 难题考试
 */
public class ExamDifficultyActivity extends AdActivity {
    /**
     * Questions per run: passed to the loader and used as the end test, the progress denominator
     * and the score divisor, so each right answer is worth 100 / 20 = 5 points.
     */
    private static final int COUNT = 20;
    LinearLayout llStart;
    ScrollView sv;
    TextView tvSentence;
    TextView tvVerify;
    /**
     * Buttons of the question on screen, replaced by nextExam for every question; null until the
     * first question is shown.
     */
    RadioButton[] rbs;
    RadioGroup rdgOption;
    TextView tvNext;
    TextView tvScore;
    Button btnStart;
    TextView tvTip;
    int rightCount;
    float score;
    String[] rates = new String[6];
    /**
     * Replaced whole by the handler callback; nextExam reads it by index up to COUNT - 1.
     */
    List<DifficultyExam> list = new ArrayList<>();
    /**
     * Count of questions shown so far and so the index of the next; it stays at COUNT after the
     * last question.
     */
    int currentId = 0;
    DifficultyExam exam;
    /**
     * Main-looper handler, so the loaded list reaches the views on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new MyHandlerCallback());
    ExamUtils examUtils;
    private static final int Load_Data = 0x1000;

    class MyHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == Load_Data) {
                list.clear();
                // The cast is unchecked; loadData is the only sender of this code and always
                // attaches the list from getDifficultyExams.
                list.addAll((List<DifficultyExam>) message.obj);
                btnStart.setEnabled(true);
                llStart.setVisibility(View.INVISIBLE);
                sv.setVisibility(View.VISIBLE);
                // Shows the first question; the label reset after it replaces a complete left by
                // the previous run.
                nextExam();
                tvNext.setText(R.string.next);
            }
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_difficulty);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // 清空标题
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        // 设置自定义的返回图标
        myToolbar.setNavigationIcon(R.drawable.ic_left);
        // 设置返回按钮的点击事件
        myToolbar.setNavigationOnClickListener(v -> finish());
        examUtils = new ExamUtils(Commons.language);

        Cipher cipher = null;
        try {
            // If the cipher cannot be built, the error is only printed and cipher stays null.
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        // Picks an index from 0 to 85 for the background asset name bg/bg plus that index.
        int x = new Random().nextInt(86);
        try (CipherInputStream in = new CipherInputStream(getResources().getAssets().open("bg/bg" + x), cipher)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LinearLayout llRoot = findViewById(R.id.ll_root);
        if (bitmap != null) {
            llRoot.setBackground(new BitmapDrawable(getResources(), bitmap));
        }

        sv = findViewById(R.id.sv);
        llStart = findViewById(R.id.ll_start);

        tvSentence = findViewById(R.id.tv_sentence);
        tvVerify = findViewById(R.id.tv_verify);
        rdgOption = findViewById(R.id.rdg_option);
        tvNext = findViewById(R.id.tv_next);
        tvScore = findViewById(R.id.tv_score);
        tvTip = findViewById(R.id.tv_tip);

        tvNext.setOnClickListener(v -> nextExam());

        rdgOption.setOnClickListener(view -> {
        });

        rdgOption.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            View radioButton = radioGroup.findViewById(checkedId);
            // Only a change made by a touch passes the isPressed check, so state changes made in
            // code never score.
            if (radioButton != null && radioButton.isPressed()) {
                RadioButton selectedRbt = findViewById(radioGroup.getCheckedRadioButtonId());
                if (selectedRbt == null) {
                    return;
                }
                // The button label must match the answer text exactly to count as right.
                if (selectedRbt.getText().toString().equals(exam.getAnswer())) {
                    tvVerify.setText(R.string.verify_right);
                    tvVerify.setTextColor(getResources().getColor(R.color.black));
                    ++rightCount;
                } else {
                    tvVerify.setText(getString(R.string.verify_wrong) + exam.getAnswer());
                    tvVerify.setTextColor(getResources().getColor(R.color.dark_red));
                }
                // Locks every option of this question so it cannot be scored twice; nextExam
                // replaces these buttons for the next question.
                for (RadioButton button : rbs) {
                    button.setEnabled(false);
                }
                // For example, 13 right gives 13 / 20 * 100 = 65.
                score = rightCount * 1f / COUNT * 100f;
                tvNext.setVisibility(View.VISIBLE);
            }
        });

        btnStart = findViewById(R.id.btn_start);
        btnStart.setOnClickListener(v -> {
            currentId = 0;
            rightCount = 0;
            // Shows 1/20 before loading; nextExam writes the same value after its increment.
            tvScore.setText((currentId + 1) + "/" + COUNT);
            // One load at a time: a second tap would show the first question twice.
            btnStart.setEnabled(false);
            loadData();
        });

        rates[0] = getString(R.string.rate15);
        rates[1] = getString(R.string.rate20);
        rates[2] = getString(R.string.rate25);
        rates[3] = getString(R.string.rate30);
        rates[4] = getString(R.string.rate35);
        rates[5] = getString(R.string.rate40);

        llStart.setVisibility(View.VISIBLE);
        sv.setVisibility(View.INVISIBLE);
    }

    /**
     * 加载考试题目
     */
    private void loadData() {
        new Thread(() -> {
            // Asks for COUNT questions; nextExam throws IndexOutOfBoundsException if fewer come
            // back.
            List<DifficultyExam> data = examUtils.getDifficultyExams(COUNT);
            Message message = handler.obtainMessage(Load_Data);
            message.obj = data;
            handler.sendMessage(message);
        }).start();
    }

    private void nextExam() {
        if (currentId >= COUNT) {
            showEnd();
            return;
        }
        // Drops the previous question's buttons before new ones are added.
        rdgOption.removeAllViews();
        exam = list.get(currentId);
        tvSentence.setText(exam.getQuestion());
        tvVerify.setText(" ");
        // The option count comes from each question, so the button array is sized per question.
        final int count = exam.getOptions().size();
        rbs = new RadioButton[count];
        for (int i = 0; i < count; i++) {
            // Inflated with no parent, so the layout's own parameters are not applied; the params
            // set below supply width, height and margins instead.
            RadioButton button = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_radio, null, false);
            button.setText(exam.getOptions().get(i));
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT
            );
            // 24 dp side margins and 8 dp top and bottom margins, converted to pixels for this
            // screen.
            params.setMargins(dip2px(24), dip2px(8), dip2px(24), dip2px(8));
            button.setLayoutParams(params);
            rbs[i] = button;
            rdgOption.addView(button);
        }
        // Incremented before display so the counter shows the 1-based number of the question on
        // screen.
        ++currentId;
        tvNext.setVisibility(View.INVISIBLE);
        // After the last question the label turns to complete, and its next tap reaches showEnd
        // through the check at the top.
        if (currentId >= COUNT) {
            currentId = COUNT;
            tvNext.setText(R.string.complete);
        }
        tvScore.setText(currentId + "/" + COUNT);
    }

    private void showEnd() {
        llStart.setVisibility(View.VISIBLE);
        sv.setVisibility(View.INVISIBLE);
        // For example, 7 right gives 35.
        score = rightCount * 1f / COUNT * 100f;
        // Rounded to whole points, with halves rounded up.
        String scoreStr = String.format(Locale.getDefault(), "%.0f", score) + "分";
        // The score text size in dp is half the score with a floor of 16: 100 gives 50, while 30
        // gives 15, which is raised to 16.
        float size = score / 2f;
        if (size < 16) {
            size = 16;
        }
        // At 5 points per answer the bands are: up to 7 right, 8 to 10, 11 to 12, 13 to 15, 16 to
        // 17, and 18 or more.
        if (score <= 37.5) {
            SpannableString ss;
            ss = new SpannableString(scoreStr + "\n\n" + rates[0]);
            AbsoluteSizeSpan scoreSpan = new AbsoluteSizeSpan((int) size, true);
            // Only the score text gets the score-based size; the true flag makes sizes dp values.
            ss.setSpan(scoreSpan, 0, scoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan rateSpan = new AbsoluteSizeSpan(24, true);
            // Starting two characters past the score skips the two line breaks, so only the rating
            // text gets the fixed 24 dp size.
            ss.setSpan(rateSpan, scoreStr.length() + 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(ss);
        } else if (score > 37.5 && score <= 50) {
            SpannableString ss = new SpannableString(scoreStr + "\n\n" + rates[1]);
            AbsoluteSizeSpan scoreSpan = new AbsoluteSizeSpan((int) size, true);
            ss.setSpan(scoreSpan, 0, scoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan rateSpan = new AbsoluteSizeSpan(24, true);
            ss.setSpan(rateSpan, scoreStr.length() + 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(ss);
        } else if (score > 50 && score <= 62.5) {
            SpannableString ss = new SpannableString(scoreStr + "\n\n" + rates[2]);
            AbsoluteSizeSpan scoreSpan = new AbsoluteSizeSpan((int) size, true);
            ss.setSpan(scoreSpan, 0, scoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan rateSpan = new AbsoluteSizeSpan(24, true);
            ss.setSpan(rateSpan, scoreStr.length() + 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(ss);
        } else if (score > 62.5 && score <= 75) {
            SpannableString ss = new SpannableString(scoreStr + "\n\n" + rates[3]);
            AbsoluteSizeSpan scoreSpan = new AbsoluteSizeSpan((int) size, true);
            ss.setSpan(scoreSpan, 0, scoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan rateSpan = new AbsoluteSizeSpan(24, true);
            ss.setSpan(rateSpan, scoreStr.length() + 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(ss);
        } else if (score > 75 && score <= 87.5) {
            SpannableString ss = new SpannableString(scoreStr + "\n\n" + rates[4]);
            AbsoluteSizeSpan scoreSpan = new AbsoluteSizeSpan((int) size, true);
            ss.setSpan(scoreSpan, 0, scoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan rateSpan = new AbsoluteSizeSpan(24, true);
            ss.setSpan(rateSpan, scoreStr.length() + 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(ss);
        } else {
            SpannableString ss = new SpannableString(scoreStr + "\n\n" + rates[5]);
            AbsoluteSizeSpan scoreSpan = new AbsoluteSizeSpan((int) size, true);
            ss.setSpan(scoreSpan, 0, scoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan rateSpan = new AbsoluteSizeSpan(24, true);
            ss.setSpan(rateSpan, scoreStr.length() + 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(ss);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the activity at once and consumes the key, whichever panel is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 24 dp at density 1.33 is 31.92,
     * plus 0.5 gives 32.42, which becomes 32.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
