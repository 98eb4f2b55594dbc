/*
 * Shows one poem with its title, author, pinyin-annotated text, description and a background image
 * decrypted from the assets. It also lets the user toggle pinyin, resize text, favourite, copy or
 * share, record and replay their own reading, and hear an AI reading. ContentViewModel LiveData
 * drive the display: buttons change the ViewModel, and observers redraw the views and save the
 * choice to the "config" SharedPreferences. A recording goes to a temp AMR file and is then
 * copied, overwritten or merged into a per-poem cache file. AI audio is fetched on a worker thread
 * that posts messages to a main-looper Handler, which plays the files one after another through
 * the MediaPlayer completion listener.
 */
package org.valneno.tang300;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.valneno.business.AISoundUtils;
import org.valneno.business.AmrMergeTools;
import org.valneno.business.AuthorUtils;
import org.valneno.business.Commons;
import org.valneno.business.ContentViewModel;
import org.valneno.business.DataLoader;
import org.valneno.business.FileEncryptUtils;
import org.valneno.business.MD5Utils;
import org.valneno.business.NetworkUtils;
import org.valneno.business.PaintUtils;
import org.valneno.vo.Author;
import org.valneno.vo.Poem;

/**
 * One MediaPlayer is shared by recorded playback and AI reading, so each feature stops or resets
 * it before using it and restores the other feature's buttons.
 */
public class ContentActivity extends AdActivity {

    private static final String TAG = "ContentActivity";
    DataLoader dataLoader;
    TextView tvTitle;
    TextView tvAuthor;
    PYView tvContentPY;
    TextView tvDesc;
    ImageView ivEnter;
    /**
     * Set by the poem observer from AuthorUtils.getIntro. When it is null, clicks on the author
     * views do nothing and the enter arrow is hidden.
     */
    Author author = null;
    TextView btnPY;
    TextView tvFavorite;
    LinearLayout container;
    LinearLayout recordBar;
    TextView tvAuthorPY;

    ImageView ivFontSmall;
    ImageView ivFontBig;
    MediaRecorder mediaRecorder;
    ImageButton ibPlay;
    MediaPlayer mediaPlayer;
    Button btnRecord;
    /**
     * MD5 of author plus title, so the same poem reuses the same recording across launches.
     */
    String recordFileName;
    File recordFile;
    /**
     * Every recording is written here first and only moves into recordFile once it is at least two
     * seconds long.
     */
    File recordTmpFile;
    /**
     * Holds the start timestamp while recording, then is replaced by the elapsed milliseconds when
     * recording stops.
     */
    long recordTime;
    boolean isRecording = false;
    Button btnAIRead;

    private Poem poem;
    private ContentViewModel contentViewModel;
    /**
     * Message codes the AI-sound worker thread sends to handler; STATUS carries the percent done
     * in arg1.
     */
    private static final int AI_SOUND_DOWNLOAD_SUCCESS = 0x1000;
    private static final int AI_SOUND_DOWNLOAD_FAILURE = 0x1001;
    private static final int AI_SOUND_DOWNLOAD_STATUS = 0x1002;

    AISoundUtils aiSoundUtils;
    /**
     * AI voice speed read from preferences, default 3, passed unchanged to getAllSounds.
     */
    int aiSoundSpeed;

    Handler handler;
    List<String> paragraphs;
    List<File> soundFiles;
    /**
     * Index of the next AI sound file to play; playSound increments it after each start.
     */
    int aiSoundFileIndex=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // Bound to the main looper so messages from the download thread update views on the UI
        // thread.
        handler = new Handler(getMainLooper(), new MyHandlerCallback());

