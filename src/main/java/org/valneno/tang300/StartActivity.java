/*
 * Launch screen that settles the UI language, holds entry behind the agreement dialog, then
 * forwards to the daily-poem screen or the main screen and finishes itself. A "language" value
 * stored in the "config" preferences takes priority. Otherwise the system locale chooses
 * simplified (only for zh-CN) or traditional, and that choice is stored. The "agreeProtocol" flag
 * decides whether the dialog comes first; next runs directly when the flag is set, or later from
 * the dialog's agree callback.
 */
package org.valneno.tang300;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.thjhsoft.protocal.UserAgreeFirstDialog;
import com.thjhsoft.protocal.UserProtocolActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.valneno.business.Commons;
import org.valneno.business.LanguageUtil;

public class StartActivity extends AppCompatActivity {
    private static final String TAG = StartActivity.class.getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置界面语言
        if (getSharedPreferences("config", Context.MODE_PRIVATE).contains("language")) {
            Commons.language = getSharedPreferences("config", Context.MODE_PRIVATE).getInt("language", Commons.FTLanguage);
            if (Commons.language == Commons.FTLanguage) {
                Log.d(TAG, "TRADITIONAL_CHINESE");
                LanguageUtil.changeAppLanguage(StartActivity.this, Locale.TRADITIONAL_CHINESE);
                if (!getSharedPreferences("config", Context.MODE_PRIVATE).contains("language")) {
                    SharedPreferences.Editor configEditor = getSharedPreferences("config", Context.MODE_PRIVATE).edit();
                    configEditor.putInt("language", Commons.FTLanguage);
                    configEditor.apply();
                }
            } else {
                Log.d(TAG, "SIMPLIFIED_CHINESE");
                LanguageUtil.changeAppLanguage(StartActivity.this, Locale.SIMPLIFIED_CHINESE);
                if (!getSharedPreferences("config", Context.MODE_PRIVATE).contains("language")) {
                    SharedPreferences.Editor configEditor = getSharedPreferences("config", Context.MODE_PRIVATE).edit();
                    configEditor.putInt("language", Commons.JTLanguage);
                    configEditor.apply();
                }
            }
        } else {
            //获取系统的语言设置
            String language = "";
            // From N the first entry of the locale list is used, on older versions the default
            // locale; both are joined as "language-country".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Locale locale = LocaleList.getDefault().get(0);
                language = locale.getLanguage() + "-" + locale.getCountry();
            } else {
                Locale mLocale = Locale.getDefault();
                language = mLocale.getLanguage() + "-" + mLocale.getCountry();
            }
            // Only an exact "zh-CN" gives simplified; "zh-TW", "zh-HK" or "en-US" all fall to
            // traditional.
            if (language.equals("zh-CN")) {
                Commons.language = Commons.JTLanguage;
                LanguageUtil.changeAppLanguage(StartActivity.this, Locale.SIMPLIFIED_CHINESE);
                // This branch runs only when no "language" key exists, so the value is always
                // saved here and later launches take the stored-preference branch.
                if (!getSharedPreferences("config", Context.MODE_PRIVATE).contains("language")) {
                    SharedPreferences.Editor configEditor = getSharedPreferences("config", Context.MODE_PRIVATE).edit();
                    configEditor.putInt("language", Commons.JTLanguage);
                    configEditor.apply();
                }
            } else {
                Commons.language = Commons.FTLanguage;
                LanguageUtil.changeAppLanguage(StartActivity.this, Locale.TRADITIONAL_CHINESE);
                if (!getSharedPreferences("config", Context.MODE_PRIVATE).contains("language")) {
                    SharedPreferences.Editor configEditor = getSharedPreferences("config", Context.MODE_PRIVATE).edit();
                    configEditor.putInt("language", Commons.FTLanguage);
                    configEditor.apply();
                }
            }
        }
        //首先开启用户协议与隐私政策页面，同意之后再进入下一个页面，通过SharedPreferences存储协议状态
        SharedPreferences pref = getSharedPreferences("config", Context.MODE_PRIVATE);
        boolean agreeProtocol = pref.getBoolean("agreeProtocol", false);
        if (!agreeProtocol) {
            showSafe();
            return;
        }
        next();
    }

    private void next() {
        SharedPreferences pref = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Both switches default to true, so without stored settings the once-per-day mode applies.
        boolean showDiaryPoem = pref.getBoolean("show_diary_poem_onstart", true);
        boolean showDiaryPoemOnStartOnce = pref.getBoolean("show_diary_poem_onstart_once", true);
        if (showDiaryPoem) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
            if (showDiaryPoemOnStartOnce) {
                //每天只显示一次当天的诗词
                String lastAppOpenDate = pref.getString("show_date", "");
                // Compares today's "yyyy-MM-dd" string with the last stored show_date; a match
                // means the daily poem was already shown today.
                if (sdf.format(new Date()).equals(lastAppOpenDate)) {
                    //今天已显示，直接进入应用
                    Intent intent = new Intent(StartActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    //每日一句:推送当天诗词
                    SharedPreferences.Editor editor = pref.edit();
                    // Saving today's date before launching is what makes later starts on the same
                    // day skip straight to MainActivity.
                    editor.putString("show_date", sdf.format(new Date()));
                    editor.apply();
                    Intent intent = new Intent(StartActivity.this, EveryDayActivity.class);
                    // type_today tells EveryDayActivity to show today's poem.
                    intent.putExtra("type", Commons.type_today);
                    startActivity(intent);
                    finish();
                }
            } else {
                //每次启动应用都需显示当天的诗词信息
                //每日一句:推送当天诗词
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("show_date", sdf.format(new Date()));
                editor.apply();
                Intent intent = new Intent(StartActivity.this, EveryDayActivity.class);
                intent.putExtra("type", Commons.type_today);
                startActivity(intent);
                finish();
            }
        } else {
            // With the daily poem switched off, the main screen opens directly.
            Intent intent = new Intent(StartActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void showSafe() {
        UserAgreeFirstDialog userAgreeFirstDialog;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            userAgreeFirstDialog = UserAgreeFirstDialog.newInstance(getString(R.string.app_name), true, false, true, false, false, true, true,
                    R.raw.privacy_agreement);
        } else {
            userAgreeFirstDialog = UserAgreeFirstDialog.newInstance(getString(R.string.app_name), true, false, true, false, false, true, true,
                    R.raw.privacy_agreement);
        }
        // agree stores the flag before calling next, so later launches skip the dialog. refuse
        // finishes the activity without going further.
        userAgreeFirstDialog.setListener(new UserAgreeFirstDialog.IListener() {
            @Override
            public void agree() {
                SharedPreferences.Editor ed = getSharedPreferences("config", Context.MODE_PRIVATE).edit();
                ed.putBoolean("agreeProtocol", true);
                ed.apply();
                next();
            }

            @Override
            public void refuse() {
                finish();
            }

            // The three link callbacks open UserProtocolActivity with type 1, 3 or 2. Only type 3
            // also gets the privacy raw resource id. StartActivity stays open, so the dialog is
            // still there on return.
            @Override
            public void showAgreement() {
                Intent intent = new Intent(StartActivity.this, UserProtocolActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("appName", getString(R.string.app_name));
                startActivity(intent);
            }

            @Override
            public void showSafe() {
                Intent intent = new Intent(StartActivity.this, UserProtocolActivity.class);
                intent.putExtra("privacyAgreementRawId", R.raw.privacy_agreement);
                intent.putExtra("type", 3);
                intent.putExtra("appName", getString(R.string.app_name));
                startActivity(intent);
            }

            @Override
            public void childAgreement() {
                Intent intent = new Intent(StartActivity.this, UserProtocolActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("appName", getString(R.string.app_name));
                startActivity(intent);
            }
        });
        // Not cancelable, so back or an outside tap cannot dismiss it; the user has to agree or
        // refuse.
        userAgreeFirstDialog.setCancelable(false);
        userAgreeFirstDialog.show(getSupportFragmentManager(), "agreement");
    }
}
