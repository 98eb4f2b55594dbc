/*
 * Stand-in for the maker's own agreement library (com.thjhsoft.protocal), written for this app:
 * shows one agreement text. Extras: "type" 1 user agreement, 2 children's agreement (both built
 * here around "appName"), 3 privacy policy read from the raw resource "privacyAgreementRawId".
 */
package com.thjhsoft.protocal;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UserProtocolActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appName = getIntent().getStringExtra("appName");
        int type = getIntent().getIntExtra("type", 1);
        String title;
        String text;
        if (type == 3) {
            title = "隐私政策";
            text = readRaw(getIntent().getIntExtra("privacyAgreementRawId", 0));
        } else if (type == 2) {
            title = "儿童个人信息保护规则";
            text = "《" + appName + "》重视儿童个人信息的保护。\n\n"
                    + "1. 不满十四周岁的儿童应在监护人的陪同和同意下使用本应用。\n"
                    + "2. 本应用不要求儿童提供姓名、住址、电话等个人信息。\n"
                    + "3. 监护人应关注儿童的使用时间，合理安排学习与休息。\n"
                    + "4. 监护人如有疑问，可随时删除应用数据或卸载本应用。";
        } else {
            title = "用户协议";
            text = "欢迎使用《" + appName + "》。\n\n"
                    + "1. 本应用为用户提供古诗词的阅读、朗读、练习与分享功能。\n"
                    + "2. 用户应遵守法律法规，不得利用本应用从事违法活动。\n"
                    + "3. 应用中的诗词、译文与图片仅供学习使用。\n"
                    + "4. 我们可能更新本协议，更新后继续使用即视为同意新的协议。";
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView tvTitle = new TextView(this);
        tvTitle.setText(title);
        tvTitle.setTextSize(20);
        tvTitle.setPadding(0, 0, 0, pad);
        root.addView(tvTitle);
        ScrollView scroll = new ScrollView(this);
        TextView tvText = new TextView(this);
        tvText.setText(text);
        tvText.setTextSize(16);
        scroll.addView(tvText);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setTitle(title);
    }

    private String readRaw(int id) {
        try (InputStream in = getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
