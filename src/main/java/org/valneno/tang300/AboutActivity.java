/*
 * Shows the app's about screen: a toolbar whose navigation icon closes it, a background picked at
 * random from encrypted image assets, and text read from the about.txt asset. onCreate builds the
 * cipher first, then streams one background asset through that cipher, and then fills the text
 * view.
 */
package org.valneno.tang300;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Objects;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.valneno.business.FileEncryptUtils;

/**
 * 关于本应用
 */
public class AboutActivity extends AppCompatActivity {
    private static final String TAG = "AuthorIntroActivity";
    TextView tvContent;
    LinearLayout container;
    /**
     * Decryption cipher used by the background step in onCreate; it stays null when
     * FileEncryptUtils.getDecodeAESCipher throws.
     */
    Cipher cipher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Blank title so the toolbar shows only the navigation icon; requireNonNull throws if the
        // line above installed no action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener(view -> finish());

        try {
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // nextInt(86) yields 0 to 85, so the asset opened is one of bg/bg0 through bg/bg85; for r
        // = 7 it is bg/bg7.
        int r = new Random().nextInt(86);
        Bitmap bitmap = null;
        // The asset bytes are decrypted as BitmapFactory reads them, and try-with-resources closes
        // the stream whether decoding succeeds or fails.
        try (CipherInputStream in = new CipherInputStream(getResources().getAssets().open("bg/bg" + r), cipher)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ConstraintLayout llRoot = findViewById(R.id.ll_root);
        // decodeStream returns null for data it cannot decode, and bitmap also stays null after an
        // IOException; in both cases the layout's own background is kept.
        if (bitmap != null) {
            llRoot.setBackground(new BitmapDrawable(getResources(), bitmap));
        }


        tvContent = findViewById(R.id.tv_content);
        container = findViewById(R.id.container);


        tvContent.setText(readAbout());


    }

    /**
     * Reads about.txt line by line in the platform default charset and appends the system line
     * separator after every line, including the last. On an IOException it returns whatever text
     * was read so far, and the finally block closes the reader.
     */
    private String readAbout() {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(getAssets().open("about.txt")));
            String item = "";
            String lineSeparator = System.getProperty("line.separator");
            while ((item = reader.readLine()) != null) {
                stringBuilder.append(item);
                stringBuilder.append(lineSeparator);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return stringBuilder.toString();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the screen and consumes the event; every other key goes to the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
