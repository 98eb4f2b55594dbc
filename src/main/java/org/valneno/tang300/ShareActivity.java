/*
 * Builds a share screen in which a ShareFragment shows a poem over a background image and can
 * share the result. Two toggle buttons each fan out a small menu: the background toggle reveals
 * built-in, album and camera items, and the custom-poem toggle reveals select-poem and write-poem
 * items, and opening one menu closes the other. Built-in backgrounds are encrypted assets
 * decrypted on the fly, while album or camera photos are cropped to 3:5 with UCrop and delivered
 * through onActivityResult. Poem text comes from PoemSelectActivity or from a dialog whose drafts
 * persist in SharedPreferences, and every change ends in a call on the fragment.
 */
package org.valneno.tang300;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.valneno.business.Commons;
import org.valneno.business.EverydayPoemUtils;
import org.valneno.business.FileEncryptUtils;
import org.valneno.business.PhotoUtils;
import org.valneno.vo.EverydayPoem;

/** 分享 */
public class ShareActivity extends AdActivity {
    /**
     * Poem shown by the fragment, read from the launching intent's "everydayPoem" extra; the click
     * handlers call methods on it, so it must be present. A selected or custom poem replaces it.
     */
    EverydayPoem everydayPoem;
    /**
     * Created once in onCreate before any listener can fire; every background, mask, poem and
     * share action goes through it.
     */
    ShareFragment shareFragment;

    /**
     * onActivityResult reads the chosen poem from the result extras when this code returns.
     */
    public static final int REQUEST_CODE_SELECT_POEM = 200;
    private static final int REQUEST_CODE_CAMERA = 256;
    private static final int REQUEST_CODE_CROP = 257;
    private static final int REQUEST_CODE_ALBUM = 258;
    private static final int CREATE_IMG_START = 4098;
    private static final int CREATE_IMG_END = 4099;
    /**
     * Handler on the main looper, so its callback would run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper(),new MyHandlerCallback());

    class MyHandlerCallback implements Handler.Callback{
        @Override
        public boolean handleMessage(Message message) {
            int what = message.what;
            // Returning true marks every message as handled; nothing is done with what.
            return true;
        }
    }

    /**
     * Five of these are menu items that stay invisible until their parent toggle is tapped.
     */
    TextView tvShare,tvCamera,tvAlbum,tvCustomPoem,tvMeitu,tvBG,tvSelectPoem,tvWritePoem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        everydayPoem = (EverydayPoem) getIntent().getSerializableExtra("everydayPoem");
        tvShare = findViewById(R.id.tv_share);
        tvCamera = findViewById(R.id.tv_camera);
        tvAlbum = findViewById(R.id.tv_album);
        tvCustomPoem = findViewById(R.id.tv_custom_poem);
        tvMeitu = findViewById(R.id.tv_meitu);
        tvBG = findViewById(R.id.tv_bg);
        tvWritePoem = findViewById(R.id.tv_write_poem);
        tvSelectPoem = findViewById(R.id.tv_select_poem);

        // The toggles test tvMeitu and tvWritePoem visibility to decide whether their menu is
        // open, so all items must start invisible.
        tvSelectPoem.setVisibility(View.INVISIBLE);
        tvWritePoem.setVisibility(View.INVISIBLE);
        tvMeitu.setVisibility(View.INVISIBLE);
        tvAlbum.setVisibility(View.INVISIBLE);
        tvCamera.setVisibility(View.INVISIBLE);

