/*
 * Turns on the saved dark mode setting each time the app process starts.
 */
package org.valneno.tang300;

import android.app.Application;
import android.util.Log;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("", "Application onCreate()");
        // 深色模式设置在每次启动时生效
        SettingsActivity.applyDarkMode(this);
    }

}
