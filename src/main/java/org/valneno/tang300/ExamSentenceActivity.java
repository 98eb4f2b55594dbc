/*
 * Runs a 40-question quiz in which each question shows one half of a poem couplet and the user
 * picks the missing half from four radio buttons. Tapping start disables the button and builds the
 * questions on a worker thread through ExamUtils. The list comes back through the main-looper
 * handler, which fills list and shows the first question. nextExam steps currentId through list,
 * and the radio group's checked listener grades one answer and locks the options. Once every
 * question has been shown, showEnd turns rightCount into a score and a rating text. At creation a
 * randomly chosen encrypted background image is decrypted and applied.
 */
package org.valneno.tang300;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.io.InputStream;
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
import org.valneno.vo.Poem;
import org.valneno.vo.SentenceExam;

/**
 * 上下句填空题
 * */
public class ExamSentenceActivity extends AdActivity {
    /**
     * Question currently on screen; the checked listener and the details link both read it.
     */
    SentenceExam exam;
    /**
     * Correct answers in the current round; the start button resets it to 0.
     */
    int rightCount;
    float score;

    TextView tvSentence;
    TextView tvVerify;
    RadioButton rb0;
    RadioButton rb1;
    RadioButton rb2;
    RadioButton rb3;
    RadioGroup rdgOption;
    ExamUtils examUtils;
    TextView tvNext;
    TextView tvDetails;
    TextView tvScore;
    TextView tvTip;
    Button btnStart;
    ScrollView sv;
    LinearLayout llStart;
    /**
     * Both counts are passed to ExamUtils.loadData, and their sum, 40, is the round length used by
     * nextExam, showEnd and the progress label.
     */
    private static final int level0 = 20;
    private static final int level1 = 20;
    /**
     * Message code with which the loader thread hands its question list to MyHandlerCallback.
     */
    private static final int Load_Data = 0x1000;

