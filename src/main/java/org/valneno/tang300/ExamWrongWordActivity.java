/*
 * Runs a timed quiz in which the player taps the wrongly written characters hidden in a grid of
 * poem lines. loadData fetches countQuestions WrongWordPoem items, and showQuestions then builds
 * the grid for list.get(current), starts a new 60-second CountDownTimer and rebuilds the answer
 * row. Each grid cell's tvAClick and the help button mark found words and fill answer pairs in
 * tvs. They share the findCount, tipCount and helpCount fields, which showQuestions and loadData
 * reset. When time or tips run out, the share dialog offers a composed screenshot (shareImage,
 * share, goShare) for another try, and once sharing has been chosen, later failures offer only
 * restart or exit.
 */
package org.valneno.tang300;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.valneno.business.Commons;
import org.valneno.business.DataLoader;
import org.valneno.business.ExamUtils;
import org.valneno.vo.Poem;
import org.valneno.vo.exam.Word;
import org.valneno.vo.exam.WrongWordPoem;

public class ExamWrongWordActivity extends AdActivity {
    private static final String TAG = ExamWrongWordActivity.class.getName();
    /**
     * Request code that sends the document-creation result from share back to onActivityResult.
     */
    private final static int REQUEST_CODE_FOR_CREATE_FILE = 100;
    /**
     * Cached JPEG written by share; onActivityResult reads it again when the user picks a save
     * location, so it must be set before that result arrives.
     */
    File file;
    /**
     * Timer created by showTime; the handlers cancel it when a question is solved or fails.
     */
    CountDownTimer countDownTimer;
    ExamUtils examUtils;
    LinearLayout frameLayout;
    TableLayout tlSentences;
    TableLayout tlAnswer;
    WrongWordPoem wrongWordPoem;
    TextView tvNext;
    TextView tvNvg;
    TextView tvHint;
    TextView tvPoemTitle;
    TextView tvDetails;
    TextView tvTime;
    TextView tvTip;
    TextView tvHelp;
    /**
     * Text size in sp for the grid characters and the answer cells.
     */
    int fontSize = 22;
    /**
     * Six answer cells forming up to three pairs: index 2k shows the k-th found wrong character
     * and 2k+1 its correct form, so findCount selects the pair.
     */
    TextView[] tvs;
    private InterstitialAd interstitialAd;
    /**
     * Number of wrong characters found in the current question; reaching getWrongCount ends the
     * question.
     */
    int findCount = 0;
    List<WrongWordPoem> list = new ArrayList<>();
    /**
     * Index into list of the question on screen, from 0 to countQuestions - 1.
     */
    int current = 0;
    /**
     * Grid cells that mirror getWords(), so [i][j] in both arrays refers to the same character.
     */
    TextView[][] tvAs;
    /**
     * Wrong taps still allowed; it starts at twice the wrong count, e.g. 2 wrong characters give
     * 4, and a tap that takes it below zero fails the question.
     */
    int tipCount = 0;
    /**
     * Milliseconds left as of the last tick, which resumeTime uses to restart the countdown.
     */
    private long remainingTime;
    /**
     * Helps left; loadData sets 2 and every showQuestions adds one, so the first question shows 3
     * and unused helps carry over.
     */
    int helpCount = 2;
    /**
     * Set once the user shares after a failure; from then on failures go to showFailureDialog
     * instead of another share offer, and loadData does not reset it.
     */
    boolean isShare = false;
    /**
     * Questions per round, passed to getWrongWordQuestions and used as the bound for the last
     * index.
     */
    private int countQuestions = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_wrong_word);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener(view -> finish());
        // Built for the current language; it supplies the question list in loadData.
        examUtils = new ExamUtils(Commons.language);
        frameLayout = findViewById(R.id.frameLayout);
        tlSentences = findViewById(R.id.tl_sentences);
        tlAnswer = findViewById(R.id.tl_answer);
        tvNext = findViewById(R.id.tv_next);
        tvNvg = findViewById(R.id.tv_nvg);
        tvHint = findViewById(R.id.tv_hint);
        tvPoemTitle = findViewById(R.id.tv_poem_title);
        tvTime = findViewById(R.id.tv_time);
        tvTip = findViewById(R.id.tv_tip);
        tvHelp = findViewById(R.id.tv_help);
        // Next only moves forward while a later question exists; it is enabled only once the
        // current question is solved and is not the last.
        tvNext.setOnClickListener(view -> {
            if (current < countQuestions - 1) {
                current++;
                showQuestions();
            }
        });
        tvDetails = findViewById(R.id.tv_details);
        tvDetails.setVisibility(View.INVISIBLE);
        tvDetails.setOnClickListener(view -> {
            // Looks up the full poem by title and author so ContentExtraActivity can show it;
            // nothing happens if no match is found.
            DataLoader dataLoader = new DataLoader(Commons.language);
            Poem poem = dataLoader.searchAllPoem(wrongWordPoem.getTitle(), wrongWordPoem.getAuthor());
            if (poem == null) return;
            Intent intent = new Intent(ExamWrongWordActivity.this, ContentExtraActivity.class);
            intent.putExtra("poem", poem);
            startActivity(intent);
        });
        tvHelp.setOnClickListener(view -> {
            // Each press spends one help before revealing, and the button disables itself at zero.
            helpCount--;
            tvHelp.setText(String.format(getText(R.string.exam_wrong_word_help) + " X %d", helpCount));
            if (helpCount < 1) tvHelp.setEnabled(false);

            // Scans row by row and reveals only the first wrong word not yet found, then returns,
            // so one press reveals one word.
            Word[][] words = wrongWordPoem.getWords();
            for (int i = 0; i < words.length; i++) {
                for (int j = 0; j < words[i].length; j++) {
                    if (words[i][j].getWrongText() != null && !words[i][j].isFound()) {
                        words[i][j].setFound(true);
                        tvAs[i][j].setBackgroundColor(ContextCompat.getColor(ExamWrongWordActivity.this, R.color.light_green));
                        // Fills the next answer pair the same way a correct tap in tvAClick does,
                        // keeping findCount in step with the pairs shown.
                        tvs[findCount * 2].setText(words[i][j].getWrongText());
                        tvs[findCount * 2 + 1].setText(words[i][j].getText());
                        tvAs[i][j].setEnabled(false);
                        findCount++;
                        // Completion matches tvAClick: stop the timer, show details and lock the
                        // grid; the last question gets the success dialog, and the others enable
                        // Next.
                        if (findCount == wrongWordPoem.getWrongCount()) {
                            countDownTimer.cancel();
                            tvDetails.setVisibility(View.VISIBLE);
                            setTvAsEnable(false);
                            tvHelp.setEnabled(false);
                            if (current == countQuestions - 1) {
                                showSuccessDialog();
                            } else tvNext.setEnabled(true);
                        }
                        return;
                    }
                }
            }
        });
        // loadData must run before showQuestions, which reads list.get(current).
        loadData();
        showQuestions();
        // Tapping the timer shows an interstitial ad only if one is already stored in
        // interstitialAd; otherwise it only logs.
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInterstitialAD();
            }
        });
    }

    /**
     * Stops the countdown without clearing remainingTime, so resumeTime continues from the last
     * tick.
     */
    private void pauseTime() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Starts a fresh timer for the stored remaining time, so the count continues where pauseTime
     * stopped it.
     */
    private void resumeTime() {
        showTime(remainingTime);
    }

    /**
     * Resets a round: back to the first question with two helps (showQuestions adds one) and a
     * fresh question list.
     */
    private void loadData() {
        current = 0;
        helpCount = 2;
        list = examUtils.getWrongWordQuestions(countQuestions);
    }

    private void showTime(long ms) {
        // Ticks once a second; each tick saves remainingTime and shows whole seconds left, e.g.
        // 45300 ms shows 45.
        countDownTimer = new CountDownTimer(ms, 1000) {
            public void onTick(long millisUntilFinished) {
                remainingTime = millisUntilFinished;
                // Stops the countdown once the activity is finishing, so ticks don't update a
                // closing screen.
                if (isFinishing())
                    countDownTimer.cancel();
                else
                    tvTime.setText(MessageFormat.format("{0}", String.valueOf(millisUntilFinished / 1000)));
            }

            // Running out of time is handled like running out of tips: the share offer first, then
            // the failure dialog once sharing has been used.
            public void onFinish() {
                if (isShare) showFailureDialog();
                else showShareDialog();
            }
        }.start();
    }

    private void showQuestions() {
        // The extra 150 ms lets the first tick, taken just after start, still read 60 seconds.
        showTime(60 * 1000 + 150);
        // One help is added per question on top of what is left.
        helpCount++;
        tvHelp.setText(String.format(getText(R.string.exam_wrong_word_help) + " X %d", helpCount));
        tvHelp.setEnabled(true);

        findCount = 0;
        wrongWordPoem = list.get(current);
        // init runs each time the question is shown, including after a restart, before the counts
        // and words below are read.
        wrongWordPoem.init();
        // Allows twice as many wrong taps as there are wrong characters.
        tipCount = wrongWordPoem.getWrongCount() * 2;

        tvHint.setText(String.format(getText(R.string.exam_wrong_word_change) + " X %d", tipCount));
        tvHint.setEnabled(true);
        tvNext.setEnabled(false);
        tvTip.setText(String.format(getResources().getString(R.string.exam_wrong_word_tip), wrongWordPoem.getWrongCount()));
        tvPoemTitle.setText(MessageFormat.format("{0} - {1}", wrongWordPoem.getAuthor(), wrongWordPoem.getTitle()));
        tvDetails.setVisibility(View.INVISIBLE);

        // Both tables are cleared so the previous question's rows and answer cells don't remain.
        tlAnswer.removeAllViews();
        tlSentences.removeAllViews();

        tvNvg.setText(MessageFormat.format("{0} / {1}", current + 1, countQuestions));

        // Margins are given in dp and converted to pixels for the current screen density.
        int px16 = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        int px8 = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        int px4 = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        int px2 = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        // Grid size comes from the question; cells whose word has null text are kept but made
        // invisible, so the columns still line up.
        tvAs = new TextView[wrongWordPoem.getRow()][wrongWordPoem.getColumn()];

        Word[][] words = wrongWordPoem.getWords();

        for (int i = 0; i < wrongWordPoem.getRow(); i++) {
            @SuppressLint("InflateParams") TableRow tableRow = (TableRow) LayoutInflater.from(this).inflate(R.layout.exam_reorder_table_row, null, false);

            // Rows of six columns or fewer get an invisible leading cell, which shifts the
            // characters right by one slot.
            if (wrongWordPoem.getColumn() <= 6) {
                @SuppressLint("InflateParams") TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.exam_wrongword_text, null, false);
                textView.setVisibility(View.INVISIBLE);
                TableRow.LayoutParams params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                params.setMargins(px2, px2, px2, px2);
                tableRow.addView(textView, params);
            }

            for (int j = 0; j < wrongWordPoem.getColumn(); j++) {
                tvAs[i][j] = (TextView) LayoutInflater.from(this).inflate(R.layout.exam_wrongword_text, null, false);
                if (words[i][j].getText() != null) {
                    tvAs[i][j].setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                    // Each cell gets its own listener holding its row and column, which it uses to
                    // look up its Word on tap.
                    tvAs[i][j].setOnClickListener(new tvAClick(i, j));
                    // A wrong word shows its wrong character, which is the mistake the player must
                    // find.
                    if (words[i][j].getWrongText() != null)
                        tvAs[i][j].setText(words[i][j].getWrongText());
                    else
                        tvAs[i][j].setText(words[i][j].getText());
                    // Full-width punctuation is shown but disabled and has no background, so it
                    // can't be tapped as a guess.
                    if (words[i][j].getText().equals("，") || words[i][j].getText().equals("。") ||
                            words[i][j].getText().equals("？") || words[i][j].getText().equals("！")) {
                        tvAs[i][j].setEnabled(false);
                        tvAs[i][j].setBackground(null);
                    }
                } else {
                    tvAs[i][j].setVisibility(View.INVISIBLE);
                }
                TableRow.LayoutParams params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                params.setMargins(px2, px2, px2, px2);
                tableRow.addView(tvAs[i][j], params);
            }
            // Pads short rows with invisible weighted cells; e.g. 5 columns get one blank before
            // and 8 - 5 - 1 = 2 after, eight cells in all, so characters keep a narrow width.
            if (wrongWordPoem.getColumn() <= 8) {
                for (int j = 0; j < 8 - wrongWordPoem.getColumn() - 1; j++) {
                    @SuppressLint("InflateParams") TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.exam_wrongword_text, null, false);
                    textView.setVisibility(View.INVISIBLE);
                    TableRow.LayoutParams params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    params.setMargins(px2, px2, px2, px2);
                    tableRow.addView(textView, params);
                }
            }
            TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tlSentences.addView(tableRow, tableParams);
        }

        // The answer row always has six cells; the switch below hides the pairs beyond the wrong
        // count.
        tvs = new TextView[6];
        @SuppressLint("InflateParams") TableRow tableRow = (TableRow) LayoutInflater.from(this).inflate(R.layout.exam_reorder_table_row, null, false);
        for (int i = 0; i < tvs.length; i++) {
            tvs[i] = (TextView) LayoutInflater.from(this).inflate(R.layout.exam_wrongword_answer_text, null, false);
            tvs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            TableRow.LayoutParams params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // A wider right margin after cells 1 and 3 separates the three pairs; the last cell
            // keeps the normal margin.
            if (i % 2 == 1 && i < tvs.length - 1)
                params.setMargins(px4, px4, px16, px4);
            else
                params.setMargins(px4, px4, px4, px4);

            tableRow.addView(tvs[i], params);
        }
        TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tlAnswer.addView(tableRow, tableParams);

        // One wrong word shows only the first pair and two show the first two pairs; any other
        // count leaves all six cells visible.
        switch (wrongWordPoem.getWrongCount()) {
            case 1:
                for (int i = 2; i < 6; i++)
                    tvs[i].setVisibility(View.INVISIBLE);
                break;
            case 2:
                for (int i = 4; i < 6; i++)
                    tvs[i].setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Used after a question is solved to lock every grid cell, including punctuation and hidden
     * cells.
     */
    private void setTvAsEnable(boolean enable) {
        for (int i = 0; i < tvAs.length; i++)
            for (int j = 0; j < tvAs[i].length; j++)
                tvAs[i][j].setEnabled(enable);
    }

    private void showFailureDialog() {
        // Not cancellable, so the player must either restart a new round or leave.
        AlertDialog dialog = new AlertDialog.Builder(ExamWrongWordActivity.this)
                .setTitle(R.string.exam_wrong_word_failuer)
                .setPositiveButton(R.string.exam_wrong_word_restart, (dialogInterface, which) -> {
                    // Restart loads a fresh question list and starts again from the first
                    // question.
                    loadData();
                    showQuestions();
                }).setNegativeButton(R.string.str20141, (dialogInterface, which) -> finish()).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showShareDialog() {
        // Offers a share in exchange for another try at the same question, a restart of the round,
        // or exit, and cannot be dismissed any other way.
        AlertDialog dialog = new AlertDialog.Builder(ExamWrongWordActivity.this)
                .setTitle(R.string.exam_wrong_word_share_tip)
                .setPositiveButton(R.string.share, (dialogInterface, which) -> {
                    // After sharing, tips are refilled to twice the wrong count and help is set to
                    // one, and isShare makes any later failure final.
                    shareImage();
                    isShare = true;
                    tipCount = wrongWordPoem.getWrongCount() * 2;
                    tvHint.setText(String.format(getText(R.string.exam_wrong_word_change) + " X %d", tipCount));
                    helpCount = 1;
                    tvHelp.setText(String.format(getText(R.string.exam_wrong_word_help) + " X %d", helpCount));
                })
                .setNegativeButton(R.string.exam_wrong_word_restart, (dialogInterface, which) -> {
                    loadData();
                    showQuestions();
                })
                .setNeutralButton(R.string.str20141, (dialogInterface, which) -> finish()).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public Bitmap getImage() {
        // Draws the quiz area at its current measured size into a new RGB_565 bitmap; the caller
        // recycles it.
        frameLayout.setDrawingCacheEnabled(true);
        frameLayout.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getMeasuredWidth(), frameLayout.getMeasuredHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        frameLayout.draw(canvas);
        return bitmap;
    }

    public void shareImage() {
        Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
        // Composes a 960 x 1800 share card with a white background, the quiz snapshot in a 900 x
        // 1300 box from (30, 30), a 200 px square drawable at (730, 1360) and a caption to its
        // left.
        Bitmap bitmap = Bitmap.createBitmap(960, 1800, bitmapConfig);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(getResources().getColor(android.R.color.white));
        Bitmap image = getImage();
        Rect src = new Rect(0, 0, image.getWidth(), image.getHeight());
        Rect dest = new Rect(30, 30, 960 - 30, 1330);
        // The snapshot is scaled to fill the 900 x 1300 box whatever its own size, so its aspect
        // ratio can change.
        canvas.drawBitmap(image, src, dest, null);

        Drawable drawable = getResources().getDrawable(R.drawable.qrcode200);
        drawable.setBounds(0, 0, 200, 200);
        // save, translate and restore position the drawable and the caption without shifting later
        // drawing.
        canvas.save();
        canvas.translate(730, 1360);

        drawable.draw(canvas);
        canvas.restore();

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(getResources().getColor(R.color.black));
        textPaint.setTextSize(60);

        // The caption wraps within 670 px from x 30, so it ends before the drawable that starts at
        // x 730.
        StaticLayout staticLayout = new StaticLayout("扫码体验唐诗宋词", textPaint, 670,
                Layout.Alignment.ALIGN_NORMAL, 1.5f, 0, true);
        canvas.save();
        canvas.translate(30, 1360);
        staticLayout.draw(canvas);
        canvas.restore();
        // share writes the file before returning, so both bitmaps can be recycled afterwards.
        share(bitmap);
        if (!bitmap.isRecycled()) bitmap.recycle();
        if (!image.isRecycled()) image.recycle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled document picker does nothing.
        if (resultCode != Activity.RESULT_OK) return;
        // The user chose where to save, so the cached JPEG is copied into that document and the
        // document is then shared.
        if (requestCode == REQUEST_CODE_FOR_CREATE_FILE) {
            if (data != null) {
                Uri uri = data.getData();
                Uri fileUri;
                // API 24 and above use a FileProvider content URI, while older versions use the
                // plain file URI.
                if (Build.VERSION.SDK_INT >= 24) {
                    fileUri = FileProvider.getUriForFile(getApplicationContext(),
                            "org.valneno.tang300.fileprovider", file);
                } else {
                    fileUri = Uri.fromFile(file);
                }
                exportFileFromUri(fileUri, uri);
                goShare(uri);
            }
        } else if (requestCode == 111) {
            showQuestions();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only completion of the last question reaches this dialog; it shows one of five success lines
     * picked at random and closes when the text is tapped.
     */
    private void showSuccessDialog() {
        AlertDialog dialog = new AlertDialog.Builder(ExamWrongWordActivity.this, R.style.MyDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        // The content view is set on the dialog's window after show().
        window.setContentView(R.layout.dlg_success);
        String[] tips = new String[]{
                getString(R.string.exam_reorder_success0),
                getString(R.string.exam_reorder_success1),
                getString(R.string.exam_reorder_success2),
                getString(R.string.exam_reorder_success3),
                getString(R.string.exam_reorder_success4)};
        TextView textView = window.findViewById(R.id.tv);
        textView.setText(tips[new Random().nextInt(5)]);
        textView.setOnClickListener(view -> dialog.dismiss());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly instead of using the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Listener for one grid cell; i and j are its row and column in both tvAs and getWords().
     */
    class tvAClick implements View.OnClickListener {
        int i;
        int j;

        tvAClick(int i, int j) {
            this.i = i;
            this.j = j;
        }

        @Override
        public void onClick(View view) {
            TextView textView = (TextView) view;
            // Cells with no text are ignored.
            if (TextUtils.isEmpty(textView.getText())) return;
            Word word = wrongWordPoem.getWords()[i][j];
            // Tapping a correct character costs one tip and turns the cell red; e.g. with two
            // wrong characters there are 4 tips, so the fifth such tap fails the question.
            if (word.getWrongText() == null) {
                textView.setBackgroundColor(ContextCompat.getColor(ExamWrongWordActivity.this, R.color.light_red));
                tipCount--;
                if (tipCount < 0) {
                    countDownTimer.cancel();
                    if (isShare) showFailureDialog();
                    else showShareDialog();
                } else {
                    tvHint.setText(String.format(getText(R.string.exam_wrong_word_change) + " X %d", tipCount));
                    textView.setEnabled(false);

                    // Pulses the tip counter's text size from 16 to 26 sp and back over 300 ms to
                    // draw attention.
                    ValueAnimator animator = ValueAnimator.ofFloat(16.0F, 26.0F, 16.0F);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.setDuration(300);
                    animator.addUpdateListener(valueAnimator -> {
                        float value = (float) valueAnimator.getAnimatedValue();
                        tvHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
                    });
                    animator.start();
                }
            } else {
                // Marking the word found stops the help button from revealing it again.
                word.setFound(true);
                textView.setBackgroundColor(ContextCompat.getColor(ExamWrongWordActivity.this, R.color.light_green));
                // findCount picks the next free pair, e.g. the second found word fills cells 2 and
                // 3.
                tvs[findCount * 2].setText(word.getWrongText());
                tvs[findCount * 2 + 1].setText(word.getText());
                textView.setEnabled(false);
                findCount++;
                if (findCount == wrongWordPoem.getWrongCount()) {
                    countDownTimer.cancel();
                    tvDetails.setVisibility(View.VISIBLE);
                    setTvAsEnable(false);
                    tvHelp.setEnabled(false);
                    if (current == countQuestions - 1) {
                        showSuccessDialog();
                    } else tvNext.setEnabled(true);
                }
            }
        }
    }

    private void share(@NonNull Bitmap bitmap) {
        // Writes the card to one fixed cache file, replacing any earlier share, then shares it by
        // a route chosen from the API level.
        file = new File(getCacheDir(), "shareImage.jpg");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On Android 10 and above a copy is also inserted into the shared Pictures/screen images
        // collection, and that entry is the one shared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DESCRIPTION, "share");
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "share.jpg");
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.Images.Media.TITLE, "share.jpg");
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/screen");
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri uri = getContentResolver().insert(contentUri, contentValues);
            Log.d("", String.valueOf(uri));
            Uri fileUri = FileProvider.getUriForFile(getApplicationContext(),
                    "org.valneno.tang300.fileprovider", file);
            // Without a MediaStore entry the cached file is shared through the FileProvider.
            if (uri != null) {
                exportFileFromUri(fileUri, uri);
            }
            goShare(uri != null ? uri : fileUri);
        } else if (Build.VERSION.SDK_INT >= 23) {
            Uri uri;
            uri = FileProvider.getUriForFile(getApplicationContext(), "org.valneno.tang300.fileprovider", file);
            goShare(uri);
        } else {
            // Older versions ask the user to create a document; onActivityResult copies the file
            // into it and shares it.
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TITLE, "share.jpg");
            startActivityForResult(intent, REQUEST_CODE_FOR_CREATE_FILE);
        }
    }

    private void goShare(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Read permission is granted so the receiving app can open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "share"));
    }

    private void exportFileFromUri(Uri uriFrom, Uri uriTo) {
        // Copies bytes in 4 KB chunks; if either stream can't be opened nothing is copied, and IO
        // errors are only printed.
        try (InputStream in = getContentResolver().openInputStream(uriFrom);
             OutputStream out = getContentResolver().openOutputStream(uriTo)) {
            byte[] buf = new byte[4096];
            int bytesRead;
            if (in != null && out != null) {
                while ((bytesRead = in.read(buf)) > 0) {
                    out.write(buf, 0, bytesRead);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadAD() {
        // Loads an interstitial ad and stores it; the reference is cleared after the ad is
        // dismissed, fails to show or fails to load, so a stored ad is shown at most once.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i(TAG, "onAdLoaded");
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError ade) {
                                interstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.toString());
                        interstitialAd = null;
                    }
                });
    }

    private void loadInterstitialAD() {
        // Shows the stored ad if one has loaded; otherwise it only logs.
        if (interstitialAd != null) {
            interstitialAd.show(ExamWrongWordActivity.this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }
}