        tvMeitu.setOnClickListener(v->{
            tvMeitu.setVisibility(View.INVISIBLE);
            tvAlbum.setVisibility(View.INVISIBLE);
            tvCamera.setVisibility(View.INVISIBLE);
            // The mask is hidden for built-in backgrounds; the photo paths in onActivityResult
            // make it visible again.
            shareFragment.setMaskVisibility(View.GONE);
            String[] listFile = null;
            try {
                // Every file name under the bg asset folder becomes a dialog entry, in the order
                // list returns them.
                listFile = getAssets().list("bg");
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("",Arrays.toString(listFile));
            ArrayList<String> listDatas = new ArrayList<>();
            Collections.addAll(listDatas, listFile);

            // Preselects the asset whose name is "bg" followed by the poem's getD value, e.g. a
            // getD of 3 selects "bg3"; with no match the first entry stays selected.
            int nowIndex = 0;
            String selString = "bg"+everydayPoem.getD();
            for(int i=0;i<listFile.length;i++){
                if(listFile[i].equals(selString)){
                    nowIndex = i;
                    break;
                }
            }

            MeituSelectDialog meituSelectDialog = MeituSelectDialog.newInstance(listDatas,nowIndex);
            meituSelectDialog.setiMeituSelectDialog(fileName->{
                Bitmap bm = null;
                Cipher cipher = null;
                try {
                    // Background assets are stored encrypted, so each chosen file is streamed
                    // through this decryption cipher before BitmapFactory decodes it.
                    cipher = FileEncryptUtils.getDecodeAESCipher();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    CipherInputStream cis = new CipherInputStream(getResources().getAssets().open("bg/"+fileName), cipher);
                    bm = BitmapFactory.decodeStream(cis);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The decoded bitmap replaces the fragment background as soon as a name is picked
                // in the dialog.
                shareFragment.setBackground(new BitmapDrawable(getResources(),bm));
            });
            meituSelectDialog.show(getSupportFragmentManager(),"select");
        });

        tvBG.setOnClickListener(v -> {
            // tvMeitu's visibility stands for the whole background menu: if closed, show and
            // animate the three items, otherwise hide them.
            if(tvMeitu.getVisibility() == View.INVISIBLE){
                tvMeitu.setVisibility(View.VISIBLE);
                tvAlbum.setVisibility(View.VISIBLE);
                tvCamera.setVisibility(View.VISIBLE);
                // Horizontal distance from the album item back to the toggle, used for all three
                // items; e.g. toggle left 600 and album left 400 gives 200, so the items start 200
                // px right and slide to their own places.
                int dlt = tvBG.getLeft() - tvAlbum.getLeft();
                // Sets are built on first open and reused, so the offset measured then stays
                // fixed; start delays of 0, 150 and 300 ms stagger album, camera and built-in
                // items.
                if(animationSetAlbum == null)
                    animationSetAlbum = getAnimationSet(dlt,0);
                if(animationSetCamera == null)
                    animationSetCamera = getAnimationSet(dlt,150);
                if(animationSetMeitu == null)
                    animationSetMeitu = getAnimationSet(dlt,300);
                tvMeitu.startAnimation(animationSetMeitu);
                tvAlbum.startAnimation(animationSetAlbum);
                tvCamera.startAnimation(animationSetCamera);
            }else{
                tvMeitu.setVisibility(View.INVISIBLE);
                tvAlbum.setVisibility(View.INVISIBLE);
                tvCamera.setVisibility(View.INVISIBLE);
            }
            // Opening or closing the background menu also closes the poem menu, so at most one fan
            // is open.
            if(tvWritePoem.getVisibility() == View.VISIBLE){
                tvSelectPoem.setVisibility(View.INVISIBLE);
                tvWritePoem.setVisibility(View.INVISIBLE);
            }
        });

        shareFragment = ShareFragment.newInstance(everydayPoem);
        FragmentManager fs = getSupportFragmentManager();
        FragmentTransaction ft = fs.beginTransaction();
        // replace puts the fragment into container_poem; commit schedules it rather than running
        // it at once.
        ft.replace(R.id.container_poem,shareFragment);
        //提交修改
        ft.commit();

        tvCustomPoem.setOnClickListener(v->{
            // Same pattern as the background toggle: close the background menu, then toggle the
            // poem menu by tvWritePoem's visibility.
            if(tvMeitu.getVisibility() == View.VISIBLE){
                tvMeitu.setVisibility(View.INVISIBLE);
                tvAlbum.setVisibility(View.INVISIBLE);
                tvCamera.setVisibility(View.INVISIBLE);
            }
            if(tvWritePoem.getVisibility() == View.INVISIBLE){
                tvSelectPoem.setVisibility(View.VISIBLE);
                tvWritePoem.setVisibility(View.VISIBLE);
                // Offset from the select-poem item back to this toggle; the two poem items start 0
                // and 150 ms apart.
                int dlt = tvCustomPoem.getLeft() - tvSelectPoem.getLeft();
                if(animationSetSelectPoem == null)
                    animationSetSelectPoem = getAnimationSet(dlt,0);
                if(animationSetWritePoem == null)
                    animationSetWritePoem = getAnimationSet(dlt,150);
                tvSelectPoem.startAnimation(animationSetSelectPoem);
                tvWritePoem.startAnimation(animationSetWritePoem);
            }else{
                tvSelectPoem.setVisibility(View.INVISIBLE);
                tvWritePoem.setVisibility(View.INVISIBLE);
            }
        });

        tvSelectPoem.setOnClickListener(v->{
            tvSelectPoem.setVisibility(View.INVISIBLE);
            tvWritePoem.setVisibility(View.INVISIBLE);
            Intent intent = new Intent(this,PoemSelectActivity.class);
            // The chosen poem arrives in onActivityResult under REQUEST_CODE_SELECT_POEM.
            startActivityForResult(intent,REQUEST_CODE_SELECT_POEM);
        });
        tvWritePoem.setOnClickListener(v->{
            showCustomPoemDialog();
            tvSelectPoem.setVisibility(View.INVISIBLE);
            tvWritePoem.setVisibility(View.INVISIBLE);
        });

        // Each action item closes both menus before doing its work, so no fan stays open over the
        // next screen or dialog.
        tvAlbum.setOnClickListener(v -> {
            tvMeitu.setVisibility(View.INVISIBLE);
            tvAlbum.setVisibility(View.INVISIBLE);
            tvCamera.setVisibility(View.INVISIBLE);
            tvSelectPoem.setVisibility(View.INVISIBLE);
            tvWritePoem.setVisibility(View.INVISIBLE);
            takePhotoFromAlbum();
        });
        tvCamera.setOnClickListener(v -> {
            tvMeitu.setVisibility(View.INVISIBLE);
            tvAlbum.setVisibility(View.INVISIBLE);
            tvCamera.setVisibility(View.INVISIBLE);
            tvSelectPoem.setVisibility(View.INVISIBLE);
            tvWritePoem.setVisibility(View.INVISIBLE);
            takePhotoFromCamera();
        });
        tvShare.setOnClickListener(v -> {
            tvMeitu.setVisibility(View.INVISIBLE);
            tvAlbum.setVisibility(View.INVISIBLE);
            tvCamera.setVisibility(View.INVISIBLE);
            tvSelectPoem.setVisibility(View.INVISIBLE);
            tvWritePoem.setVisibility(View.INVISIBLE);
            shareFragment.shareImage();
        });
    }

    AnimationSet animationSetWritePoem,animationSetSelectPoem,animationSetAlbum,animationSetCamera,animationSetMeitu;

    // 从按钮位置平移到自身位置并淡入
    private AnimationSet getAnimationSet(int xOffset, int startOffset) {
        // The from-X is an absolute pixel offset while the other three coordinates are 0 relative
        // to the parent, so the view slides sideways only and ends at its laid-out position,
        // fading from 0 to 1.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new LinearInterpolator());
        TranslateAnimation translateAnimation =
                new TranslateAnimation(Animation.ABSOLUTE,xOffset
                        ,Animation.RELATIVE_TO_PARENT, 0.0f
                        ,Animation.RELATIVE_TO_PARENT, 0.0f
                        ,Animation.RELATIVE_TO_PARENT, 0.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f,1f);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        // With shareInterpolator set true above, the 200 ms duration and linear interpolator apply
        // to both the slide and the fade.
        animationSet.setDuration(200);
        animationSet.setStartOffset(startOffset);
        return animationSet;
    }
    /**
     * Cache file UCrop writes the cropped image into; created lazily by initTmpImageFile.
     */
    File cropImageFile;
    private void takePhotoFromCamera() {
        initTmpImageFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraImageUri = FileProvider.getUriForFile(ShareActivity.this, "org.valneno.tang300.fileprovider", cameraImageFile);//通过FileProvider创建一个content类型的Uri
        } else {
            cameraImageUri = Uri.fromFile(cameraImageFile);
        }
        // The camera app writes the full image into cameraImageUri and the result returns under
        // REQUEST_CODE_CAMERA.
        PhotoUtils.takePicture(this, cameraImageUri,REQUEST_CODE_CAMERA);
    }
    private void takePhotoFromAlbum() {
        // The album returns its own Uri, but cropImageFile must still exist before the crop step
        // uses it.
        initTmpImageFile();
        PhotoUtils.openPic(this, REQUEST_CODE_ALBUM);
    }

