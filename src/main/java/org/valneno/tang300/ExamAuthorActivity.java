/*
 * Runs a 40-question quiz in which the user picks which of four authors wrote a shown line.
 * Tapping start resets the counters and loads the questions on a background thread. The result
 * comes back through a main-looper handler, whose callback fills the list and shows the first
 * question. Each touched choice is checked against the author, which locks the options and reveals
 * next and details. nextExam advances until 40 questions have been shown, and the next tap calls
 * showEnd, which shows the percentage and one of six rating texts. A random encrypted background
 * image is decoded at creation.
 */
package org.valneno.tang300;

import android.content.Intent;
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
import org.valneno.vo.AuthorExam;
import org.valneno.vo.Poem;

/**
 * 根据诗句选择作者的考试
 */
public class ExamAuthorActivity extends AdActivity {
    /**
     * Passed unchanged, together with level1, as the two arguments of loadDataByAuthorExam when a
     * run starts.
     */
    private static final int level0 = 15;
    private static final int level1 = 25;
    LinearLayout llStart;
    ScrollView sv;
    TextView tvSentence;
    TextView tvVerify;
    TextView tvTip0;
    RadioButton rb0, rb1, rb2, rb3;
    RadioGroup rdgOption;
    TextView tvNext;
    TextView tvDetails;
    TextView tvScore;
    Button btnStart;
    TextView tvTip;
    /**
     * Correct answers in the current run; reset by the start button and raised by one per right
     * pick.
     */
    int rightCount;
    /**
     * Percentage right out of 40, recomputed after each answer and again in showEnd; 30 right
     * gives 75.
     */
    float score;
    /**
     * Six rating texts filled in onCreate; showEnd indexes them by score band from lowest to
     * highest.
     */
    String[] rates = new String[6];
    /**
     * Questions of the current run, replaced whole by the handler callback; nextExam reads entries
     * 0 to 39 by index, so it must hold at least 40.
     */
    List<AuthorExam> list = new ArrayList<>();
    /**
     * Count of questions already shown, and so the index of the next one; once it reaches 40, the
     * next nextExam call ends the run.
     */
    int currentId = 0;
    /**
     * The question on screen, read by the answer listener and the details link.
     */
    AuthorExam exam;
    /**
     * Bound to the main looper so the loaded list is applied to the views on the UI thread, not on
     * the loader thread.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new MyHandlerCallback());
    ExamUtils examUtils;
    /**
     * Message code sent by the loader thread and matched by the callback; other codes are ignored
     * but still reported as handled.
     */
    private static final int Load_Data = 0x1000;

