/*
 * Shows one poem passed in the intent extra "poem", and lets the user resize and annotate its
 * text, mark it as a favourite, copy or share it, record and replay their own reading, and hear a
 * synthesized reading. ContentViewModel holds the poem, the text-size mode and the pinyin flag;
 * observers registered in onCreate redraw the views and write the last two back to the "config"
 * SharedPreferences. A single MediaPlayer is shared by recording playback and the synthesized
 * reading, so each path resets it and installs its own completion listener. Synthesized audio is
 * fetched on a worker thread, which reports progress, success or failure to a main-looper Handler
 * that then plays the returned files one after another.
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
import org.valneno.vo.Poem;

/**
 * Recording writes each take to a temporary AMR file in the cache directory, then copies it over,
 * or merges it into, a per-poem AMR file that persists across visits.
 */
public class ContentMoreActivity extends AdActivity {

    private static final String TAG = ContentMoreActivity.class.getSimpleName();
    /**
     * Message codes sent by the worker thread in playAISound and by playSound, and dispatched in
     * MyHandlerCallback; STATUS carries the download percentage in arg1.
     */
    private static final int AI_SOUND_DOWNLOAD_SUCCESS = 0x1000;
    private static final int AI_SOUND_DOWNLOAD_FAILURE = 0x1001;
    private static final int AI_SOUND_DOWNLOAD_STATUS = 0x1002;
    LinearLayout container;
    TextView tvTitle;
    TextView tvAuthor;
    TextView tvDesc;
    PYView tvContentPY;// 注音内容显示
    TextView btnPY;
    TextView tvFavorite;

    TextView tvAuthorPY;