    File cameraImageFile;

    private void initTmpImageFile() {
        // Only File objects are made here; the fixed names mean each new photo or crop overwrites
        // the previous one.
        if(cameraImageFile == null)
            cameraImageFile = new File(getCacheDir(), "/photo.jpg");
        if(cropImageFile == null)
            cropImageFile = new File(getCacheDir(), "/crop_photo.jpg");
    }

    private Uri cameraImageUri;
    private Uri cropImageUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("",requestCode+"");
        // Any result other than RESULT_OK, such as a cancel, returns here, so the cases below run
        // only after success; a failed crop shows its error first.
        switch (resultCode) {
            case RESULT_OK:
                break;
            case UCrop.RESULT_ERROR:
                Toast.makeText(this, UCrop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CAMERA://拍照
                // The photo is cropped to a 3:5 ratio and capped at 900 by 1500, itself 3:5, into
                // the crop file; UCrop reports back under UCrop.REQUEST_CROP.
                cropImageUri = Uri.fromFile(cropImageFile);
                UCrop.of(cameraImageUri, cropImageUri).withAspectRatio(3f, 5f).withMaxResultSize(900, 1500).start(this);
                break;
            case REQUEST_CODE_CROP:
                Bitmap bm = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                shareFragment.setBackground(new BitmapDrawable(getResources(),bm));
                // The mask is shown over photo backgrounds, undoing the hide done when a built-in
                // background is chosen.
                shareFragment.setMaskVisibility(View.VISIBLE);
                break;
            case REQUEST_CODE_ALBUM://从相册选取
                // The album can return without a Uri, leaving nothing to crop.
                if (data.getData() == null)
                    return;
                cropImageUri = Uri.fromFile(cropImageFile);
                Uri albumUri = data.getData();
                // The picked content is first copied into tmp.jpg in the cache, and UCrop then
                // takes that file Uri as its source.
                Uri tmpUri = Uri.fromFile(new File(getCacheDir(), "tmp.jpg"));
                copyFile(albumUri,tmpUri);

                UCrop.of(tmpUri, cropImageUri).withAspectRatio(3f, 5f).withMaxResultSize(900, 1500).start(this);
                break;
            case UCrop.REQUEST_CROP:
                // getOutput reads the output Uri from the result intent, which is the crop Uri
                // passed to UCrop.of.
                bm = PhotoUtils.getBitmapFromUri(UCrop.getOutput(data), this);
                shareFragment.setBackground(new BitmapDrawable(getResources(),bm));
                shareFragment.setMaskVisibility(View.VISIBLE);
                break;
            case REQUEST_CODE_SELECT_POEM:
                // Replacing everydayPoem also changes which built-in background the next dialog
                // preselects, since that uses its getD.
                everydayPoem = (EverydayPoem) data.getExtras().getSerializable("everydayPoem");
                Log.d("",everydayPoem.toString());
                shareFragment.setPoemView(everydayPoem);
                break;
        }
    }

