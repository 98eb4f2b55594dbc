/*
 * Shows and edits the settings stored in the "config" SharedPreferences. showSettings writes the
 * saved values into the widgets while updating is true, so the change listeners, which also fire
 * for changes made by code, skip saving. Changes made by the user are saved at once, and some take
 * effect immediately: dark mode through applyDarkMode, language by restarting the task. The AI
 * test button downloads speech for the sample poem on a background thread and plays it with a
 * lazily created MediaPlayer, switching between play and stop.
 */
package org.valneno.tang300;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.valneno.business.AISoundUtils;
import org.valneno.business.Commons;
import org.valneno.business.EverydayPoemUtils;
import org.valneno.business.LanguageUtil;
import org.valneno.business.NetworkUtils;
import org.valneno.tang300.databinding.ActivitySettingsBinding;

/**
 * 设置：界面语言、录音栏、AI 朗读语速、启动时的每日诗词、多音字、深色模式，所有设置保存在 "config" 中。
 */
public class SettingsActivity extends AppCompatActivity {

    // AI 朗读语速（AISoundUtils 请求中的 spd），默认 3 为正常
    private static final int AI_SPEED_SLOW = 1;
    private static final int AI_SPEED_NORMAL = 3;
    private static final int AI_SPEED_FAST = 5;

