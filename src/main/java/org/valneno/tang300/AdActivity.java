package org.valneno.tang300;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 带广告横幅的界面基类：布局中的 adView 仅在 BuildConfig.showAD 时显示，否则隐藏。
 */
public class AdActivity extends AppCompatActivity {

    // 每次 setContentView（布局 id 或 binding 的根视图）之后调用
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View adView = findViewById(R.id.adView);
        if (adView != null) {
            adView.setVisibility(BuildConfig.showAD ? View.VISIBLE : View.GONE);
        }
    }
}