    private void copyFile(Uri source, Uri target) {
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream out = getContentResolver().openOutputStream(target)) {
            byte[] buf = new byte[8192];
            int len;
            if (in == null || out == null) {
                return;
            }
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //这是返回键，直接关闭Activity
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    private void saveCustomPoemCache(String title,String author,String content){
        // Drafts live in the "custom_poem" preference file under title, author and content, where
        // showCustomPoemDialog reads them back; apply writes asynchronously.
        SharedPreferences sp = getSharedPreferences("custom_poem", Context.MODE_PRIVATE);
        //根据sp获取编辑器
        SharedPreferences.Editor editor = sp.edit();
        //保存数据到编辑器
        editor.putString("title",title);
        editor.putString("author",author);
        editor.putString("content",content);
        //提交编辑器
        editor.apply();
    }

    public void showCustomPoemDialog(){
        final AlertDialog alertDialog = new AlertDialog.Builder(this,R.style.MyDialog).create();
        // The dialog is shown before its content view and window width are set, and those later
        // calls still take effect on the shown window.
        alertDialog.show();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_custom_poem, null);

        EditText et_poem_title = dialogView.findViewById(R.id.et_poem_title);
        EditText et_poem_author = dialogView.findViewById(R.id.et_poem_author);
        EditText et_poem_content = dialogView.findViewById(R.id.et_poem_content);
        Button btn_create = dialogView.findViewById(R.id.btn_create);
        Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);

