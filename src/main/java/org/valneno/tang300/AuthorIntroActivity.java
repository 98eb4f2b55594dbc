/*
 * Shows an author's introduction and, below it, a clickable list of that author's poems. onCreate
 * sets up the toolbar and a random decrypted background, puts the authorIntro extra into the text
 * view, and then starts LoadAuthorPoemsTask with the author extra. The task fetches poems off the
 * UI thread through DataLoader. Back on the UI thread, it appends a header and one row per poem to
 * the container, and tapping a row opens ContentMoreActivity for that poem.
 */
package org.valneno.tang300;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.valneno.business.Commons;
import org.valneno.business.DataLoader;
import org.valneno.business.FileEncryptUtils;
import org.valneno.vo.Poem;

public class AuthorIntroActivity extends AdActivity {
    private static final String TAG = "AuthorIntroActivity";
    TextView tvContent;
    LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_intro);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");

        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener(view -> finish());


        Cipher cipher = null;
        try {
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Picks one of the assets bg/bg0 to bg/bg85, for example bg/bg12 when r is 12;
        // try-with-resources closes the decrypted stream, and a failed decode leaves the layout's
        // own background.
        int r = new Random().nextInt(86);
        Bitmap bitmap = null;
        try (CipherInputStream in = new CipherInputStream(getResources().getAssets().open("bg/bg" + r), cipher)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ConstraintLayout llRoot = findViewById(R.id.ll_root);
        if (bitmap != null) {
            llRoot.setBackground(new BitmapDrawable(getResources(), bitmap));
        }

        Intent intent = getIntent();
        // Both extras come from the launching intent; getStringExtra returns null when a key is
        // absent.
        String authorIntro = intent.getStringExtra("authorIntro");
        String author = intent.getStringExtra("author");
        tvContent = findViewById(R.id.tv_content);
        tvContent.setText(authorIntro);
        container = findViewById(R.id.container);


        // Runs after container is assigned, because onPostExecute adds its rows to container.
        new LoadAuthorPoemsTask(this).execute(author);

    }


    private static class LoadAuthorPoemsTask extends AsyncTask<String, Integer, List<Poem>> {

        /**
         * A weak reference lets the activity be garbage-collected if it is destroyed while the
         * query runs; onPostExecute then finds null and adds nothing.
         */
        private WeakReference<AuthorIntroActivity> activityReference;

        // only retain a weak reference to the activity
        LoadAuthorPoemsTask(AuthorIntroActivity context) {
            activityReference = new WeakReference<>(context);
        }

        // do in background
        @Override
        protected List<Poem> doInBackground(String... strings) {
            // Runs on a background thread; the loader is built for the language in
            // Commons.language and queried with the author name passed to execute.
            DataLoader dl = new DataLoader(Commons.language);
            String author = strings[0];
            return dl.getList(author);
        }

        @Override
        protected void onPostExecute(List<Poem> list) {
            AuthorIntroActivity activity = activityReference.get();
            if (activity == null) {
                return;
            }
            // The header is added only when at least one poem came back, so an author with no
            // poems shows just the introduction.
            if (list.size() > 0) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                // The throwaway LinearLayout only supplies layout params during inflation; because
                // attachToRoot is false, the view is added to container separately.
                TextView title = (TextView) inflater.inflate(R.layout.tv_relation_poem_title,
                        new LinearLayout(activity), false
                );
                activity.container.addView(title);
            }

            for (int i = 0; i < list.size(); i++) {
                final Poem poem = list.get(i);
                LayoutInflater inflater = LayoutInflater.from(activity);
                LinearLayout itemPoem = (LinearLayout) inflater.inflate(R.layout.list_item_more,
                        new LinearLayout(activity), false);
                TextView tvTitle = itemPoem.findViewById(R.id.tv_title);
                TextView tvType = itemPoem.findViewById(R.id.tv_type);

                // Each row is appended after the previous one, so the rows keep the order of the
                // list returned by DataLoader.
                activity.container.addView(itemPoem);


                // MessageFormat fills the placeholders: a title X gives 《X》, and author A with
                // type T gives "A T".
                tvTitle.setText(MessageFormat.format("《{0}》", poem.getTitle()));
                tvType.setText(
                        MessageFormat.format("{0} {1}", poem.getAuthor(), poem.getType())
                );
                // The handler captures this row's poem and passes it as the poem extra, so each
                // row opens its own poem.
                itemPoem.setOnClickListener(view -> {
                    Intent toMoreIntent;
                    toMoreIntent = new Intent(activity, ContentMoreActivity.class);


                    toMoreIntent.putExtra("poem", poem);

                    activity.startActivity(toMoreIntent);
                });

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the screen and consumes the event; other keys use the default handling.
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