    class MyHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == Load_Data) {
                list.clear();
                // The cast is unchecked; it holds because loadData is the only sender of this code
                // and it always attaches the list returned for AuthorExam.
                list.addAll((List<AuthorExam>) message.obj);
                // The start button was disabled on tap; it is enabled again only once the
                // questions have arrived.
                btnStart.setEnabled(true);
                llStart.setVisibility(View.INVISIBLE);
                sv.setVisibility(View.VISIBLE);
                nextExam();
                // Set after nextExam so the label reads next again even if the previous run left
                // it on complete.
                tvNext.setText(R.string.next);
            }
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_author);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // 清空标题
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        // 设置自定义的返回图标
        myToolbar.setNavigationIcon(R.drawable.ic_left);
        // 设置返回按钮的点击事件
        myToolbar.setNavigationOnClickListener(v -> finish());
        examUtils = new ExamUtils(Commons.language);

        // If the cipher cannot be built, the error is only printed and cipher stays null.
        Cipher cipher = null;
        try {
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
        // With no decoded bitmap, the layout keeps its own background.
        if (bitmap != null) {
            llRoot.setBackground(new BitmapDrawable(getResources(), bitmap));
        }

        sv = findViewById(R.id.sv);
        llStart = findViewById(R.id.ll_start);

        tvSentence = findViewById(R.id.tv_sentence);
        tvVerify = findViewById(R.id.tv_verify);
        rb0 = findViewById(R.id.radioButton1);
        rb1 = findViewById(R.id.radioButton2);
        rb2 = findViewById(R.id.radioButton3);
        rb3 = findViewById(R.id.radioButton4);
        rdgOption = findViewById(R.id.rdg_option);
        tvNext = findViewById(R.id.tv_next);
        tvDetails = findViewById(R.id.tv_details);
        tvScore = findViewById(R.id.tv_score);
        tvTip = findViewById(R.id.tv_tip);
        tvTip0 = findViewById(R.id.tv_tip0);
        // Details stays hidden until the current question has been answered.
        tvDetails.setVisibility(View.INVISIBLE);

        // Looks up the full poem for the current question's line and opens it; exam is set by then
        // because the link is shown only after an answer.
        tvDetails.setOnClickListener(v -> {
            Poem poem = examUtils.searchPoem(exam.getSentence());
            Intent intent = new Intent(this, ContentActivity.class);
            intent.putExtra("poem", poem);
            startActivityForResult(intent, 0x1234);
        });

        tvNext.setOnClickListener(v -> nextExam());

        rdgOption.setOnClickListener(view -> {
        });

        // Only a change made by a touch passes the isPressed check, so clearCheck in nextExam
        // never counts as an answer.
        rdgOption.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            View radioButton = rdgOption.findViewById(checkedId);
            if (radioButton != null && radioButton.isPressed()) {
                // The checked button is looked up again by id; a null result leaves the handler
                // without scoring.
                RadioButton selectedRbt = findViewById(rdgOption.getCheckedRadioButtonId());
                if (selectedRbt == null) {
                    return;
                }
                // Compares the button label with the author text exactly, so option and author
                // strings must match character for character.
                if (selectedRbt.getText().toString().equals(exam.getAuthor())) {
                    tvVerify.setText(R.string.verify_right);
                    tvVerify.setTextColor(getResources().getColor(R.color.black));
                    ++rightCount;
                } else {
                    tvVerify.setText(getString(R.string.verify_wrong) + exam.getAuthor());
                    tvVerify.setTextColor(getResources().getColor(R.color.dark_red));
                }
                // Locking all four options keeps a second pick from scoring the same question
                // again.
                rb0.setEnabled(false);
                rb1.setEnabled(false);
                rb2.setEnabled(false);
                rb3.setEnabled(false);
                // For example, 12 right gives 12 / 40 * 100 = 30.
                score = rightCount * 1f / 40 * 100f;
                tvNext.setVisibility(View.VISIBLE);
                tvDetails.setVisibility(View.VISIBLE);
            }
        });

        btnStart = findViewById(R.id.btn_start);
        btnStart.setOnClickListener(v -> {
            currentId = 0;
            rightCount = 0;
            // Shows 1/40 before loading; nextExam writes the same value after its increment.
            tvScore.setText((currentId + 1) + "/40");
            // One load at a time: a second tap would show the first question twice.
            btnStart.setEnabled(false);
            loadData();
        });

        // Order matters: index 0 is the lowest band in showEnd and index 5 the highest.
        rates[0] = getString(R.string.rate15);
        rates[1] = getString(R.string.rate20);
        rates[2] = getString(R.string.rate25);
        rates[3] = getString(R.string.rate30);
        rates[4] = getString(R.string.rate35);
        rates[5] = getString(R.string.rate40);

        // The question panel is shown only once the handler has received data.
        llStart.setVisibility(View.VISIBLE);
        sv.setVisibility(View.INVISIBLE);
    }

    /**
     * 加载考试题目
     */
    private void loadData() {
        // Loading runs off the UI thread; its result reaches the views only through
        // handler.sendMessage.
        new Thread(() -> {
            List<AuthorExam> data = examUtils.loadDataByAuthorExam(level0, level1);
            Message message = handler.obtainMessage(Load_Data);
            message.obj = data;
            handler.sendMessage(message);
        }).start();
    }

    private void nextExam() {
        // Reached when the user taps the complete label after the 40th question.
        if (currentId >= 40) {
            showEnd();
            return;
        }
        // Unchecks the group before the new options are set, so no button stays checked.
        rdgOption.clearCheck();
        // Throws IndexOutOfBoundsException if the loaded list has fewer than currentId + 1
        // entries.
        exam = list.get(currentId);
        tvSentence.setText(exam.getSentence());
        tvVerify.setText(" ");
        // Options are read at indexes 0 to 3, so each question needs at least four.
        rb0.setText(exam.getOptions()[0]);
        rb1.setText(exam.getOptions()[1]);
        rb2.setText(exam.getOptions()[2]);
        rb3.setText(exam.getOptions()[3]);
        // Incremented before display so the counter shows the 1-based number of the question on
        // screen; the first question shows 1/40.
        ++currentId;
        // Re-enables the options locked by the previous answer.
        rb0.setEnabled(true);
        rb1.setEnabled(true);
        rb2.setEnabled(true);
        rb3.setEnabled(true);
        tvDetails.setVisibility(View.INVISIBLE);
        tvNext.setVisibility(View.INVISIBLE);
        // After the 40th question the label turns to complete, and its next tap lands in the end
        // branch above.
        if (currentId >= 40) {
            currentId = 40;
            tvNext.setText(R.string.complete);
        }
        tvScore.setText(currentId + "/40");
    }

    private void showEnd() {
        llStart.setVisibility(View.VISIBLE);
        sv.setVisibility(View.INVISIBLE);
        // For example, 26 right gives 65.
        score = rightCount * 1f / 40 * 100f;
        // Rounded to whole points; 37.5 prints as 38 because the formatter rounds halves up.
        String scoreStr = String.format(Locale.getDefault(), "%.0f", score) + "分";
        // The score text size in dp is half the score with a floor of 16: 100 gives 50, while 20
        // gives 10, which is raised to 16.
        float size = score / 2f;
        if (size < 16) {
            size = 16;
        }
        // Band edges are steps of 12.5, which is five answers out of 40, so 15 right scores
        // exactly 37.5 and stays in this first band.
        if (score <= 37.5) {
            SpannableString ss;
            // 0~15
            ss = new SpannableString(scoreStr + "\n\n" + rates[0]);
            // The size span covers only the score text; the true flag makes both sizes dp values.
            AbsoluteSizeSpan scoreSpan = new AbsoluteSizeSpan((int) size, true);
            ss.setSpan(scoreSpan, 0, scoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan rateSpan = new AbsoluteSizeSpan(24, true);
            // Starting two characters past the score skips the two line breaks, so only the rating
            // text gets the fixed 24 dp size.
            ss.setSpan(rateSpan, scoreStr.length() + 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(ss);
        } else if (score > 37.5 && score <= 50) {
            // 16~20
            SpannableString ss = new SpannableString(scoreStr + "\n\n" + rates[1]);
            AbsoluteSizeSpan scoreSpan = new AbsoluteSizeSpan((int) size, true);
            ss.setSpan(scoreSpan, 0, scoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan rateSpan = new AbsoluteSizeSpan(24, true);
            ss.setSpan(rateSpan, scoreStr.length() + 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(ss);
        } else if (score > 50 && score <= 62.5) {
            // 21~25
            SpannableString ss = new SpannableString(scoreStr + "\n\n" + rates[2]);
            AbsoluteSizeSpan scoreSpan = new AbsoluteSizeSpan((int) size, true);
            ss.setSpan(scoreSpan, 0, scoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan rateSpan = new AbsoluteSizeSpan(24, true);
            ss.setSpan(rateSpan, scoreStr.length() + 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(ss);
        } else if (score > 62.5 && score <= 75) {
            // 26~30
            SpannableString ss = new SpannableString(scoreStr + "\n\n" + rates[3]);
            AbsoluteSizeSpan scoreSpan = new AbsoluteSizeSpan((int) size, true);
            ss.setSpan(scoreSpan, 0, scoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan rateSpan = new AbsoluteSizeSpan(24, true);
            ss.setSpan(rateSpan, scoreStr.length() + 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(ss);
        } else if (score > 75 && score <= 87.5) {
            // 31~35
            SpannableString ss = new SpannableString(scoreStr + "\n\n" + rates[4]);
            AbsoluteSizeSpan scoreSpan = new AbsoluteSizeSpan((int) size, true);
            ss.setSpan(scoreSpan, 0, scoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan rateSpan = new AbsoluteSizeSpan(24, true);
            ss.setSpan(rateSpan, scoreStr.length() + 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(ss);
        } else {
            // 36~40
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
}