        SharedPreferences sp = getSharedPreferences("custom_poem", Context.MODE_PRIVATE);
        // Fields are prefilled with the last saved draft, or empty strings when nothing has been
        // saved.
        et_poem_title.setText(sp.getString("title",""));
        et_poem_author.setText(sp.getString("author",""));
        et_poem_content.setText(sp.getString("content",""));

        btn_cancel.setOnClickListener(v-> {
            String title = et_poem_title.getText().toString();
            String author = et_poem_author.getText().toString();
            String content = et_poem_content.getText().toString();
            if(TextUtils.isEmpty(title.trim())||TextUtils.isEmpty(author.trim())||TextUtils.isEmpty(content.trim())){
                // Both branches save, so cancelling keeps whatever was typed, blank or not, for
                // the next opening.
                saveCustomPoemCache(title,author,content);
            }else{
                saveCustomPoemCache(title,author,content);
            }
            alertDialog.dismiss();
        });

        btn_create.setOnClickListener(v-> {
            String title = et_poem_title.getText().toString();
            String author = et_poem_author.getText().toString();
            String content = et_poem_content.getText().toString();
            // A blank or whitespace-only title, author or content keeps the dialog open with nothing saved.
            if(TextUtils.isEmpty(title.trim())||TextUtils.isEmpty(author.trim())||TextUtils.isEmpty(content.trim())){
                return;
            }else{
                saveCustomPoemCache(title,author,content);

                // The current poem object is edited in place: the title goes to setT, the author
                // to setC, and clearShowDatas runs before fillCustomShowData rebuilds it for
                // Commons.language.
                everydayPoem.setT(title);
                everydayPoem.setC(author);
                everydayPoem.setContent(content);
                everydayPoem.clearShowDatas();
                everydayPoem = new EverydayPoemUtils(Commons.language).fillCustomShowData(everydayPoem);
                // The returned poem becomes the current one and is pushed to the fragment before
                // the dialog closes.
                shareFragment.setPoemView(everydayPoem);
                alertDialog.dismiss();
            }
        });

        // 一定要设置setContentView,否则不会有相应的效果
        alertDialog.setContentView(dialogView);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its builder had no text view, which keeps
        // the soft keyboard away; clearing it lets the EditTexts raise the keyboard.
        Objects.requireNonNull(alertDialog.getWindow()).clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // 获取屏幕尺寸
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // 获取对话框所在的窗体
        Window dialogWindow = alertDialog.getWindow();
        // 设置宽度并将设置好的属性set回去
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Width is 80% of screen width, e.g. 1080 px becomes 864 px; the float product is
        // truncated by the int cast.
        params.width = (int) (metrics.widthPixels * 0.8f);
        dialogWindow.setAttributes(params);
    }

}