    ImageButton ibPlay;
    Button btnRecord;
    /**
     * Shared by playRecord and the synthesized-reading chain; whichever starts last replaces the
     * completion listener.
     */
    MediaPlayer mediaPlayer;
    /**
     * Set to null after every release; recordSettings creates a new recorder when it finds null.
     */
    MediaRecorder mediaRecorder;
    /**
     * Named from the MD5 of author plus title, so the same poem finds the same recording again.
     */
    File recordFile;
    /**
     * Output target of every take; it is copied or merged into recordFile and then deleted, except
     * when the user cancels the overwrite dialog.
     */
    File recordTmpFile;
    /**
     * Holds the start timestamp while recording, then the elapsed milliseconds after the stop
     * click.
     */
    long recordTime;
    /**
     * Set true only after MediaRecorder.start succeeds; playRecord and stopRecord rely on it.
     */
    boolean isRecording = false;
    DataLoader dataLoader;
    private ContentViewModel contentViewModel;
    private Poem poem;
    String recordFileName;
    LinearLayout recordBar;
    //听ai朗读
    Button btnAIRead;
    AISoundUtils aiSoundUtils;
    List<File> soundFiles;
    /**
     * Index of the next sound file to play; playSound advances it after each start, and the
     * completion listener compares it with soundFiles.size().
     */
    int aiSoundFileIndex = 0;
    /**
     * Speaking speed passed to getAllSounds, read from the "ai_sound_speed" preference (default
     * 3).
     */
    int aiSoundSpeed;
    List<String> paragraphs;//文章分段落
    //放大缩小的图片
    ImageView ivFontSmall;
    ImageView ivFontBig;
    /**
     * Bound to the main looper, so messages from the download thread are handled on the UI thread,
     * where the views may be changed.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new MyHandlerCallback());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_more);
        // Observers are registered before any value is set; they first fire at setPoem below and
        // inside the posted runnable at the end of onCreate.
        contentViewModel = new ViewModelProvider(this).get(ContentViewModel.class);
        contentViewModel.getTextSizeMutableLiveData().observe(this, textSizeMode -> {
            Log.d(TAG, MessageFormat.format("textSizeMode : {0}", textSizeMode));
            // The mode selects a row of Commons.POEM_FONT_SIZE: column 0 is the title, 1 the
            // author, 2 the content and 3 the description; the author's pinyin uses half the
            // content size, e.g. 20 gives 10sp.
            int[] size = Commons.POEM_FONT_SIZE[textSizeMode];
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size[0]);
            tvAuthor.setTextSize(TypedValue.COMPLEX_UNIT_SP, size[1]);
            tvAuthorPY.setTextSize(TypedValue.COMPLEX_UNIT_SP, size[2] * 0.5f);
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, size[3]);
            // Converts the sp size to pixels before passing it to the pinyin view, unlike the
            // TextViews above, which take an sp unit directly.
            tvContentPY.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size[2], getResources().getDisplayMetrics()));
            tvContentPY.redraw();
            // Runs on every change, including the initial one, so the chosen mode is persisted as
            // soon as it is applied.
            saveTextSizeMode();
        });
        // Reads the poem field, which is assigned from the intent before the posted runnable that
        // first sets this value.
        contentViewModel.getPyMutableLiveData().observe(this, isShowPY -> {
            if (isShowPY) {
                btnPY.setText(getString(R.string.hide_py));
                String titlePY = AuthorUtils.getTitlePY(poem.getTitle(), Commons.language);
                // Title pinyin replaces the title only when some is found; hiding pinyin restores
                // the plain title.
                if (!TextUtils.isEmpty(titlePY)) {
                    tvTitle.setText(PaintUtils.formatPY(titlePY));
                }
                tvAuthorPY.setVisibility(View.VISIBLE);
            } else {
                btnPY.setText(getString(R.string.show_py));
                tvTitle.setText(poem.getTitle());
                tvAuthorPY.setVisibility(View.INVISIBLE);
            }
            tvContentPY.setShowPY(isShowPY);
            tvContentPY.redraw();
            savePYMode();
        });
        // Fires when setPoem is called; dataLoader must already exist by then, which is why it is
        // created before setPoem.
        contentViewModel.getPoemMutableLiveData().observe(this, poem -> {
            initBackgroundBitmap(poem);
            //标题
            tvTitle.setText(poem.getTitle());
            //作者
            tvAuthor.setText(MessageFormat.format("{0}  {1}", poem.getChaodai(), poem.getAuthor()));
            //是否收藏
            tvFavorite.setText(dataLoader.hasFavorite(this, poem) ? R.string.already_favorite : R.string.add_favorite);
            //描述
            tvDesc.setText(Html.fromHtml(poem.getDesc()));
            tvAuthorPY.setText(AuthorUtils.getAuthorPY(poem.getAuthor(), Commons.language));
            tvContentPY.setPyContent(poem.getPy());
        });
        // Views must be looked up here, before the listeners below are attached to them.
        initToolbar();
        initView();
        aiSoundUtils = new AISoundUtils();
        findViewById(R.id.tv_to_show).setOnClickListener(view -> {
            Intent intent = new Intent(this, PoemShowActivity.class);
            intent.putExtra("poem", contentViewModel.getPoem());
            startActivity(intent);
        });
        btnPY.setOnClickListener(v -> contentViewModel.switchShowPY());
        // The current favourite state is read from dataLoader rather than from the label, so each
        // click toggles whatever is stored.
        tvFavorite.setOnClickListener(v -> {
            if (!dataLoader.hasFavorite(this, contentViewModel.getPoem())) {
                dataLoader.addFavorite(this, contentViewModel.getPoem());
                Toast.makeText(this, R.string.add_favorite_success_tip, Toast.LENGTH_SHORT).show();
                tvFavorite.setText(R.string.already_favorite);
            } else {
                dataLoader.removeFavorite(this, contentViewModel.getPoem());
                tvFavorite.setText(R.string.add_favorite);
            }
        });
        tvContentPY.setOnLongClickListener(v -> {
            contentOptionDialog();
            return true;
        });

        // Modes range from 0 to 6; at 0 the decrement gives -1 and the click is ignored.
        ivFontSmall.setOnClickListener(v -> {
            int i = contentViewModel.getTextSizeMode();
            i--;
            if (i >= 0) {
                contentViewModel.setTextSizeMode(i);
            }
        });

        // At mode 6 the increment gives 7, which fails the bound, so the size stays at its
        // largest.
        ivFontBig.setOnClickListener(v -> {
            int i = contentViewModel.getTextSizeMode();
            i++;
            if (i <= 6) {
                contentViewModel.setTextSizeMode(i);
            }
        });

        ibPlay.setOnClickListener(v -> {
            playRecord();
        });
        // Without RECORD_AUDIO the click only asks for permission; the user must click again to
        // record.
        btnRecord.setOnClickListener(v -> {
            if (XXPermissions.isGrantedPermission(this, Manifest.permission.RECORD_AUDIO)) {
                if (!isRecording) {//开始录音
                    // The label is switched before startRecord, which sets it back if the recorder
                    // fails to start.
                    btnRecord.setText(R.string.record_stop);
                    startRecord();
                    recordTime = System.currentTimeMillis();
                } else {
                    stopRecord();
                    btnRecord.setText(R.string.record_start);
                    recordTime = System.currentTimeMillis() - recordTime;
                    // Takes shorter than two seconds, e.g. 1500 ms, only show a tip and are not
                    // kept; the temporary file is overwritten by the next take.
                    if (recordTime < 2000) {
                        Toast.makeText(this, R.string.record_tip1, Toast.LENGTH_SHORT).show();
                    } else {
                        // With an earlier recording present, the user chooses to overwrite, merge
                        // or cancel; otherwise the take is copied in directly.
                        if (recordFile.exists()) {
                            //出现提示框，选择是否覆盖录音文件
                            showRecordFileCoverDialog();
                        } else {
                            try {
                                copyFile(recordTmpFile, recordFile);
                            } catch (IOException e) {
                                Log.e(TAG, "复制失败！！！");
                            }
                            // Deleted even when the copy failed, so a failed copy loses the take.
                            recordTmpFile.delete();
                        }
                    }
                }
            } else {
                requestAudioPermission();
            }
        });

        //恢复录音条的显示状态
        if (getSharedPreferences("config", MODE_PRIVATE).getBoolean("record_bar_visible", true)) {
            recordBar.setVisibility(View.VISIBLE);
        } else {
            recordBar.setVisibility(View.GONE);
        }

        //文本到机器朗读设定的语速
        aiSoundSpeed = getSharedPreferences("config", MODE_PRIVATE).getInt("ai_sound_speed", 3);

        // Created before setPoem, because the poem observer and the favourite click use it.
        dataLoader = new DataLoader(Commons.language);
        poem = (Poem) getIntent().getSerializableExtra("poem");
        btnAIRead.setOnClickListener(view -> {
            // True asks getAllSounds to reuse audio already in the cache directory.
            playAISound(poem, true);
        });
        // The poem must not be null here, since its author and title build the recording's file
        // name.
        recordFileName = MD5Utils.toMd5(poem.getAuthor() + poem.getTitle());
        recordFile = new File(getCacheDir(), recordFileName + ".amr");
        recordTmpFile = new File(getCacheDir(), "tmp.amr");
        // Created here so the first take can be configured; stopRecord releases it and
        // recordSettings makes a new one.
        mediaRecorder = new MediaRecorder();
        mediaPlayer = new MediaPlayer();
        // Only resets the play icon; playRecord and the download success handler replace this
        // listener.
        mediaPlayer.setOnCompletionListener(mp -> {
            ibPlay.setImageResource(R.drawable.ic_media_play);
        });
        SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
        int poemFontSizeMode = getSharedPreferences("config", MODE_PRIVATE).getInt(Commons.KEY_TEXT_SIZE_MODE, Commons.TEXT_SIZE_NORMAL);
        contentViewModel.setPoem(poem);
        // Posting defers setting the size and pinyin mode until after onCreate returns, so the
        // observers apply them to views that are already initialised.
        tvContentPY.post(() -> {
            contentViewModel.setTextSizeMode(poemFontSizeMode);
            contentViewModel.setShowPY(config.getBoolean(Commons.KEY_SHOW_PY, true));
        });
    }

    /**
     * Offers copy (item 0) and share (item 1) of the poem's share text.
     */
    private void contentOptionDialog() {
        String[] items = new String[]{getString(R.string.copy), getString(R.string.share)};
        new AlertDialog.Builder(this).setTitle(getString(R.string.option))
                .setItems(items, (dialog, which) -> {
                    //拷贝或分享用的诗句文本
                    String text = contentViewModel.getPoem().getPoemShare().replaceAll("<br/>", "\n").replaceAll("　", "");
                    switch (which) {
                        case 0:
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // getSystemService may return null, in which case copying is silently
                            // skipped.
                            if (clipboard != null) {
                                ClipData clip = ClipData.newPlainText("text", text);
                                clipboard.setPrimaryClip(clip);
                            }
                            break;
                        case 1:
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, text);
                            // Sends the plain text through the system chooser.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(intent, getString(R.string.share)));
                            break;
                        default:
                    }
                })
                .create().show();
    }

    /**
     * Toggles playback of the saved recording; it does nothing while recording, and a click during
     * playback stops it.
     */
    private void playRecord() {
        if (isRecording) {
            return;
        }
        if (recordFile == null || !recordFile.exists()) {
            Toast.makeText(this, "录音文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mediaPlayer.isPlaying()) {
            // Reset rather than stop, so the next click starts again from a fresh data source.
            mediaPlayer.reset();
            ibPlay.setImageResource(R.drawable.ic_media_play);
            return;
        }
        mediaPlayer.reset();
        // Prepares synchronously; any of the caught exceptions abandons playback silently, leaving
        // the play icon shown.
        try {
            Log.d("", recordFile.getAbsolutePath());
            mediaPlayer.setDataSource(recordFile.getAbsolutePath());
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            return;
        } catch (SecurityException e) {
            return;
        } catch (IOException e) {
            return;
        } catch (IllegalStateException e) {
            return;
        }
        // Reinstalled here because a synthesized reading may have replaced the shared completion
        // listener.
        mediaPlayer.setOnCompletionListener(mp -> ibPlay.setImageResource(R.drawable.ic_media_play));
        mediaPlayer.start();
        ibPlay.setImageResource(R.drawable.ic_media_stop);
    }

    /**
     * Resolves a new take when a recording already exists: overwrite replaces it, merge appends
     * via AmrMergeTools, and cancel leaves both files untouched.
     */
    private void showRecordFileCoverDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.record_tip2)
                .setPositiveButton(R.string.record_tip3, (dialog, which) -> {
                    dialog.dismiss();
                    //覆盖录音文件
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
                    // The temporary take is kept; the next recording writes over it.
                    dialog.dismiss();
                })
                .setNeutralButton(R.string.record_tip5, (dialog, which) -> {
                    //合并两个录音文件
                    AmrMergeTools mergeTools = new AmrMergeTools();
                    mergeTools.merge(recordFile, recordTmpFile);
                    recordTmpFile.delete();
                    dialog.dismiss();
                }).create().show();
    }

    /**
     * Only asks on API 23 or later; on older versions nothing happens. Granting shows only a
     * toast, so recording starts on the next click.
     */
    private void requestAudioPermission() {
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
                            if (never) {
                                toast("被永久拒绝授权，请手动授予录音权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(ContentMoreActivity.this, permissions);
                            } else {
                                toast("获取录音权限失败");
                            }
                        }
                    });
        }
    }

    /**
     * 显示 Toast
     *
     * @param text 文本
     */
    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * apply() writes the preference in the background without blocking the UI thread.
     */
    private void savePYMode() {
        SharedPreferences.Editor edit = getSharedPreferences("config", MODE_PRIVATE).edit();
        edit.putBoolean(Commons.KEY_SHOW_PY, contentViewModel.getPYMode());
        edit.apply();
    }

    private void saveTextSizeMode() {
        SharedPreferences.Editor edit = getSharedPreferences("config", MODE_PRIVATE).edit();
        edit.putInt(Commons.KEY_TEXT_SIZE_MODE, contentViewModel.getTextSizeMode());
        edit.apply();
    }

    /**
     * Decrypts the asset "bg/" plus the poem's image name through an AES cipher stream and decodes
     * it; the layout background is replaced only when decoding yields a bitmap.
     */
    private void initBackgroundBitmap(Poem poem) {
        Bitmap bgBitmap = null;
        Cipher cipher = null;
        try {
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bgBitmap = BitmapFactory.decodeStream(new CipherInputStream(getResources().getAssets().open("bg/" + poem.getImg()), cipher));
        } catch (IOException e) {
            e.printStackTrace();
        }
        ConstraintLayout llRoot = findViewById(R.id.ll_root);
        if (bgBitmap != null) {
            llRoot.setBackground(new BitmapDrawable(getResources(), bgBitmap));
        }
    }

    private void initView() {
        container = findViewById(R.id.container);
        tvTitle = findViewById(R.id.tv_title);
        tvAuthor = findViewById(R.id.tv_author);
        tvContentPY = findViewById(R.id.tv_content);
        tvDesc = findViewById(R.id.tv_desc);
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
     * Navigation returns RESULT_OK with an empty intent, whereas the back key also reports
     * favoriteState.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener(v -> {
            setResult(RESULT_OK, new Intent());
            finish();
        });
    }

    /**
     * Stops any playback first, then, only while recording, stops and releases the recorder and
     * re-enables the play and reading buttons.
     */
    private void stopRecord() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.reset();
            }
        }
        if (isRecording) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was captured,
                // e.g. right after start; it is logged so that release still runs.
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
     * Stops playback, configures the recorder and starts it; the play and reading buttons stay
     * disabled until the recording stops.
     */
    private void startRecord() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                ibPlay.setImageResource(R.drawable.ic_media_play);
            }
        }
        recordSettings();
        try {
            // Prepare failures are swallowed; they make start throw below, which is handled there.
            mediaRecorder.prepare();
        } catch (IllegalStateException e) {

        } catch (IOException e) {

        }
        try {
            mediaRecorder.start();
            ibPlay.setEnabled(false);
            btnAIRead.setEnabled(false);
            isRecording = true;
        } catch (Exception e) {
            stopRecord();
            btnRecord.setText(R.string.record_start);
        }
    }

    /**
     * MediaRecorder requires the audio source, then the output format, then the encoder, in that
     * order; any failure is swallowed and surfaces at prepare or start.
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
            // On a recorder error the recorder is dropped so the next take recreates it; stop may
            // throw on a recorder in error.
            mediaRecorder.setOnErrorListener((mr, what, extra) -> {
                if (mediaRecorder != null) {
                    try {
                        mediaRecorder.stop();
                    } catch (RuntimeException e) {
                    }
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
                isRecording = false;
                ibPlay.setEnabled(true);
                btnAIRead.setEnabled(true);
                btnRecord.setText(R.string.record_start);
                Toast.makeText(this, "录音发生错误", Toast.LENGTH_SHORT).show();
            });
        } catch (Exception e) {
        }
    }

    /**
     * Back returns the current favourite state to the caller in "favoriteState".
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("favoriteState", dataLoader.hasFavorite(this, contentViewModel.getPoem()));
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables all three buttons when the screen returns, even though a reading may have
        // left them disabled.
        btnRecord.setEnabled(true);
        ibPlay.setEnabled(true);
        btnAIRead.setEnabled(true);
    }

    @Override
    protected void onPause() {
        // Ends any recording and playback when leaving the screen, resets both button labels and
        // sets the exit flag on aiSoundUtils.
        stopRecord();
        btnRecord.setText(R.string.record_start);
        btnAIRead.setText(R.string.ai_read);
        aiSoundUtils.setExit(true);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Released here because the player is created once in onCreate and reused for every
        // playback.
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
     * 朗读诗文，正在朗读时则停止
     *
     * @param poem     诗文
     * @param useCache 是否使用已缓存的朗读音频
     */
    private void playAISound(Poem poem, boolean useCache) {
        //正在朗读则取消朗读
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            // Any playback counts, so this also stops a playing recording; the completion listener
            // does not fire on stop, which ends the chain.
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
            // The index and list are reset so a new reading starts from the first file.
            aiSoundFileIndex = 0;
            soundFiles = new ArrayList<>();
            NetworkUtils networkUtils = new NetworkUtils();
            if (networkUtils.isNetworkConnected(this)) {
                // Runs off the UI thread; it writes paragraphs and soundFiles, which the main
                // thread reads only after the success message arrives.
                new Thread(() -> {
                    // Splits the poem with a parameter of 4 before fetching audio for each part.
                    paragraphs = aiSoundUtils.getParagraphs(poem, 4);
                    soundFiles = aiSoundUtils.getAllSounds(paragraphs, aiSoundSpeed, getCacheDir(), useCache, progress -> {
                        Message msg = handler.obtainMessage(AI_SOUND_DOWNLOAD_STATUS);
                        msg.arg1 = progress;
                        handler.sendMessage(msg);
                    });
                    // A null result means the download failed; a non-null list starts playback.
                    if (soundFiles != null) {
                        handler.sendEmptyMessage(AI_SOUND_DOWNLOAD_SUCCESS);
                    } else {
                        handler.sendEmptyMessage(AI_SOUND_DOWNLOAD_FAILURE);
                    }
                }).start();
            } else {
                // With no network the buttons and label are restored at once and no thread is
                // started.
                Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                btnAIRead.setEnabled(true);
                btnAIRead.setText(R.string.ai_read);
                btnRecord.setEnabled(true);
                ibPlay.setEnabled(true);
            }
        }
    }

    /**
     * Plays one file and advances aiSoundFileIndex, so the completion listener set on success
     * picks the next file; e.g. with three files the indexes go 0, 1, 2, and at 3 the labels are
     * restored.
     */
    private void playSound(File aiSoundFile) {
        if (null != mediaPlayer) {
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(aiSoundFile.getAbsolutePath());
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // A file that cannot be prepared reuses the failure message, which re-enables the
                // buttons and ends the chain.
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
     * 复制文件
     *
     * @param sourceFile 源文件
     * @param targetFile 目标文件
     * @throws IOException
     */
    public void copyFile(File sourceFile, File targetFile) throws IOException {
        // A missing source is only logged; opening it below throws FileNotFoundException, an
        // IOException, to the caller.
        if (!sourceFile.exists()) {
            Log.e("", "sourceFile not exist");
        } else {
            Log.e("", sourceFile.getAbsolutePath() + "  " + sourceFile.length());
        }
        // Try-with-resources closes both streams; the target is truncated first, then filled in 8
        // KB chunks until read returns -1.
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
     * Handles the download thread's messages on the main looper; returning true marks each one as
     * handled.
     */
    class MyHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case AI_SOUND_DOWNLOAD_STATUS:
                    // Shows the progress percentage, e.g. arg1 = 40 displays "40%".
                    btnAIRead.setText(MessageFormat.format("{0}%", String.valueOf(msg.arg1)));
                    break;
                case AI_SOUND_DOWNLOAD_SUCCESS:
                    btnAIRead.setEnabled(true);
                    // Chains the files: each completion plays the next one until the index reaches
                    // the list size, then the buttons and label are restored.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        if (aiSoundFileIndex < soundFiles.size()) {
                            playSound(soundFiles.get(aiSoundFileIndex));
                        } else {
                            btnAIRead.setText(R.string.ai_read);
                            btnRecord.setEnabled(true);
                            ibPlay.setEnabled(true);
                        }
                    });
                    // Starts the first file; aiSoundFileIndex is 0 here because playAISound reset
                    // it.
                    playSound(soundFiles.get(aiSoundFileIndex));
                    btnAIRead.setText(R.string.ai_sound_reading);
                    break;
                case AI_SOUND_DOWNLOAD_FAILURE:
                    // Shows a toast and restores all three buttons and the reading label.
                    Toast.makeText(ContentMoreActivity.this, R.string.ai_sound_failure, Toast.LENGTH_SHORT).show();
                    btnAIRead.setEnabled(true);
                    btnAIRead.setText(R.string.ai_read);
                    btnRecord.setEnabled(true);
                    ibPlay.setEnabled(true);
                    break;
            }
            return true;
        }
    }
}