        contentViewModel = new ViewModelProvider(this).get(ContentViewModel.class);
        // Each size mode picks a row of Commons.POEM_FONT_SIZE: entry 0 is the title, 1 the
        // author, 2 the poem text and 3 the description. Author pinyin uses half the text size.
        contentViewModel.getTextSizeMutableLiveData().observe(this, textSizeMode -> {
            Log.d(TAG, MessageFormat.format("textSizeMode : {0}", textSizeMode));
            int[] textSize = Commons.POEM_FONT_SIZE[textSizeMode];
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize[0]);
            tvAuthor.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize[1]);
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize[3]);
            tvAuthorPY.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize[2] * 0.5f);
            // PYView takes pixels, so the sp size is converted with the display density; for
            // example, 20sp at density 2.0 becomes 40px.
            tvContentPY.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize[2], getResources().getDisplayMetrics()));
            tvContentPY.redraw();
            // Every change is persisted, including the first value set from preferences at the end
            // of onCreate.
            saveTextSizeMode();
        });
        // Reads the poem field, which is assigned later in onCreate; LiveData observers only fire
        // once the activity is started, which is after onCreate returns.
        contentViewModel.getPyMutableLiveData().observe(this, showPY -> {
            if (showPY) {
                btnPY.setText(getString(R.string.hide_py));
                String titlePY = AuthorUtils.getTitlePY(poem.getTitle(), Commons.language);
                // When the title has no pinyin, the plain title text is left in place.
                if (!TextUtils.isEmpty(titlePY)) {
                    tvTitle.setText(PaintUtils.formatPY(titlePY));
                }
                tvAuthorPY.setVisibility(View.VISIBLE);
            } else {
                btnPY.setText(getString(R.string.show_py));
                tvTitle.setText(poem.getTitle());
                tvAuthorPY.setVisibility(View.INVISIBLE);
            }
            tvContentPY.setShowPY(showPY);
            tvContentPY.redraw();
            savePYMode();
        });
        // Fills every poem-dependent view. dataLoader is assigned in onCreate before any value can
        // be delivered here.
        contentViewModel.getPoemMutableLiveData().observe(this, poem -> {
            initBackgroundBitmap(poem);
            tvTitle.setText(poem.getTitle());
            tvAuthor.setText(MessageFormat.format("{0}  {1}", poem.getChaodai(), poem.getAuthor()));
            tvFavorite.setText(dataLoader.hasFavorite(ContentActivity.this, poem) ? R.string.already_favorite : R.string.add_favorite);
            tvDesc.setText(Html.fromHtml(poem.getDesc()));
            AuthorUtils authorUtils = new AuthorUtils();
            author = authorUtils.getIntro(poem.getAuthor(), Commons.language);
            if (author != null) {
                ivEnter.setVisibility(View.VISIBLE);
            } else {
                ivEnter.setVisibility(View.GONE);
            }
            tvAuthorPY.setText(AuthorUtils.getAuthorPY(poem.getAuthor(), Commons.language));
            tvContentPY.setPyContent(poem.getPy());
        });
        initToolbar();
        initView();
        aiSoundUtils = new AISoundUtils();
        findViewById(R.id.tv_to_show).setOnClickListener(view -> {
            Intent intent = new Intent(this, PoemShowActivity.class);
            intent.putExtra("poem", contentViewModel.getPoem());
            startActivity(intent);
        });
        // Only flips the ViewModel flag; the pinyin observer updates the button label, title and
        // content.
        btnPY.setOnClickListener(view -> contentViewModel.switchShowPY());
        // Toggles the favourite state. A toast is shown only when adding, not when removing.
        tvFavorite.setOnClickListener(view -> {
            if (!dataLoader.hasFavorite(this, contentViewModel.getPoem())) {
                dataLoader.addFavorite(this, contentViewModel.getPoem());
                Toast.makeText(this, R.string.add_favorite_success_tip, Toast.LENGTH_SHORT).show();
                tvFavorite.setText(R.string.already_favorite);
            } else {
                dataLoader.removeFavorite(this, contentViewModel.getPoem());
                tvFavorite.setText(R.string.add_favorite);
            }
        });
        // The arrow and the author pinyin both forward to tvAuthor's click, so all three open the
        // same intro screen.
        ivEnter.setOnClickListener(view -> {
            tvAuthor.performClick();
        });
        tvAuthorPY.setOnClickListener(v -> tvAuthor.performClick());
        tvAuthor.setOnClickListener(view -> {
            if (author != null) {
                Intent intent = new Intent(this, AuthorIntroActivity.class);
                // The intro is passed as author name, a full-width colon, then the intro text.
                String authorIntro = contentViewModel.getPoem().getAuthor() + "：" + author.getIntro();
                intent.putExtra("authorIntro", authorIntro);
                intent.putExtra("author", contentViewModel.getPoem().getAuthor());
                startActivity(intent);
            }
        });
        tvContentPY.setOnLongClickListener(v -> {
            contentOptionDialog();
            return true;
        });
        // Size modes run from 0 to 6; for example, at mode 0 the smaller step would give -1, which
        // is rejected, so nothing changes.
        ivFontSmall.setOnClickListener(view -> {
            int textSizeMode = contentViewModel.getTextSizeMode();
            int mode = textSizeMode - 1;
            if (mode >= 0) {
                contentViewModel.setTextSizeMode(mode);
            }
        });
        ivFontBig.setOnClickListener(view -> {
            int textSizeMode = contentViewModel.getTextSizeMode();
            int mode = textSizeMode + 1;
            if (mode <= 6) {
                contentViewModel.setTextSizeMode(mode);
            }
        });
        ibPlay.setOnClickListener(v -> playRecord());

        // One button toggles recording. Without RECORD_AUDIO permission it only asks for
        // permission and does not start.
        btnRecord.setOnClickListener(v -> {
            if (XXPermissions.isGrantedPermission(this, Manifest.permission.RECORD_AUDIO)) {
                if (!isRecording) {
                    btnRecord.setText(R.string.record_stop);
                    startRecord();
                    // The start time is taken after startRecord returns, so recorder setup time is
                    // not counted.
                    recordTime = System.currentTimeMillis();
                } else {
                    stopRecord();
                    btnRecord.setText(R.string.record_start);

                    recordTime = System.currentTimeMillis() - recordTime;

                    // For example, a 1500 ms take is too short: a tip is shown and the temp file
                    // is left alone, so recordFile is not touched.
                    if (recordTime < 2000) {
                        Toast.makeText(this, R.string.record_tip1, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // If the poem already has a recording, the dialog chooses overwrite, keep or
                    // merge. Otherwise the temp file is copied in and then deleted.
                    if (recordFile.exists()) {
                        showRecordFileCoverDialog();

                    } else {
                        try {
                            copyFile(recordTmpFile, recordFile);
                        } catch (IOException e) {
                            Log.e(TAG, "复制失败！！！");
                        }

                        recordTmpFile.delete();
                    }
                }

            } else {
                requestAudioPermission();
            }
        });

        // The record bar is shown unless the preference has been explicitly set to false.
        SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
        if (config.getBoolean("record_bar_visible", true)) {
            recordBar.setVisibility(View.VISIBLE);
        } else {
            recordBar.setVisibility(View.GONE);
        }

        aiSoundSpeed = getSharedPreferences("config", MODE_PRIVATE).getInt("ai_sound_speed", 3);

        // Must exist before the poem reaches the observer, because that observer calls
        // hasFavorite.
        dataLoader = new DataLoader(Commons.language);
        poem = (Poem) getIntent().getSerializableExtra("poem");
        btnAIRead.setOnClickListener(v -> {
            playAISound(poem, true);
        });
        // getAuthor and getTitle are called here, so a missing "poem" extra stops onCreate at this
        // point.
        recordFileName = MD5Utils.toMd5(poem.getAuthor() + poem.getTitle());
        recordFile = new File(getCacheDir(), recordFileName + ".amr");
        recordTmpFile = new File(getCacheDir(), "tmp.amr");
        // stopRecord releases and nulls this recorder; recordSettings creates a new one for the
        // next take.
        mediaRecorder = new MediaRecorder();
        mediaPlayer = new MediaPlayer();
        // Resets the play icon when playback finishes; AI reading later replaces this listener
        // with its own chaining listener.
        mediaPlayer.setOnCompletionListener(mp -> ibPlay.setImageResource(R.drawable.ic_media_play));

        // Related poems by the same author are loaded off the UI thread and added below the
        // content.
        new LoadAuthorPoemsTask().execute(poem);
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int poemFontSizeMode = getSharedPreferences("config", MODE_PRIVATE).getInt(Commons.KEY_TEXT_SIZE_MODE, Commons.TEXT_SIZE_NORMAL);
        contentViewModel.setPoem(poem);
        // Posted to the content view so the stored size and pinyin mode are applied after onCreate
        // finishes, when the views are in place.
        tvContentPY.post(() -> {
            contentViewModel.setTextSizeMode(poemFontSizeMode);
            contentViewModel.setShowPY(sharedPreferences.getBoolean(Commons.KEY_SHOW_PY, true));
        });

    }

    /**
     * Copy and Share both use the poem's share text, with <br/> turned into newlines and
     * full-width spaces removed.
     */
    private void contentOptionDialog() {
        String[] items = {getString(R.string.copy), getString(R.string.share)};
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.option))
                .setItems(items, (dialog, which) -> {
                    String poemShare = contentViewModel.getPoem().getPoemShare().replaceAll("<br/>", "\n").replaceAll("　", "");

                    switch (which) {
                        case 0:
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            if (clipboard != null) {
                                ClipData clip = ClipData.newPlainText("text", poemShare);
                                clipboard.setPrimaryClip(clip);
                            }
                            break;
                        case 1:
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, poemShare);
                            // NEW_TASK is set on the inner intent; the chooser itself is started
                            // from this activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(intent, getString(R.string.share)));
                            break;
                    }
                }).create().show();
    }

    /**
     * Works as a toggle: if audio is playing it is reset and the icon restored; otherwise
     * recordFile is loaded and played. Nothing happens while recording.
     */
    private void playRecord() {
        if (isRecording) return;
        if (recordFile == null || !recordFile.exists()) {
            Toast.makeText(this, "录音文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
            ibPlay.setImageResource(R.drawable.ic_media_play);
        } else {
            mediaPlayer.reset();
            try {

                Log.d("", recordFile.getAbsolutePath());
                mediaPlayer.setDataSource(recordFile.getAbsolutePath());
                // prepare runs synchronously on the UI thread. Any load failure returns quietly
                // and leaves the play icon unchanged.
                mediaPlayer.prepare();
            } catch (IllegalArgumentException | IOException ignore) {
                return;
            } catch (IllegalStateException | SecurityException e) {
                return;
            }
            // Set again here because an earlier AI reading may have replaced the listener.
            mediaPlayer.setOnCompletionListener(mp -> ibPlay.setImageResource(R.drawable.ic_media_play));
            mediaPlayer.start();
            ibPlay.setImageResource(R.drawable.ic_media_stop);
        }
    }

    /**
     * Positive deletes the old recording and copies the temp file in. Negative keeps the old one
     * and leaves the temp file on disk. Neutral passes both files to AmrMergeTools.merge and then
     * deletes the temp file.
     */
    private void showRecordFileCoverDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.record_tip2)
                .setPositiveButton(R.string.record_tip3, (dialog, which) -> {
                    dialog.dismiss();
                    recordFile.delete();
                    try {
                        copyFile(recordTmpFile, recordFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "复制失败！！！");
                    }

                    recordTmpFile.delete();
                })
                .setNegativeButton(R.string.record_tip4, (dialog, which) -> {
                    dialog.dismiss();
                })
                .setNeutralButton(R.string.record_tip5, (dialog, which) -> {
                    AmrMergeTools amrMergeTools = new AmrMergeTools();
                    amrMergeTools.merge(recordFile, recordTmpFile);
                    recordTmpFile.delete();
                    dialog.dismiss();
                })
                .create()
                .show();
    }


    /**
     * 通过 XXPermissions 框架申请动态权限
     */
    private void requestAudioPermission() {
        // Runtime permissions exist only from Android 6.0, so on older versions nothing is
        // requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                toast("获取录音权限成功");
                            } else {
                                toast("获取部分权限成功，但部分权限未正常授予");
                            }

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // never is true when the user has blocked future prompts, so the
                            // system permission settings page is opened instead of asking again.
                            if (never) {
                                toast("被永久拒绝授权，请手动授予录音权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(ContentActivity.this, permissions);
                            } else {
                                toast("获取录音权限失败");
                            }
                        }
                    });

        }
    }

    private void toast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }


    /**
     * apply writes the change asynchronously; the value comes from the ViewModel, not from the
     * button label.
     */
    private void savePYMode() {
        SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
        SharedPreferences.Editor configEdit = config.edit();
        configEdit.putBoolean(Commons.KEY_SHOW_PY, contentViewModel.getPYMode());
        configEdit.apply();
    }

    private void saveTextSizeMode() {
        SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
        SharedPreferences.Editor configEdit = config.edit();
        configEdit.putInt(Commons.KEY_TEXT_SIZE_MODE, contentViewModel.getTextSizeMode());
        configEdit.apply();
    }

    /**
     * The asset "bg/" plus the poem's image name is decrypted through an AES CipherInputStream and
     * decoded directly into a Bitmap. The background changes only if decoding returns a bitmap.
     */
    private void initBackgroundBitmap(Poem poem) {
        Cipher cipher = null;
        Bitmap bitmap = null;
        try {
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            bitmap = BitmapFactory.decodeStream(new CipherInputStream(getResources().getAssets().open("bg/" + poem.getImg()), cipher));
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        ConstraintLayout rootLayout = findViewById(R.id.ll_root);
        if (bitmap != null) {
            rootLayout.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }

    /**
     * Must run before onCreate attaches listeners and before any observer fires, because every one
     * of them uses these fields.
     */
    private void initView() {
        container = findViewById(R.id.container);
        tvTitle = findViewById(R.id.tv_title);
        tvAuthor = findViewById(R.id.tv_author);
        tvContentPY = findViewById(R.id.tv_content);
        tvDesc = findViewById(R.id.tv_desc);
        ivEnter = findViewById(R.id.iv_enter);
        btnPY = findViewById(R.id.btn_py);
        tvFavorite = findViewById(R.id.tv_favorite);
        recordBar = findViewById(R.id.record_bar);
        tvAuthorPY = findViewById(R.id.tv_author_py);
        ivFontSmall = findViewById(R.id.iv_font_small);
        ivFontBig = findViewById(R.id.iv_font_big);
        btnAIRead = findViewById(R.id.btn_ai_read);
        ibPlay = findViewById(R.id.ib_play);
        btnRecord = findViewById(R.id.btnRecord);

    }

    /**
     * The toolbar back arrow and the hardware back key both return favoriteState, so the caller
     * can refresh its list.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener(view -> {
            Intent i = new Intent();
            i.putExtra("favoriteState", dataLoader.hasFavorite(this, contentViewModel.getPoem()));
            setResult(RESULT_OK, i);
            finish();
        });
    }


    /**
     * Resets any playback first. Then, only if a take is running, it stops and releases the
     * recorder and re-enables playback and AI reading.
     */
    private void stopRecord() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }
        if (isRecording) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // for example after a very short take, so the error is logged and release still
                // runs.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.e("", "mediaRecorder stop()");
            }
            mediaRecorder.release();
            mediaRecorder = null;
            ibPlay.setEnabled(true);
            btnAIRead.setEnabled(true);
            isRecording = false;
        }
    }

    /**
     * Stops any playback, configures the recorder, then prepares and starts it. isRecording
     * becomes true only if start succeeds.
     */
    private void startRecord() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            ibPlay.setImageResource(R.drawable.ic_media_play);
        }

        recordSettings();
        try {
            // A prepare failure is ignored here; start will then throw and the catch below resets
            // the UI.
            mediaRecorder.prepare();
        } catch (IllegalStateException | IOException ignore) {
        }

        try {
            mediaRecorder.start();
            ibPlay.setEnabled(false);
            btnAIRead.setEnabled(false);
            isRecording = true;
        } catch (Exception e) {
            // isRecording is still false at this point, so stopRecord only resets playback; the
            // recorder is not released here.
            stopRecord();
            btnRecord.setText(R.string.record_start);
        }

    }

    /**
     * Creates a new recorder if stopRecord or the error listener released the old one. Source,
     * format, encoder and output file are set in the order the MediaRecorder state machine
     * requires.
     */
    private void recordSettings() {
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(recordTmpFile.getAbsolutePath());
            // On a recorder error, the recorder is torn down and the activity returns to the
            // not-recording state. stop may throw on a recorder in error.
            mediaRecorder.setOnErrorListener((mr, what, extra) -> {
                if (mediaRecorder != null) {
                    try {
                        mediaRecorder.stop();
                    } catch (RuntimeException ignore) {
                    }
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
                isRecording = false;
                ibPlay.setEnabled(true);
                btnAIRead.setEnabled(true);
                btnRecord.setText(R.string.record_start);
                Toast.makeText(ContentActivity.this, "录音发生错误", Toast.LENGTH_SHORT).show();
            });
        } catch (Exception e) {
        }
    }

    /**
     * Same result intent as the toolbar arrow, so both exits report the current favourite state.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent();
            i.putExtra("favoriteState", dataLoader.hasFavorite(this, contentViewModel.getPoem()));
            setResult(RESULT_OK, i);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Re-enables all three audio buttons, because they may have been left disabled when the
     * activity was paused mid-action.
     */
    @Override
    protected void onResume() {
        super.onResume();
        btnRecord.setEnabled(true);
        ibPlay.setEnabled(true);
        btnAIRead.setEnabled(true);
    }

    /**
     * Ends any recording and resets both button labels before the activity leaves the foreground,
     * and sets aiSoundUtils' exit flag.
     */
    @Override
    protected void onPause() {
        stopRecord();
        btnRecord.setText(R.string.record_start);
        btnAIRead.setText(R.string.ai_read);
        aiSoundUtils.setExit(true);
        super.onPause();
    }

    /**
     * Releases both media objects; the recorder may already be null after stopRecord.
     */
    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        super.onDestroy();
    }

    /**
     * Works as a toggle: if the player is busy it is stopped and the buttons restored. Otherwise
     * the buttons are disabled and a worker thread splits the poem into paragraphs and fetches one
     * sound file per piece.
     */
    private void playAISound(Poem poem, boolean useCache) {

        // This branch also stops a user recording that is playing, because both features share the
        // one player.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            btnAIRead.setText(R.string.ai_read);
            ibPlay.setImageResource(R.drawable.ic_media_play);
            btnRecord.setEnabled(true);
            ibPlay.setEnabled(true);
        } else {
            btnAIRead.setEnabled(false);
            btnRecord.setEnabled(false);
            ibPlay.setEnabled(false);
            btnAIRead.setText(R.string.ai_sound_downloading);
            aiSoundFileIndex = 0;
            // Cleared before the thread starts; the worker then replaces it with getAllSounds'
            // result, which may be null.
            soundFiles = new ArrayList<>();
            if (new NetworkUtils().isNetworkConnected(this)) {
                new Thread(() -> {
                    paragraphs = aiSoundUtils.getParagraphs(poem, 4);
                    soundFiles = aiSoundUtils.getAllSounds(paragraphs, aiSoundSpeed, getCacheDir(), useCache, progress -> {
                        // Sent from the worker thread; the handler shows arg1 as a percentage on
                        // the AI button.
                        Message m = handler.obtainMessage(AI_SOUND_DOWNLOAD_STATUS);
                        m.arg1 = progress;
                        handler.sendMessage(m);
                    });

                    // A null list means the fetch failed; otherwise the handler starts playing
                    // from index 0.
                    if (soundFiles != null) {
                        handler.sendEmptyMessage(AI_SOUND_DOWNLOAD_SUCCESS);
                    } else {
                        handler.sendEmptyMessage(AI_SOUND_DOWNLOAD_FAILURE);
                    }
                }).start();
            } else {
                Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                btnAIRead.setEnabled(true);
                btnAIRead.setText(R.string.ai_read);
                btnRecord.setEnabled(true);
                ibPlay.setEnabled(true);
            }

        }
    }

    /**
     * Loads and starts one file synchronously, then increments aiSoundFileIndex so the completion
     * listener plays the next file.
     */
    private void playSound(File cacheFile) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(cacheFile.getAbsolutePath());
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // A file that cannot be prepared is reported like a download failure, which
                // re-enables the buttons and ends the chain.
                handler.sendEmptyMessage(AI_SOUND_DOWNLOAD_FAILURE);
                return;
            }
            mediaPlayer.start();
            showHighLightParagraph();
            aiSoundFileIndex++;
        }
    }

    private void showHighLightParagraph() {
    }

    /**
     * Copies in 8 KB chunks. FileOutputStream creates or truncates the target, and
     * try-with-resources closes both streams even when the copy fails.
     */
    public void copyFile(File sourceFile, File targetFile) throws IOException {
        if (!sourceFile.exists()) {
            // Only logs; a missing source still makes FileInputStream throw FileNotFoundException
            // to the caller.
            Log.e("", "sourceFile not exist");
        } else {
            Log.e("", sourceFile.getAbsolutePath() + "  " + sourceFile.length());
        }
        try (BufferedInputStream inBuff = new BufferedInputStream(new FileInputStream(sourceFile));
             BufferedOutputStream outBuff = new BufferedOutputStream(new FileOutputStream(targetFile))) {
            byte[] b = new byte[1024 * 8];
            int len;
            while ((len = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }
            outBuff.flush();
        }
    }

    /**
     * Loads the author's other poems in the background; results are handled on the UI thread in
     * onPostExecute.
     */
    class LoadAuthorPoemsTask extends AsyncTask<Poem, Integer, List<Poem>> {

        @Override
        protected List<Poem> doInBackground(Poem... poems) {
            DataLoader dataLoader = new DataLoader(Commons.language);
            List<Poem> poemList = dataLoader.getList(poems[0].getAuthor());
            // Removes the entry that equals the current poem, so it is not listed as related to
            // itself.
            poemList.remove(poems[0]);
            return poemList;
        }

        @Override
        protected void onPostExecute(List<Poem> poemList) {
            // The "related poems" heading is added only when at least one other poem exists.
            if (poemList.size() > 0) {
                TextView titleTv = (TextView) LayoutInflater.from(ContentActivity.this).inflate(R.layout.tv_relation_poem_title, null, false);
                container.addView(titleTv);
            }
            for (int i = 0; i < poemList.size(); i++) {
                final Poem poem = poemList.get(i);

                // Each row is inflated without a parent and then appended to container in list
                // order.
                LinearLayout itemView = (LinearLayout) LayoutInflater.from(ContentActivity.this).inflate(R.layout.list_item_more, null, false);
                TextView tvTitle = itemView.findViewById(R.id.tv_title);
                TextView tvType = itemView.findViewById(R.id.tv_type);

                container.addView(itemView);

                tvTitle.setText(MessageFormat.format("《{0}》 - {1}", poem.getTitle(), poem.getAuthor()));
                tvType.setText(poem.getType());
                itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(ContentActivity.this, ContentMoreActivity.class);
                    intent.putExtra("poem", poem);
                    startActivity(intent);
                });
            }
        }
    }

    /**
     * Runs on the main looper and handles the three AI-sound messages from the worker thread.
     */
    class MyHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case AI_SOUND_DOWNLOAD_SUCCESS:
                    btnAIRead.setEnabled(true);
                    // Chains playback: for example, with three files, indexes 0, 1 and 2 play in
                    // turn; when the index reaches 3, which equals the size, the labels and
                    // buttons are restored.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        if (aiSoundFileIndex < soundFiles.size()) {
                            playSound(soundFiles.get(aiSoundFileIndex));
                        } else {
                            btnAIRead.setText(R.string.ai_read);
                            btnRecord.setEnabled(true);
                            ibPlay.setEnabled(true);
                        }
                    });
                    // The first file starts at index 0, which playAISound reset. Record and play
                    // stay disabled until the last file finishes.
                    playSound(soundFiles.get(aiSoundFileIndex));
                    btnAIRead.setText(R.string.ai_sound_reading);
                    break;
                case AI_SOUND_DOWNLOAD_FAILURE:
                    // Re-enables every audio button and restores the AI button label.
                    Toast.makeText(ContentActivity.this, R.string.ai_sound_failure, Toast.LENGTH_SHORT).show();
                    btnAIRead.setEnabled(true);
                    btnAIRead.setText(R.string.ai_read);
                    btnRecord.setEnabled(true);
                    ibPlay.setEnabled(true);
                    break;
                case AI_SOUND_DOWNLOAD_STATUS:
                    // For example, arg1 45 shows "45%"; the case then falls through to the default
                    // break.
                    btnAIRead.setText(MessageFormat.format("{0}%", String.valueOf(msg.arg1)));
                default:
                    break;
            }
            return true;
        }
    }
}
