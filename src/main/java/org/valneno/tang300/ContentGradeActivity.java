/*
 * Shows one poem with its title, author, pinyin text, notes and encrypted background image, and
 * lets the user resize text, toggle pinyin, favorite, copy or share the poem, record and replay
 * their own reading, and hear a downloaded AI reading. Text size mode, pinyin visibility and the
 * current poem live in ContentViewModel, and the observers registered in onCreate redraw the views
 * and save the settings to the "config" preferences on each change. A recording always goes to a
 * temporary AMR file in the cache directory and is then copied, overwritten or merged into a
 * per-poem file. The AI reading downloads sound files on a worker thread, reports progress to a
 * main-looper Handler, and plays the files one after another. Recording, playback and AI reading
 * share one MediaPlayer, and each disables the others' buttons while it is busy.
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
import java.io.InputStream;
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

public class ContentGradeActivity extends AdActivity {

    /**
     * Handler message codes. The worker thread sends SUCCESS or FAILURE once when the download
     * ends, and sends STATUS repeatedly with the percent in arg1. playSound also reuses FAILURE
     * when a file cannot be prepared.
     */
    private static final int AI_SOUND_DOWNLOAD_SUCCESS = 4096;
    private static final int AI_SOUND_DOWNLOAD_FAILURE = 4097;
    private static final int AI_SOUND_DOWNLOAD_STATUS = 4098;

    private static final String TAG = "ContentGradeActivity";

    private ContentViewModel contentViewModel;

    Button btnAIRead;

    LinearLayout container;

    TextView tvTitle;

    TextView tvAuthor;

    PYView tvContentPY;

    TextView tvDesc;

    TextView tvZhu;

    DataLoader dataLoader;

    ImageView ivEnter;

    TextView tvAuthorPY;

    TextView btnPY;

    TextView tvFavorite;

    ImageView ivFontSmall;

    ImageView ivFontBig;

    ImageButton ibPlay;

    Button btnRecord;

    LinearLayout recordBar;

    /**
     * Set true only after mediaRecorder.start succeeds, and cleared by stopRecord or the
     * recorder's error listener. While it is true, playRecord does nothing and stopRecord actually
     * stops the recorder.
     */
    boolean isRecording = false;

    /**
     * Created in onCreate, then released and set to null by stopRecord or the error listener.
     * recordSettings recreates it before the next recording, because a released MediaRecorder
     * cannot be reused.
     */
    MediaRecorder mediaRecorder;

    /**
     * Every recording is written to this one fixed cache file. It reaches recordFile only after
     * the two-second length check and, if needed, the overwrite or merge choice.
     */
    File recordTmpFile;

    /**
     * Per-poem recording that playRecord plays. Its name comes from recordFileName, so the same
     * poem maps to the same file on every visit.
     */
    File recordFile;

    String recordFileName;

    MediaPlayer mediaPlayer;

    Author author = null;

    /**
     * Filled by the download worker thread. soundFiles is read on the main thread only after the
     * SUCCESS message, and a null result from getAllSounds means the download failed.
     */
    List<String> paragraphs;

    List<File> soundFiles;

    private Poem poem;

    AISoundUtils aiSoundUtils;

    /**
     * Holds the start timestamp while recording. On stop it is overwritten with the elapsed
     * milliseconds.
     */
    long recordTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_extra);
        contentViewModel = new ViewModelProvider(this).get(ContentViewModel.class);
        // The font buttons keep the mode within 0..6. The row is indexed as 0 title, 1 author, 2
        // poem text (author pinyin uses half of it), and 3 description and notes. Every change is
        // also saved, so the next poem opens at the same size.
        contentViewModel.getTextSizeMutableLiveData().observe(this, textSizeMode -> {
            Log.d(TAG, MessageFormat.format("textSizeMode : {0}", textSizeMode));
            int[] textSizes = Commons.POEM_FONT_SIZE[textSizeMode];
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[0]);
            tvAuthor.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[1]);
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[3]);
            tvZhu.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[3]);
            tvAuthorPY.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[2] * 0.5f);
            // Unlike the other views, PYView is given a pixel value converted from sp through the
            // display metrics, and redraw is called after the size changes.
            tvContentPY.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizes[2],
                    getResources().getDisplayMetrics()));
            tvContentPY.redraw();
            saveTextSizeMode();
        });
        // Reads the poem field, which is assigned at 290 before the posted setShowPY call runs. If
        // the title pinyin is empty, the title keeps whatever text it already shows.
        contentViewModel.getPyMutableLiveData().observe(this, showPY -> {
            if (showPY) {
                btnPY.setText(getString(R.string.hide_py));
                String titlePy = AuthorUtils.getTitlePY(poem.getTitle(), Commons.language);
                if (!TextUtils.isEmpty(titlePy)) {
                    tvTitle.setText(PaintUtils.formatPY(titlePy));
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
        // LiveData delivers values only once the activity is started. So this observer runs after
        // onCreate has found the views, created dataLoader and called setPoem. The author lookup
        // decides whether the enter arrow shows and whether tapping the author opens the intro.
        contentViewModel.getPoemMutableLiveData().observe(this, poem -> {
            initBackgroundBitmap(poem);
            tvTitle.setText(poem.getTitle());
            tvAuthor.setText(MessageFormat.format("{0}  {1}", poem.getChaodai(), poem.getAuthor()));
            tvFavorite.setText(dataLoader.hasFavorite(this, poem)
                    ? R.string.already_favorite
                    : R.string.add_favorite);
            tvDesc.setText(Html.fromHtml(poem.getDesc()));
            tvZhu.setText(Html.fromHtml(poem.getZhu()));
            author = new AuthorUtils().getIntro(poem.getAuthor(), Commons.language);
            if (author != null) {
                ivEnter.setVisibility(View.VISIBLE);
            } else {
                ivEnter.setVisibility(View.GONE);
            }
            tvAuthorPY.setText(AuthorUtils.getAuthorPY(poem.getAuthor(), Commons.language));

            tvContentPY.setPyContent(poem.getPy());
        });
        // Must run before the listeners below, which use the view fields found here.
        initToolbar();
        initView();
        aiSoundUtils = new AISoundUtils();
        findViewById(R.id.tv_to_show).setOnClickListener(v -> {
            Intent intent = new Intent(ContentGradeActivity.this, PoemShowActivity.class);
            intent.putExtra("poem", contentViewModel.getPoem());
            startActivity(intent);
        });
        // Only flips the flag in the view model. The pinyin observer above does the redraw and the
        // save.
        btnPY.setOnClickListener(v -> {
            contentViewModel.switchShowPY();
        });

        // Toggles the favorite state through dataLoader and updates the label itself, because the
        // poem observer sets it only once.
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

        // The arrow and the author pinyin forward their taps to tvAuthor, so the
        // AuthorIntroActivity launch lives in one place.
        ivEnter.setOnClickListener(v -> {
            tvAuthor.performClick();
        });

        tvAuthorPY.setOnClickListener(v -> {
            tvAuthor.performClick();
        });

        tvAuthor.setOnClickListener(v -> {
            if (author != null) {
                Intent intent = new Intent(ContentGradeActivity.this, AuthorIntroActivity.class);
                intent.putExtra("authorIntro", contentViewModel.getPoem().getAuthor() + "：" + author.getIntro());
                intent.putExtra("author", contentViewModel.getPoem().getAuthor());
                startActivity(intent);
            }
        });
        tvContentPY.setOnLongClickListener(v -> {
            contentOptionDialog();
            return true;
        });

        ivFontSmall.setOnClickListener(v -> {
            // For example, pressing small at mode 0 gives -1, which is ignored, and pressing big
            // at mode 6 gives 7, which is also ignored.
            int mode = contentViewModel.getTextSizeMode() - 1;
            if (mode >= 0) {
                contentViewModel.setTextSizeMode(mode);
            }
        });
        ivFontBig.setOnClickListener(v -> {
            int mode = contentViewModel.getTextSizeMode() + 1;
            if (mode <= 6) {
                contentViewModel.setTextSizeMode(mode);
            }
        });
        ibPlay.setOnClickListener(v -> {
            playRecord();
        });

        btnRecord.setOnClickListener(v -> {
            // Without RECORD_AUDIO the click only asks for permission, and the user must tap again
            // after granting it. With permission, the button alternates between starting and
            // stopping a recording.
            if (XXPermissions.isGrantedPermission(this, Manifest.permission.RECORD_AUDIO)) {
                if (!isRecording) {
                    btnRecord.setText(R.string.record_stop);
                    startRecord();
                    // The timestamp is taken after startRecord. If start fails, isRecording stays
                    // false, and the next click starts again instead of stopping.
                    recordTime = System.currentTimeMillis();
                } else {
                    stopRecord();
                    btnRecord.setText(R.string.record_start);
                    recordTime = System.currentTimeMillis() - recordTime;
                    // Example: started at 10,000 ms and stopped at 11,500 ms gives 1,500, which is
                    // under 2,000. The tip is shown and the temporary file is left unused.
                    if (recordTime < 2000) {
                        Toast.makeText(this, R.string.record_tip1, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // If an earlier recording exists, the user picks what to do in a dialog.
                    // Otherwise the temporary file is copied into place and then deleted.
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

        // The record bar is shown unless "record_bar_visible" has been saved as false.
        boolean visible = getSharedPreferences("config", Context.MODE_PRIVATE)
                .getBoolean("record_bar_visible", true);
        recordBar.setVisibility(visible ? View.VISIBLE : View.GONE);

        // The AI reading speed defaults to 3 and is passed unchanged to getAllSounds.
        aiSoundSpeed = getSharedPreferences("config", Context.MODE_PRIVATE)
                .getInt("ai_sound_speed", 3);


        dataLoader = new DataLoader(Commons.language);
        // The poem extra must be present, since the following lines read its author and title.
        poem = (Poem) getIntent().getSerializableExtra("poem");

        btnAIRead.setOnClickListener(v -> {
            playAISound(poem, true);
        });

        // Hashing author plus title gives every poem its own fixed file name in the cache
        // directory.
        recordFileName = MD5Utils.toMd5(poem.getAuthor() + poem.getTitle());
        recordFile = new File(getCacheDir(), recordFileName + ".amr");
        recordTmpFile = new File(getCacheDir(), "tmp.amr");
        mediaRecorder = new MediaRecorder();
        mediaPlayer = new MediaPlayer();
        // This first completion listener only resets the play icon. playRecord and the AI success
        // handler later replace it with their own.
        mediaPlayer.setOnCompletionListener(mp -> {
            ibPlay.setImageResource(R.drawable.ic_media_play);
        });
        contentViewModel.setPoem(poem);
        SharedPreferences preferences = getSharedPreferences("config"
                , Context.MODE_PRIVATE);
        int poemFontSizeMode = getSharedPreferences("config"
                , Context.MODE_PRIVATE)
                .getInt(Commons.KEY_TEXT_SIZE_MODE, Commons.TEXT_SIZE_NORMAL);
        // Posted so the saved size and pinyin mode are applied once the view is attached. The
        // observers then save the same values back to preferences.
        tvContentPY.post(() -> {
            contentViewModel.setTextSizeMode(poemFontSizeMode);
            contentViewModel.setShowPY(preferences.getBoolean(Commons.KEY_SHOW_PY, true));
        });
    }

    /**
     * Option index 0 copies and index 1 shares. Both use getPoemShare with "<br/>" turned into
     * line breaks and full-width spaces removed.
     */
    private void contentOptionDialog() {
        String[] options = {getString(R.string.copy), getString(R.string.share)};
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.option))
                .setItems(options, (dialog, which) -> {
                    String copyText = contentViewModel.getPoem().getPoemShare()
                            .replaceAll("<br/>", "\n")
                            .replaceAll("　", "");
                    if (which == 0) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // getSystemService can return null, in which case copying silently does
                        // nothing.
                        if (clipboard != null) {
                            ClipData clip = ClipData.newPlainText("text", copyText);
                            clipboard.setPrimaryClip(clip);
                        }
                    } else if (which == 1) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, copyText);
                        // The send intent gets FLAG_ACTIVITY_NEW_TASK before it is wrapped in a
                        // chooser titled with the share string.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(intent, getString(R.string.share)));
                    }
                }).create().show();
    }

    /**
     * Toggles playback of recordFile: a tap while playing stops it, and a tap while idle starts
     * it. Taps are ignored during recording, and a toast shows when no recording exists yet.
     */
    private void playRecord() {
        if (isRecording) {
            return;
        }
        if (recordFile != null && recordFile.exists()) {
            if (mediaPlayer.isPlaying()) {
                // reset returns the player to its idle state. MediaPlayer accepts setDataSource
                // only in that state, which is why both branches call it.
                mediaPlayer.reset();
                ibPlay.setImageResource(R.drawable.ic_media_play);
            } else {
                mediaPlayer.reset();
                try {
                    Log.d("", recordFile.getAbsolutePath());
                    mediaPlayer.setDataSource(recordFile.getAbsolutePath());
                    mediaPlayer.prepare();
                } catch (IllegalArgumentException | IOException | IllegalStateException | SecurityException ignored) {
                    // Any setup failure returns silently and leaves the icon on play.
                    return;
                }
                // Installed again because the AI reading may have left its chaining listener on
                // the shared player.
                mediaPlayer.setOnCompletionListener(mp -> ibPlay.setImageResource(R.drawable.ic_media_play));
                mediaPlayer.start();
                ibPlay.setImageResource(R.drawable.ic_media_stop);
            }
        } else {
            Toast.makeText(this, "录音文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The positive button replaces the old recording with the new one. The negative button keeps
     * the old one and leaves the temporary file in place. The neutral button passes both files to
     * AmrMergeTools.merge and then deletes the temporary file.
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
                }).setNegativeButton(R.string.record_tip4, (dialog, which) -> {
                    dialog.dismiss();
                }).setNeutralButton(R.string.record_tip5, (dialog, which) -> {
                    new AmrMergeTools().merge(recordFile, recordTmpFile);
                    recordTmpFile.delete();
                    dialog.dismiss();
                }).create().show();
    }

    private void requestAudioPermission() {
        // Below API 23 no request is made, since the platform grants RECORD_AUDIO at install time
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            XXPermissions.with(this)
                    // 申请单个权限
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
                            // On permanent denial the only way forward is the system settings
                            // page, which XXPermissions opens.
                            if (never) {
                                toast("被永久拒绝授权，请手动授予录音权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(ContentGradeActivity.this, permissions);
                            } else {
                                toast("获取录音权限失败");
                            }
                        }
                    });
        }
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * apply writes asynchronously, so calling this on every observer change does not block the UI
     * thread.
     */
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
     * The background image is an AES-encrypted asset under "bg/". If opening or decoding fails,
     * bgBitmap stays null and the root layout keeps its existing background.
     */
    private void initBackgroundBitmap(Poem poem) {
        Cipher cipher = null;
        try {
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap bgBitmap = null;
        try {
            InputStream inputStream = this.getResources().getAssets().open("bg/" + poem.getImg());
            // CipherInputStream decrypts the data as BitmapFactory reads it, so no decrypted copy
            // is written anywhere.
            bgBitmap = BitmapFactory.decodeStream(new CipherInputStream(inputStream, cipher));
        } catch (IOException e) {
            e.printStackTrace();
        }
        ConstraintLayout rootLayout = findViewById(R.id.ll_root);
        if (bgBitmap != null)
            rootLayout.setBackground(new BitmapDrawable(getResources(), bgBitmap));
    }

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
        toolbar.setNavigationIcon(R.drawable.ic_left);
        // The toolbar back arrow finishes with RESULT_OK and an empty intent. The hardware back
        // key in onKeyDown also returns favoriteState.
        toolbar.setNavigationOnClickListener(v -> {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * Can be called when nothing is recording, as onPause does. In that case it only resets a
     * playing player.
     */
    private void stopRecord() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }
        if (isRecording) {
            try {
                // MediaRecorder.stop throws a RuntimeException, for example when too little was
                // recorded. It is caught so that release still runs.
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
     * Stops any playback, configures a fresh recorder writing to recordTmpFile, then prepares and
     * starts it.
     */
    private void startRecord() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            ibPlay.setImageResource(R.drawable.ic_media_play);
        }
        recordSettings();
        try {
            // A prepare failure is ignored. The following start call then fails, and the catch
            // below restores the record button label.
            mediaRecorder.prepare();
        } catch (IllegalStateException | IOException ignored) {

        }
        try {
            mediaRecorder.start();
            // Playback and AI reading are disabled during recording so that the shared player
            // stays idle. stopRecord and onResume enable them again.
            ibPlay.setEnabled(false);
            btnAIRead.setEnabled(false);
            isRecording = true;
        } catch (Exception e) {
            stopRecord();
            btnRecord.setText(R.string.record_start);
        }
    }

    /**
     * MediaRecorder needs the source, format, encoder and output file set in this order before
     * prepare. Any configuration exception is swallowed here and shows up later in startRecord.
     */
    private void recordSettings() {
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }

        try {
            //设置音频的输入，从MIC输入
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //设置音频输出格式
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            //设置音频的编码为AMR_NB
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            //设置录制文件位置
            mediaRecorder.setOutputFile(recordTmpFile.getAbsolutePath());
            //设置一个错误监听器
            mediaRecorder.setOnErrorListener((mr, what, extra) -> {
                // The error callback can run after stopRecord has dropped the recorder, hence the
                // null check. stop may throw on a recorder in error.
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
                Toast.makeText(this, "录音发生错误", Toast.LENGTH_SHORT).show();
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * 监听键盘点击事件
     *
     * @param keyCode 物理按键
     * @param event   操作事件
     * @return 是否已处理该事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下back键时返回收藏状态并关闭页面
            Intent intent = new Intent();
            intent.putExtra("favoriteState", dataLoader.hasFavorite(ContentGradeActivity.this, contentViewModel.getPoem()));
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        btnRecord.setEnabled(true);
        ibPlay.setEnabled(true);
        btnAIRead.setEnabled(true);
    }

    @Override
    protected void onPause() {
        // Ends any recording without moving the temporary file into place, resets both button
        // labels, and calls setExit(true) on aiSoundUtils before the activity leaves the
        // foreground.
        stopRecord();
        btnRecord.setText(R.string.record_start);
        btnAIRead.setText(R.string.ai_read);
        aiSoundUtils.setExit(true);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The shared player is released only here, since it is reused across recordings and AI
        // readings.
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
     * Speed read from preferences in onCreate and passed to getAllSounds.
     */
    int aiSoundSpeed;

    /**
     * Acts as a toggle. If the shared player is playing, whether AI audio or the user's recording,
     * it is stopped and the buttons are restored. Otherwise a new download starts, with useCache
     * passed through to getAllSounds.
     */
    private void playAISound(Poem poem, boolean useCache) {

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
            // The index and list are reset before each download, so a new reading always starts at
            // the first file.
            aiSoundFileIndex = 0;
            soundFiles = new ArrayList<>();

            boolean isConnected = new NetworkUtils().isNetworkConnected(this);
            // Without a connection, the UI is restored straight away and no thread is started.
            if (!isConnected) {
                Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                btnAIRead.setEnabled(true);
                btnAIRead.setText(R.string.ai_read);
                btnRecord.setEnabled(true);
                ibPlay.setEnabled(true);
            } else {
                // The worker thread never touches views. Progress, success and failure all go
                // through the main-looper handler.
                new Thread(() -> {
                    paragraphs = aiSoundUtils.getParagraphs(poem, 4);
                    soundFiles = aiSoundUtils.getAllSounds(paragraphs, aiSoundSpeed, getCacheDir(), useCache,
                            percent -> {
                                Message msg = handler.obtainMessage(AI_SOUND_DOWNLOAD_STATUS);
                                msg.arg1 = percent;
                                handler.sendMessage(msg);
                            });
                    if (soundFiles != null) {
                        handler.sendEmptyMessage(AI_SOUND_DOWNLOAD_SUCCESS);
                    } else {
                        handler.sendEmptyMessage(AI_SOUND_DOWNLOAD_FAILURE);
                    }
                }).start();
            }
        }
    }

    int aiSoundFileIndex = 0;

    /**
     * Bound to the main looper so MyHandlerCallback can update views and the MediaPlayer from the
     * worker thread's messages.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new MyHandlerCallback());

    class MyHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // SUCCESS installs a completion listener that plays the files in order, then starts
            // the first one. FAILURE and STATUS only update the toast and the buttons.
            switch (msg.what) {
                case AI_SOUND_DOWNLOAD_SUCCESS:
                    btnAIRead.setEnabled(true);
                    mediaPlayer.setOnCompletionListener(mp -> {
                        // Example with 3 files: playing file 0 moves the index to 1, then 2, then
                        // 3. The completion after the last file finds 3 not less than 3 and
                        // restores the buttons.
                        if (aiSoundFileIndex < soundFiles.size()) {
                            playSound(soundFiles.get(aiSoundFileIndex));
                        } else {
                            btnAIRead.setText(R.string.ai_read);
                            btnRecord.setEnabled(true);
                            ibPlay.setEnabled(true);
                        }
                    });
                    playSound(soundFiles.get(aiSoundFileIndex));
                    btnAIRead.setText(R.string.ai_sound_reading);
                    break;
                case AI_SOUND_DOWNLOAD_FAILURE:
                    Toast.makeText(ContentGradeActivity.this, R.string.ai_sound_failure, Toast.LENGTH_SHORT).show();
                    btnAIRead.setEnabled(true);
                    btnAIRead.setText(R.string.ai_read);
                    btnRecord.setEnabled(true);
                    ibPlay.setEnabled(true);
                    break;
                case AI_SOUND_DOWNLOAD_STATUS:
                    // For example, arg1 of 45 shows the label "45%" while downloading.
                    btnAIRead.setText(MessageFormat.format("{0}%", String.valueOf(msg.arg1)));
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Prepares synchronously, starts playback, and only then increments aiSoundFileIndex. That way
     * the completion listener picks the next file.
     */
    private void playSound(File file) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(file.getAbsolutePath());
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // A file that cannot be prepared goes to the FAILURE case, which shows the failure
                // toast and re-enables the buttons.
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
     * A missing source makes the FileInputStream constructor throw FileNotFoundException, an
     * IOException, which reaches the caller. The target is truncated and rewritten, and
     * try-with-resources closes both streams on success or failure.
     */
    public void copyFile(File sourceFile, File targetFile) throws IOException {
        if (!sourceFile.exists()) {
            Log.e("", "sourceFile not exist");
        } else {
            Log.e("", sourceFile.getAbsolutePath() + "  " + sourceFile.length());
        }
        try (BufferedInputStream inBuff = new BufferedInputStream(new FileInputStream(sourceFile))) {
            try (BufferedOutputStream outBuff = new BufferedOutputStream(new FileOutputStream(targetFile))) {
                //缓冲数组
                byte[] bytes = new byte[1024 * 8];
                int len;
                // Copies 8 KB at a time. read returns -1 at end of file, and only len bytes of
                // each chunk are written.
                while ((len = inBuff.read(bytes)) != -1) {
                    outBuff.write(bytes, 0, len);
                }
                //刷新此缓冲的输出流
                outBuff.flush();
            }
        }
    }

}