    /**
     * Six rating texts filled in onCreate; showEnd picks one by score band.
     */
    String[] rates = new String[6];
    List<SentenceExam> list = new ArrayList<>();
    /**
     * Index of the next question to show in list; after nextExam it equals the 1-based number of
     * the question on screen.
     */
    int currentId = 0;
    /**
     * Bound to the main looper, so handleMessage updates views on the UI thread even though the
     * message is sent from the loader thread.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new MyHandlerCallback());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_sentence);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener(view -> finish());

        examUtils = new ExamUtils(Commons.language);

        Cipher cipher = null;
        try {
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }

        InputStream open;
        Bitmap bitmap = null;
        //背景图片（86张）
        int i = new Random().nextInt(86);
        try {
            // Picks one asset from bg/bg0 to bg/bg85 and reads it through the AES cipher, so
            // BitmapFactory receives decrypted bytes.
            open = getResources().getAssets().open("bg/bg" + i);
            CipherInputStream cipherInputStream = new CipherInputStream(open, cipher);
            bitmap = BitmapFactory.decodeStream(cipherInputStream);
            cipherInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        LinearLayout llRoot = findViewById(R.id.ll_root);
        // decodeStream returns null for data it cannot decode, and an IOException also leaves
        // bitmap null; in both cases the layout keeps its own background.
        if (bitmap != null) {
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
            llRoot.setBackground(drawable);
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

        tvDetails.setVisibility(View.INVISIBLE);
        // Looks up the full poem by the first half of the current couplet and opens it in
        // ContentActivity.
        tvDetails.setOnClickListener(view -> {
            Poem poem = examUtils.searchPoem(exam.getSentences()[0]);
            Intent intent = new Intent(this, ContentActivity.class);
            intent.putExtra("poem", poem);
            startActivityForResult(intent, 0x1234);
        });

        tvNext.setOnClickListener(view -> nextExam());

        rdgOption.setOnClickListener(view -> {});
        // clearCheck in nextExam also fires this listener. The isPressed test limits grading to a
        // real tap, and a cleared group passes -1, for which findViewById yields null.
        rdgOption.setOnCheckedChangeListener((group, checkedId) -> {
            View view = rdgOption.findViewById(checkedId);
            if (view != null && view.isPressed()){
                RadioButton rb = findViewById(rdgOption.getCheckedRadioButtonId());
                if (rb == null)return;
                String s = rb.getText().toString();

                // getAnswer indexes the missing half within getSentences, so the chosen option
                // text must equal that sentence exactly.
                if (s.equals(exam.getSentences()[exam.getAnswer()])) {
                    tvVerify.setText(R.string.verify_right);
                    tvVerify.setTextColor(getResources().getColor(R.color.black));
                    rightCount++;
                }else {
                    tvVerify.setText(getString(R.string.verify_wrong) + exam.getSentences()[exam.getAnswer()]);
                    tvVerify.setTextColor(getResources().getColor(R.color.dark_red));
                }

                // Disabling all four buttons means each question is graded only once; nextExam
                // enables them again.
                rb0.setEnabled(false);
                rb1.setEnabled(false);
                rb2.setEnabled(false);
                rb3.setEnabled(false);

                // Running percentage over the fixed 40 questions, e.g. 3 right gives 7.5; showEnd
                // recomputes the score from rightCount.
                score = rightCount * 1f / 40 * 100;
                tvNext.setVisibility(View.VISIBLE);
                tvDetails.setVisibility(View.VISIBLE);
            }
        });
        btnStart = findViewById(R.id.btn_start);
        btnStart.setOnClickListener(view -> {
            currentId=0;
            rightCount = 0;
            // The addition runs before the concatenation: 0 + 1 gives 1, and the label reads 1/40.
            tvScore.setText(currentId + 1 + "/" + (level0 + level1));
            // One load at a time: a second tap would show the first question twice.
            btnStart.setEnabled(false);
            loadData();
        });

        // Index order matches the six score bands in showEnd, from lowest to highest.
        rates[0] = getString(R.string.rate15);
        rates[1] = getString(R.string.rate20);
        rates[2] = getString(R.string.rate25);
        rates[3] = getString(R.string.rate30);
        rates[4] = getString(R.string.rate35);
        rates[5] = getString(R.string.rate40);

        // The screen starts on the start panel; the question view appears only after a load
        // completes.
        llStart.setVisibility(View.VISIBLE);
        sv.setVisibility(View.INVISIBLE);
    }
    /**
     * Calls ExamUtils.loadData on a new thread and passes the result to the handler as
     * message.obj. The local variable shadows the field, so the field is written only by
     * handleMessage on the main thread.
     */
    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SentenceExam> list = examUtils.loadData(level0, level1);
                Message message = handler.obtainMessage(Load_Data);
                message.obj = list;
                handler.sendMessage(message);
            }
        }).start();
    }
    /**
     * Shows list[currentId] and advances currentId; once all 40 questions have been shown, the
     * next call goes to showEnd instead.
     */
    private void nextExam() {
        if (currentId >= (level0 + level1)) {
            showEnd();
            return;
        }
        // Cleared before the new options appear so that none starts selected; the checked listener
        // ignores this change because no button is pressed.
        rdgOption.clearCheck();
        exam = list.get(currentId);
        // Answer 0 blanks the first half, showing the blank followed by sentence 1; any other
        // answer blanks the second half after sentence 0.
        if(exam.getAnswer() == 0){
            tvSentence.setText("________，" + exam.getSentences()[1]);
        }else{
            tvSentence.setText(exam.getSentences()[0] + "，________");
        }

        tvVerify.setText(" ");
        rb0.setText(exam.getOptions()[0]);
        rb1.setText(exam.getOptions()[1]);
        rb2.setText(exam.getOptions()[2]);
        rb3.setText(exam.getOptions()[3]);

        // Incremented here, so for the first question currentId becomes 1 and the label below
        // reads 1/40.
        currentId++;
        rb0.setEnabled(true);
        rb1.setEnabled(true);
        rb2.setEnabled(true);
        rb3.setEnabled(true);

        // Both stay hidden until an answer is graded, so the user cannot move on without
        // answering.
        tvDetails.setVisibility(View.INVISIBLE);
        tvNext.setVisibility(View.INVISIBLE);

        // After the 40th question is shown, the button reads complete, and its next tap reaches
        // the showEnd branch at the top.
        if(currentId >= (level0 + level1)) {
            currentId = level0 + level1;
            tvNext.setText(R.string.complete);
        }

        tvScore.setText(currentId + "/" + (level0 + level1));
    }

    /**
     * Returns to the start panel and shows the score with a rating. Each correct answer is worth
     * 100/40 = 2.5 points, so the band limits 37.5, 50, 62.5, 75 and 87.5 fall at 15, 20, 25, 30
     * and 35 right.
     */
    private void showEnd() {
        llStart.setVisibility(View.VISIBLE);
        sv.setVisibility(View.INVISIBLE);

        score = rightCount * 1f / (level0 + level1) * 100;
        // Rounded to whole points: 31 right gives 77.5, which is formatted as 78 followed by 分.
        String allScore = String.format(Locale.getDefault(), "%.0f", score) + "分";

        //字体大小
        float size = score / 2;
        // The score text grows with the score in dp, e.g. 80 gives 40; for scores below 32 it
        // stays at 16.
        if (size < 16) size = 16;

        // Up to 15 right selects rates[0], each further band of five correct answers moves one
        // entry up, and 36 or more selects rates[5].
        if (score <= 37.5f) {
            SpannableString s = new SpannableString(allScore + "\n\n" + rates[0]);
            // The first span sizes the score; the second starts after the two line breaks, so only
            // the rating is set to 24dp.
            s.setSpan(new AbsoluteSizeSpan((int) size, true), 0, allScore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan(24, true), allScore.length() + 2, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(s);
        } else if (score > 37.5f && score <= 50f) {
            SpannableString s = new SpannableString(allScore + "\n\n" + rates[1]);
            s.setSpan(new AbsoluteSizeSpan((int) size, true), 0, allScore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan(24, true), allScore.length() + 2, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(s);
        } else if (score > 50f && score <= 62.5f) {
            SpannableString s = new SpannableString(allScore + "\n\n" + rates[2]);
            s.setSpan(new AbsoluteSizeSpan((int) size, true), 0, allScore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan(24, true), allScore.length() + 2, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(s);
        } else if (score > 62.5f && score <= 75f) {
            SpannableString s = new SpannableString(allScore + "\n\n" + rates[3]);
            s.setSpan(new AbsoluteSizeSpan((int) size, true), 0, allScore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan(24, true), allScore.length() + 2, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(s);
        } else if (score > 75f && score <= 87.5f) {
            SpannableString s = new SpannableString(allScore + "\n\n" + rates[4]);
            s.setSpan(new AbsoluteSizeSpan((int) size, true), 0, allScore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan(24, true), allScore.length() + 2, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(s);
        } else {
            SpannableString s = new SpannableString(allScore + "\n\n" + rates[5]);
            s.setSpan(new AbsoluteSizeSpan((int) size, true), 0, allScore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan(24, true), allScore.length() + 2, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(s);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once and drops any round in progress.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces list with the loaded questions, re-enables start, swaps the panels and shows the
     * first question.
     */
    class MyHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            if (message.what == Load_Data) {
                list.clear();
                list.addAll((List<SentenceExam>) message.obj);
                btnStart.setEnabled(true);
                llStart.setVisibility(View.INVISIBLE);
                sv.setVisibility(View.VISIBLE);
                nextExam();
                // Restores the button label, since an earlier round may have left it showing the
                // completion text.
                tvNext.setText(R.string.next);
            }
            return true;
        }
    }
}
