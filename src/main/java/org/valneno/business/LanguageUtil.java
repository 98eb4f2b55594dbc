/*
 * Switches the process default locale and the resource configuration of both the given context and
 * the application context, so strings loaded afterwards from either come from the matching values
 * folder.
 */
package org.valneno.business;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 切换应用界面语言（简体 values / 繁体 values-zh-rTW）。
 */
public class LanguageUtil {

    /**
     * 修改当前界面和整个应用资源的 locale，之后取到的字符串即为该语言。
     */
    public static void changeAppLanguage(Context context, Locale locale) {
        // Also changes default-locale formatting, such as String.format and Calendar.getInstance.
        Locale.setDefault(locale);
        updateResources(context.getResources(), locale);
        updateResources(context.getApplicationContext().getResources(), locale);
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
