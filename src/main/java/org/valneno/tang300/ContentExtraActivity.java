/*
 * Shows one poem received through the "poem" intent extra: title, author, description, notes and a
 * pinyin-annotated body over a decrypted background image. ContentViewModel holds the poem, the
 * text size mode and the pinyin flag as LiveData, and the observers set in onCreate re-render the
 * views and write the last two back to the "config" preferences. The screen also records the user
 * reading aloud into a per-poem AMR file in the cache directory and plays it back. It can fetch AI
 * speech on a worker thread, whose results reach the UI through a main-looper Handler and then
 * play one file after another. One MediaPlayer serves both kinds of playback, and isRecording plus
 * the enabled state of the three buttons keep recording, playback and AI reading from overlapping.
 */
package org.valneno.tang300;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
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
 * Screen for one poem, with font size and pinyin controls, favorites, sharing, voice recording and
 * AI reading.
 */
public class ContentExtraActivity extends AdActivity {
    private static final String TAG = ContentExtraActivity.class.getSimpleName();
    ImageButton ibPlay;
    Button btnRecord, btnAIRead;
    /**
     * True only between a successful mediaRecorder.start() and stopRecord or the recorder error
     * listener; playRecord and stopRecord both check it.
     */
    boolean isRecording = false;
    /**
     * Holds the start timestamp while recording, then is reused to hold the elapsed milliseconds
     * once recording stops.
     */
    long recordTime;
    AISoundUtils aiSoundUtils;
    /**
     * Read from the "ai_sound_speed" preference with a default of 3 and passed unchanged to
     * getAllSounds.
     */
    int aiSoundSpeed;
    /**
     * Bound to the main looper so that messages sent from the download thread update views on the
     * UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new MyHandlerCallback());
    /**
     * Replaced by the worker thread's result; null there is reported as a download failure.
     */
    List<File> soundFiles;
    /**
     * recordFile is the kept recording for this poem; recordTmpFile is the scratch output of every
     * recording session, later copied, merged or discarded.
     */
    File recordFile, recordTmpFile;
    MediaRecorder mediaRecorder;
    MediaPlayer mediaPlayer;
    String recordFileName;
    //ai play file index
    int aiSoundFileIndex = 0;
    DataLoader dataLoader;
    private Poem poem;
    Author author = null;
    List<String> paragraphs;
    LinearLayout container, recordBar;
    TextView tvTitle, tvAuthor, tvDesc, tvZhu, tvFavorite, btnPY, tvAuthorPY;
    PYView tvContentPY;
    ImageView ivEnter, ivFontSmall, ivFontBig;
    /**
     * Message codes sent by the download thread and playSound, handled by MyHandlerCallback.
     */
    private static final int AI_SOUND_DOWNLOAD_SUCCESS = 0x1000;
    private static final int AI_SOUND_DOWNLOAD_FAILURE = 0x1001;
    private static final int AI_SOUND_DOWNLOAD_STATUS = 0x1002;