    private ActivitySettingsBinding binding;
    private SharedPreferences config;
    // 为 true 时是程序在显示已保存的设置，监听器不保存
    private boolean updating;
    /**
     * The original button text, restored after playback ends, is stopped or fails.
     */
    private CharSequence aiTestLabel;
    private final AISoundUtils aiSoundUtils = new AISoundUtils();
    /**
     * Created on the first successful download and reused after that; released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * 按保存的深色模式设置生效，应用启动时和修改设置时调用。
     */
    public static void applyDarkMode(Context context) {
        SharedPreferences config = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // With the switch off, the stored mode is ignored and light mode is forced; e.g. the
        // switch on with MODE_NIGHT_YES saved gives dark mode whatever the system setting.
        AppCompatDelegate.setDefaultNightMode(config.getBoolean(Commons.KEY_DARK_MODE_OPEN, false)
                ? config.getInt(Commons.KEY_DARK_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                : AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        binding.toolbar.setNavigationIcon(R.drawable.ic_left);
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        // This activity is not an AdActivity, so it sets its ad container's visibility itself.
        binding.adContainer.setVisibility(BuildConfig.showAD ? View.VISIBLE : View.GONE);
        config = getSharedPreferences("config", MODE_PRIVATE);
        aiTestLabel = binding.btnAiTest.getText();

        // Runs before the listeners are attached; the updating flag also covers the later call
        // from the reset button.
        showSettings();
        // 示例文字：当天的每日诗词，随简繁设置显示
        EverydayPoemUtils poemUtils = new EverydayPoemUtils(Commons.language);
        // Uses Commons.language as of onCreate; a language change rebuilds this activity, which
        // refreshes the sample.
        binding.tvExample.setText(poemUtils.getPoem(poemUtils.getPoemsMap(), new Date()).getContent());

        binding.languageGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (!updating) {
                // Any id other than rb_ft selects simplified.
                changeLanguage(checkedId == R.id.rb_ft ? Commons.FTLanguage : Commons.JTLanguage);
            }
        });
        binding.ckbRecordBar.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!updating) {
                config.edit().putBoolean("record_bar_visible", isChecked).apply();
            }
        });
        binding.rgAiSound.setOnCheckedChangeListener((group, checkedId) -> {
            if (!updating) {
                // An unknown id falls back to normal speed.
                config.edit().putInt("ai_sound_speed", checkedId == R.id.rb_ai_sound_slow ? AI_SPEED_SLOW
                        : checkedId == R.id.rb_ai_sound_fast ? AI_SPEED_FAST : AI_SPEED_NORMAL).apply();
            }
        });
        binding.btnAiTest.setOnClickListener(v -> playAISound());
        binding.tvAiSound.setOnClickListener(v -> playAISound());
        binding.switchShowDiaryPoemOnStart.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Runs even while updating, so the dependent switch's enabled state follows this one.
            binding.switchShowDiaryPoemOnStartOnce.setEnabled(isChecked);
            if (!updating) {
                config.edit().putBoolean("show_diary_poem_onstart", isChecked).apply();
            }
        });
        binding.switchShowDiaryPoemOnStartOnce.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!updating) {
                config.edit().putBoolean("show_diary_poem_onstart_once", isChecked).apply();
            }
        });
        binding.switchShowDyzMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!updating) {
                config.edit().putBoolean(Commons.KEY_SHOW_DYZ, isChecked).apply();
            }
        });
        binding.switchDarkMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setEnabled(binding.rgDarkMode, isChecked);
            if (!updating) {
                config.edit().putBoolean(Commons.KEY_DARK_MODE_OPEN, isChecked).apply();
                // setDefaultNightMode recreates running AppCompat activities when the effective
                // mode changes, so the change shows at once.
                applyDarkMode(this);
            }
        });
        binding.rgDarkMode.setOnCheckedChangeListener((group, checkedId) -> {
            if (!updating) {
                config.edit().putInt(Commons.KEY_DARK_MODE, checkedId == R.id.rb_dark_mode_dark ? AppCompatDelegate.MODE_NIGHT_YES
                        : checkedId == R.id.rb_dark_mode_light ? AppCompatDelegate.MODE_NIGHT_NO
                        : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM).apply();
                applyDarkMode(this);
            }
        });
        binding.tvAbout.setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));
        // Removing the keys makes every getter fall back to its default. showSettings then redraws
        // the widgets without saving, and applyDarkMode reverts to light because the switch
        // defaults to off.
        binding.reset.setOnClickListener(v -> {
            // 界面语言不在此列：它的初值取自系统语言，由用户自己选择
            config.edit().remove("record_bar_visible").remove("ai_sound_speed")
                    .remove("show_diary_poem_onstart").remove("show_diary_poem_onstart_once")
                    .remove(Commons.KEY_SHOW_DYZ).remove(Commons.KEY_DARK_MODE_OPEN).remove(Commons.KEY_DARK_MODE)
                    .apply();
            showSettings();
            applyDarkMode(this);
        });
    }

    /**
     * 各控件显示已保存的值（未保存的显示默认值，与读取这些设置的界面一致）。
     */
    private void showSettings() {
        // RadioGroup.check and setChecked call their listeners synchronously, so the flag must be
        // set before the first call and cleared after the last.
        updating = true;
        // The language comes from Commons.language rather than config; changeLanguage keeps the
        // two in step.
        binding.languageGroup.check(Commons.language == Commons.FTLanguage ? R.id.rb_ft : R.id.rb_jt);
        binding.ckbRecordBar.setChecked(config.getBoolean("record_bar_visible", true));
        int speed = config.getInt("ai_sound_speed", AI_SPEED_NORMAL);
        // E.g. a stored 2 shows slow and a stored 4 shows fast, just as the saved values 1 and 5
        // do.
        binding.rgAiSound.check(speed < AI_SPEED_NORMAL ? R.id.rb_ai_sound_slow
                : speed > AI_SPEED_NORMAL ? R.id.rb_ai_sound_fast : R.id.rb_ai_sound_normal);
        boolean showDiaryPoem = config.getBoolean("show_diary_poem_onstart", true);
        binding.switchShowDiaryPoemOnStart.setChecked(showDiaryPoem);
        binding.switchShowDiaryPoemOnStartOnce.setChecked(config.getBoolean("show_diary_poem_onstart_once", true));
        binding.switchShowDiaryPoemOnStartOnce.setEnabled(showDiaryPoem);
        binding.switchShowDyzMode.setChecked(config.getBoolean(Commons.KEY_SHOW_DYZ, false));
        boolean darkModeOpen = config.getBoolean(Commons.KEY_DARK_MODE_OPEN, false);
        binding.switchDarkMode.setChecked(darkModeOpen);
        int darkMode = config.getInt(Commons.KEY_DARK_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        binding.rgDarkMode.check(darkMode == AppCompatDelegate.MODE_NIGHT_YES ? R.id.rb_dark_mode_dark
                : darkMode == AppCompatDelegate.MODE_NIGHT_NO ? R.id.rb_dark_mode_light : R.id.rb_dark_mode_auto);
        setEnabled(binding.rgDarkMode, darkModeOpen);
        updating = false;
    }

    /**
     * ViewGroup.setEnabled does not reach its children, so each radio button is enabled
     * separately.
     */
    private void setEnabled(RadioGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * 保存并切换简繁：界面文字（资源语言）和数据（Commons.language）一起换，重新打开主界面和本界面。
     */
    private void changeLanguage(int language) {
        // Saved first, so a later process start, such as the one for the reminder notification,
        // reads the new language.
        config.edit().putInt("language", language).apply();
        Commons.language = language;
        // Maps the traditional setting to the traditional Chinese locale; any other value gets
        // simplified Chinese.
        LanguageUtil.changeAppLanguage(this, language == Commons.FTLanguage
                ? Locale.TRADITIONAL_CHINESE : Locale.SIMPLIFIED_CHINESE);
        Intent main = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // CLEAR_TASK on the first Intent empties the task, this activity included. MainActivity
        // and a fresh SettingsActivity are then stacked, so back leads to the main screen in the
        // new language.
        startActivities(new Intent[]{main, new Intent(this, SettingsActivity.class)});
    }

    /**
     * 用选中的语速朗读示例文字，做法同内容界面的 AI 朗读；朗读中再点则停止。
     */
    private void playAISound() {
        // A tap during playback only stops it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            binding.btnAiTest.setText(aiTestLabel);
            return;
        }
        if (!new NetworkUtils().isNetworkConnected(this)) {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled during the download so a second tap cannot start another request.
        binding.btnAiTest.setEnabled(false);
        binding.btnAiTest.setText(R.string.ai_sound_downloading);
        // Read at tap time, so the test uses the currently selected speed.
        int speed = config.getInt("ai_sound_speed", AI_SPEED_NORMAL);
        List<String> paragraphs = Collections.singletonList(binding.tvExample.getText().toString());
        new Thread(() -> {
            // 试听不用缓存，每次都重新下载
            List<File> files = aiSoundUtils.getAllSounds(paragraphs, speed, getCacheDir(), false, percent -> {
            });
            runOnUiThread(() -> {
                // The thread may finish after the user has left the screen; in that case nothing
                // is touched.
                if (isDestroyed()) {
                    return;
                }
                binding.btnAiTest.setEnabled(true);
                // A null or empty result is treated as failure; otherwise only the first file is
                // played.
                if (files == null || files.isEmpty()) {
                    Toast.makeText(this, R.string.ai_sound_failure, Toast.LENGTH_SHORT).show();
                    binding.btnAiTest.setText(aiTestLabel);
                    return;
                }
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    // Set once when the player is created; it restores the button label when
                    // playback completes.
                    mediaPlayer.setOnCompletionListener(mp -> binding.btnAiTest.setText(aiTestLabel));
                }
                // reset returns a used player to the idle state, which setDataSource requires.
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(files.get(0).getAbsolutePath());
                    // A synchronous prepare on the UI thread; the source is a local file.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    binding.btnAiTest.setText(R.string.ai_sound_reading);
                } catch (IOException e) {
                    e.printStackTrace();
                    binding.btnAiTest.setText(aiTestLabel);
                }
            });
        }).start();
    }

    @Override
    protected void onPause() {
        // setExit(true) is passed to the speech helper and any playback stops, so leaving the
        // screen ends the sample.
        aiSoundUtils.setExit(true);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            binding.btnAiTest.setText(aiTestLabel);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            // Frees the native player; it is never created if no download succeeded.
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