    private ContentViewModel contentViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_extra);
        // The view model outlives configuration changes, so the three observers below re-render
        // from its stored values.
        contentViewModel = new ViewModelProvider(this).get(ContentViewModel.class);
        contentViewModel.getTextSizeMutableLiveData().observe(this, textSizeMode -> {
            Log.d(TAG, MessageFormat.format("textSizeMode : {0}", textSizeMode));
            // The row is chosen by the mode; column 0 sizes the title, 1 the author, 2 the body
            // (half of it for the author pinyin) and 3 both description and notes.
            int[] s = Commons.POEM_FONT_SIZE[textSizeMode];
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, s[0]);
            tvAuthor.setTextSize(TypedValue.COMPLEX_UNIT_SP, s[1]);
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, s[3]);
            tvZhu.setTextSize(TypedValue.COMPLEX_UNIT_SP, s[3]);
            tvAuthorPY.setTextSize(TypedValue.COMPLEX_UNIT_SP, s[2] * 0.5f);
            // PYView takes a pixel size, so the sp value is converted with the display metrics and
            // the view is redrawn to apply it.
            tvContentPY.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, s[2], getResources().getDisplayMetrics()));
            tvContentPY.redraw();
            // Saving here means every size change, including the one restored at startup, is
            // written back to preferences.
            saveTextSizeMode();
        });

        // Reads the activity's poem field, not the view model, to build the title pinyin.
        contentViewModel.getPyMutableLiveData().observe(this, showPY -> {
            if (showPY) {
                btnPY.setText(getString(R.string.hide_py));
                String py = AuthorUtils.getTitlePY(poem.getTitle(), Commons.language);
                // When no title pinyin is found, the title keeps whatever text it already shows.
                if (!TextUtils.isEmpty(py))
                    tvTitle.setText(PaintUtils.formatPY(py));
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
        // Fills every text view whenever setPoem is called; dataLoader must already be assigned
        // because the favorite label is read from it.
        contentViewModel.getPoemMutableLiveData().observe(this, poem -> {
            initBackgroundBitmap(poem);
            tvTitle.setText(poem.getTitle());
            tvAuthor.setText(MessageFormat.format("{0}  {1}", poem.getChaodai(), poem.getAuthor()));
            tvFavorite.setText(dataLoader.hasFavorite(this, poem) ? R.string.already_favorite : R.string.add_favorite);
            tvDesc.setText(Html.fromHtml(poem.getDesc()));
            tvZhu.setText(TextUtils.isEmpty(poem.getZhu()) ? "" : Html.fromHtml(poem.getZhu()));
            // A null intro hides the arrow, and the author click handler then does nothing.
            author = new AuthorUtils().getIntro(poem.getAuthor(), Commons.language);
            if (author != null)
                ivEnter.setVisibility(View.VISIBLE);
            else
                ivEnter.setVisibility(View.GONE);
            tvAuthorPY.setText(AuthorUtils.getAuthorPY(poem.getAuthor(), Commons.language));
            tvContentPY.setPyContent(poem.getPy());
        });
        initToolbar();
        initView();
        aiSoundUtils = new AISoundUtils();

        // Passes the view model's poem on to PoemShowActivity.
        findViewById(R.id.tv_to_show).setOnClickListener(v -> {
            Intent intent = new Intent(this, PoemShowActivity.class);
            intent.putExtra("poem", contentViewModel.getPoem());
            startActivity(intent);
        });
        btnPY.setOnClickListener(v -> contentViewModel.switchShowPY());
        // Toggles the favorite state and updates the label; only adding shows a toast.
        tvFavorite.setOnClickListener(v -> {
            if (!dataLoader.hasFavorite(this, contentViewModel.getPoem())) {
                dataLoader.addFavorite(this, contentViewModel.getPoem());
                Toast.makeText(ContentExtraActivity.this, R.string.add_favorite_success_tip, Toast.LENGTH_SHORT).show();
                tvFavorite.setText(R.string.already_favorite);
            } else {
                dataLoader.removeFavorite(this, contentViewModel.getPoem());
                tvFavorite.setText(R.string.add_favorite);
            }
        });
        // The arrow and the author pinyin forward their clicks so that one handler on tvAuthor
        // opens the author intro.
        ivEnter.setOnClickListener(v -> tvAuthor.performClick());
        tvAuthorPY.setOnClickListener(v -> tvAuthor.performClick());
        tvAuthor.setOnClickListener(v -> {
            if (author != null) {
                Intent intent = new Intent(this, AuthorIntroActivity.class);
                intent.putExtra("authorIntro", contentViewModel.getPoem().getAuthor() + "：" + author.getIntro());
                intent.putExtra("author", contentViewModel.getPoem().getAuthor());
                startActivity(intent);
            }
        });
        tvContentPY.setOnLongClickListener(v -> {
            contentOptionDialog();
            return true;
        });
        // Decrements the mode but stops at 0; the next handler stops at 6, so modes run from 0 to
        // 6 and POEM_FONT_SIZE must have at least seven rows.
        ivFontSmall.setOnClickListener(v -> {
            int mode = contentViewModel.getTextSizeMode() - 1;
            if (mode >= 0)
                contentViewModel.setTextSizeMode(mode);
        });
        ivFontBig.setOnClickListener(v -> {
            int mode = contentViewModel.getTextSizeMode() + 1;
            if (mode <= 6)
                contentViewModel.setTextSizeMode(mode);
        });

        ibPlay.setOnClickListener(v -> playRecord());
        // One button toggles recording; without the microphone permission it only requests it.
        btnRecord.setOnClickListener(v -> {
            if (XXPermissions.isGrantedPermission(this, Manifest.permission.RECORD_AUDIO)) {
                if (!isRecording) {
                    btnRecord.setText(R.string.record_stop);
                    startRecord();
                    // If startRecord failed, isRecording stays false and the next press starts a
                    // new attempt instead of stopping.
                    recordTime = System.currentTimeMillis();
                } else {
                    stopRecord();
                    btnRecord.setText(R.string.record_start);
                    // Recordings under two seconds are rejected and left in the temp file; for
                    // example, a start at 10000 ms and a stop at 11500 ms give 1500, so the tip is
                    // shown and nothing is copied.
                    recordTime = System.currentTimeMillis() - recordTime;
                    if (recordTime < 2000) {
                        Toast.makeText(ContentExtraActivity.this, R.string.record_tip1, Toast.LENGTH_SHORT).show();
                    } else {
                        // An existing recording prompts the overwrite/keep/merge dialog; otherwise
                        // the temp file becomes the recording and is deleted.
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
                }
            } else {
                requestAudioPermission();
            }
        });
        // The record bar is shown unless the "record_bar_visible" preference is false.
        if (getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("record_bar_visible", true)) {
            recordBar.setVisibility(View.VISIBLE);
        } else {
            recordBar.setVisibility(View.GONE);
        }
        aiSoundSpeed = getSharedPreferences("config", Context.MODE_PRIVATE).getInt("ai_sound_speed", 3);
        dataLoader = new DataLoader(Commons.language);
        // The poem extra must be present: its author and title name the recording file just below.
        poem = (Poem) getIntent().getSerializableExtra("poem");
        btnAIRead.setOnClickListener(v -> playAISound(poem, true));
        // Hashing author plus title gives each poem a stable file name in the cache directory, so
        // each poem keeps one recording.
        recordFileName = MD5Utils.toMd5(poem.getAuthor() + poem.getTitle());
        recordFile = new File(getCacheDir(), recordFileName + ".amr");
        recordTmpFile = new File(getCacheDir(), "tmp.amr");
        mediaRecorder = new MediaRecorder();
        mediaPlayer = new MediaPlayer();
        // This listener only resets the play icon; the AI success handler replaces it, and
        // playRecord installs it again.
        mediaPlayer.setOnCompletionListener(mp -> ibPlay.setImageResource(R.drawable.ic_media_play));
        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences config = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Falls back to TEXT_SIZE_NORMAL when no size mode has been saved.
        int poemFontSizeMode = config.getInt(Commons.KEY_TEXT_SIZE_MODE, Commons.TEXT_SIZE_NORMAL);
        contentViewModel.setPoem(poem);
        // Posted through the content view's queue so that size and pinyin mode are set after
        // onCreate finishes; setting them fires the observers, which also save them again.
        tvContentPY.post(() -> {
            contentViewModel.setTextSizeMode(poemFontSizeMode);
            contentViewModel.setShowPY(sp.getBoolean(Commons.KEY_SHOW_PY, true));
        });
    }

    /**
     * Offers copy and share for the poem's share text; item 0 copies to the clipboard and item 1
     * opens a share chooser.
     */
    private void contentOptionDialog() {
        String[] strings = new String[]{getString(R.string.copy), getString(R.string.share)};
        new AlertDialog.Builder(this).setTitle(getString(R.string.option))
                .setItems(strings, (dialog, which) -> {
                    // Turns each <br/> into a newline and removes full-width spaces before the
                    // text is copied or shared.
                    String content = contentViewModel.getPoem().getPoemShare().replaceAll("<br/>", "\n").replaceAll("　", "");
                    switch (which) {
                        case 0: {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            if (clipboard != null)
                                clipboard.setPrimaryClip(ClipData.newPlainText("text", content));
                            break;
                        }
                        case 1: {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
                            break;
                        }
                    }
                }).create().show();


    }

    /**
     * Toggles playback of the saved recording and does nothing while recording is in progress.
     */
    private void playRecord() {
        if (isRecording)
            return;
        if (recordFile != null && recordFile.exists()) {
            // A second press while playing stops playback through reset, which also clears the
            // data source.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.reset();
                ibPlay.setImageResource(R.drawable.ic_media_play);
            } else {
                // The player may still hold an AI sound or an earlier recording, so it is reset
                // before a new data source is set.
                mediaPlayer.reset();
                try {
                    Log.d("", recordFile.getAbsolutePath());
                    mediaPlayer.setDataSource(recordFile.getAbsolutePath());
                    mediaPlayer.prepare();
                } catch (IllegalArgumentException | IOException | IllegalStateException | SecurityException ignored) {
                    return;
                }
                // Installed again because the AI success handler swaps in its chaining listener on
                // the same player.
                mediaPlayer.setOnCompletionListener(mp -> ibPlay.setImageResource(R.drawable.ic_media_play));
                mediaPlayer.start();
                ibPlay.setImageResource(R.drawable.ic_media_stop);
            }
        } else {
            Toast.makeText(ContentExtraActivity.this, "录音文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Positive replaces the old recording with the new one, negative keeps the old one and leaves
     * the temp file in place, and neutral hands both files to AmrMergeTools.merge before deleting
     * the temp file.
     */
    private void showRecordFileCoverDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.record_tip2)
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
                .setNegativeButton(R.string.record_tip4, ((dialog, which) -> {
                    dialog.dismiss();
                }))
                .setNeutralButton(R.string.record_tip5, ((dialog, which) -> {
                    AmrMergeTools tools = new AmrMergeTools();
                    tools.merge(recordFile, recordTmpFile);
                    recordTmpFile.delete();
                    dialog.dismiss();
                })).create().show();
    }

    /**
     * The request is only made from API 23 on; a permanent denial sends the user to the app's
     * permission settings page.
     */
    private void requestAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            XXPermissions.with(this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all)
                                toast("获取录音权限成功");
                            else
                                toast("获取部分权限成功，但部分权限未正常授予");
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                toast("被永久拒绝授权，请手动授予录音权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(ContentExtraActivity.this, permissions);
                            } else {
                                toast("获取录音权限失败");
                            }
                        }
                    });
    }

    private void toast(String msg) {
        Toast.makeText(ContentExtraActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    private void savePYMode() {
        SharedPreferences.Editor editor = getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putBoolean(Commons.KEY_SHOW_PY, contentViewModel.getPYMode());
        editor.apply();
    }

    private void saveTextSizeMode() {
        SharedPreferences.Editor editor = getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putInt(Commons.KEY_TEXT_SIZE_MODE, contentViewModel.getTextSizeMode());
        editor.apply();
    }

    /**
     * Reads the poem's image from the "bg/" assets folder, decrypting it with the cipher from
     * FileEncryptUtils while it streams.
     */
    private void initBackgroundBitmap(Poem poem) {
        Bitmap bitmap = null;
        Cipher cipher = null;
        try {
            // If the cipher cannot be created, the error is only printed and cipher stays null.
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // decodeStream returns null on data it cannot decode, and then the root layout keeps
            // its existing background.
            bitmap = BitmapFactory.decodeStream(new CipherInputStream(getResources().getAssets().open("bg/" + poem.getImg()), cipher));
        } catch (IOException e) {
            e.printStackTrace();
        }
        ConstraintLayout ll = findViewById(R.id.ll_root);
        if (bitmap != null)
            ll.setBackground(new BitmapDrawable(getResources(), bitmap));
    }


    /**
     * Must run before onCreate attaches listeners, since every listener uses these fields.
     */
    private void initView() {
        container = findViewById(R.id.container);
        tvTitle = findViewById(R.id.tv_title);
        tvAuthor = findViewById(R.id.tv_author);
        tvContentPY = findViewById(R.id.tv_content);
        tvDesc = findViewById(R.id.tv_desc);
        tvZhu = findViewById(R.id.tv_zhu);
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

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        //设置Navigation显示资源图片
        toolbar.setNavigationIcon(R.drawable.ic_left);
        // Returns RESULT_OK without the favoriteState extra, unlike the back key.
        toolbar.setNavigationOnClickListener(v -> {
            Intent i = new Intent();
            setResult(RESULT_OK, i);
            finish();
        });
    }

    /**
     * Also stops any playback; the recorder is torn down only while a recording is active.
     */
    private void stopRecord() {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.reset();
        if (isRecording) {
            try {
                // stop() throws RuntimeException when no valid audio was captured, for example
                // right after start, so the failure is only logged.
                mediaRecorder.stop();
            } catch (RuntimeException ex) {
                Log.e("", "mediaRecorder stop()");
            }
            mediaRecorder.release();
            // Cleared so that recordSettings creates a fresh recorder for the next session.
            mediaRecorder = null;
            ibPlay.setEnabled(true);
            btnAIRead.setEnabled(true);
            isRecording = false;
        }
    }


    /**
     * Stops playback first, then configures and starts the recorder writing into the temp file.
     */
    private void startRecord() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            ibPlay.setImageResource(R.drawable.ic_media_play);
        }
        recordSettings();
        try {
            // A failed prepare is ignored here; start() then throws and is handled below.
            mediaRecorder.prepare();
        } catch (IllegalStateException | IOException ignored) {
        }
        try {
            mediaRecorder.start();
            ibPlay.setEnabled(false);
            btnAIRead.setEnabled(false);
            isRecording = true;
        } catch (Exception ex) {
            // isRecording is still false here, so stopRecord only resets the player, and the
            // button label is set back to start.
            stopRecord();
            btnRecord.setText(R.string.record_start);
        }
    }

    /**
     * MediaRecorder needs the source, the output format, the encoder and the output file set in
     * this order before prepare.
     */
    private void recordSettings() {
        if (mediaRecorder == null)
            mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(recordTmpFile.getAbsolutePath());
            // On a recorder error the recorder is torn down (stop may throw on a recorder in
            // error), flags cleared and the controls and record button text restored.
            mediaRecorder.setOnErrorListener((mr, what, extra) -> {
                if (mediaRecorder != null) {
                    try {
                        mediaRecorder.stop();
                    } catch (RuntimeException ignored) {
                    }
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
                isRecording = false;
                ibPlay.setEnabled(true);
                btnAIRead.setEnabled(true);
                btnRecord.setText(R.string.record_start);
                Toast.makeText(ContentExtraActivity.this, "录音发生错误", Toast.LENGTH_SHORT).show();
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns the current favorite state so the calling screen can update its display of this
        // poem.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("favoriteState", dataLoader.hasFavorite(ContentExtraActivity.this, contentViewModel.getPoem()));
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Re-enables controls that a download or a recording may have left disabled before the pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        btnRecord.setEnabled(true);
        ibPlay.setEnabled(true);
        btnAIRead.setEnabled(true);
    }

    @Override
    protected void onPause() {
        // Ends any recording and resets both button labels, then calls setExit(true) on
        // aiSoundUtils.
        stopRecord();
        btnRecord.setText(R.string.record_start);
        btnAIRead.setText(R.string.ai_read);
        aiSoundUtils.setExit(true);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both media objects are released; the recorder may already be null after stopRecord.
        if (mediaPlayer != null)
            mediaPlayer.release();
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        super.onDestroy();
    }

    /**
     * Toggles AI reading: when the player is playing, whether AI audio or the user's recording, it
     * only stops it and restores the controls.
     */
    private void playAISound(Poem poem, boolean useCache) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            btnAIRead.setText(R.string.ai_read);
            ibPlay.setImageResource(R.drawable.ic_media_play);
            btnRecord.setEnabled(true);
            ibPlay.setEnabled(true);
        } else {
            // All three controls are disabled until the download thread reports success or
            // failure.
            btnAIRead.setEnabled(false);
            btnRecord.setEnabled(false);
            ibPlay.setEnabled(false);
            btnAIRead.setText(R.string.ai_sound_downloading);

            // The index and file list are reset before each fetch, so reading always starts from
            // the first file.
            aiSoundFileIndex = 0;
            soundFiles = new ArrayList<>();
            if (new NetworkUtils().isNetworkConnected(this)) {
                Thread thread = new Thread(() -> {
                    // Runs off the UI thread, passing 4 to getParagraphs; each progress value from
                    // getAllSounds is posted to the handler as a status message.
                    paragraphs = aiSoundUtils.getParagraphs(poem, 4);
                    soundFiles = aiSoundUtils.getAllSounds(paragraphs, aiSoundSpeed, getCacheDir(), useCache, (progress) -> {
                        Message msg = handler.obtainMessage(AI_SOUND_DOWNLOAD_STATUS);
                        msg.arg1 = progress;
                        handler.sendMessage(msg);
                    });
                    // A null list is reported as a failure, which restores the buttons on the UI
                    // thread.
                    if (soundFiles != null)
                        handler.sendEmptyMessage(AI_SOUND_DOWNLOAD_SUCCESS);
                    else
                        handler.sendEmptyMessage(AI_SOUND_DOWNLOAD_FAILURE);
                });
                thread.start();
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
     * Loads and starts one file, then advances the index so the completion listener picks the next
     * one.
     */
    private void playSound(File soundFile) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(soundFile.getAbsolutePath());
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // A file that cannot be loaded is handled like a download failure, which
                // re-enables the buttons.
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
     * Copies the file in 8 KB blocks; FileOutputStream truncates an existing target, and IO errors
     * propagate to the callers, who log them.
     */
    public void copyFile(File sourceFile, File targetFile) throws IOException {
        if (!sourceFile.exists())
            Log.e("", "sourceFile not exist");
        else
            Log.e("", sourceFile.getAbsolutePath() + "  " + sourceFile.length());
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        try {
            // 新建文件输入流并对它进行缓冲
            inBuff = new BufferedInputStream(new FileInputStream(sourceFile));
            // 新建文件输出流并对它进行缓冲
            outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));
            // 缓冲数组
            byte[] b = new byte[1024 * 8];
            int read;
            while ((read = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, read);
            }

            // 刷新此缓冲的输出流
            outBuff.flush();
        } finally {
            // 关闭流
            if (inBuff != null)
                inBuff.close();
            if (outBuff != null)
                outBuff.close();
        }
    }

    /**
     * Runs on the main thread and turns download results and progress into UI changes.
     */
    class MyHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case AI_SOUND_DOWNLOAD_FAILURE:
                    Toast.makeText(ContentExtraActivity.this, R.string.ai_sound_failure, Toast.LENGTH_SHORT).show();
                    btnAIRead.setEnabled(true);
                    btnAIRead.setText(R.string.ai_read);
                    btnRecord.setEnabled(true);
                    ibPlay.setEnabled(true);
                    break;
                case AI_SOUND_DOWNLOAD_SUCCESS:
                    btnAIRead.setEnabled(true);
                    // Chains playback through soundFiles: with 3 files, index 0 plays and becomes
                    // 1; each completion plays the next; after the third, the index is 3, 3 < 3 is
                    // false and the buttons are restored.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        if (aiSoundFileIndex < soundFiles.size())
                            playSound(soundFiles.get(aiSoundFileIndex));
                        else {
                            btnAIRead.setText(R.string.ai_read);
                            btnRecord.setEnabled(true);
                            ibPlay.setEnabled(true);
                        }
                    });
                    //开始播放第一段
                    playSound(soundFiles.get(aiSoundFileIndex));
                    btnAIRead.setText(R.string.ai_sound_reading);
                    break;
                case AI_SOUND_DOWNLOAD_STATUS:
                    // Passing a String keeps MessageFormat from applying number formatting, so
                    // progress 45 shows as "45%".
                    btnAIRead.setText(MessageFormat.format("{0}%", String.valueOf(msg.arg1)));
                    break;
            }
            return true;
        }
    }

}
