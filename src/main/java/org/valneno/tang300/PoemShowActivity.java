/*
 * Shows one poem full-screen. It decrypts the poem's background image from assets and lays the
 * title, the author line and the poem lines out as vertical text columns inside a horizontal
 * scroller. Two global-layout listeners capture the root size and the poem block size, and the
 * second derives the block's top and right offsets from them. Tapping the share text screenshots
 * the root, stamps a QR code inset by that right offset, writes a PNG to the cache directory and
 * shares it by a route chosen by SDK level. Tapping the words text or pressing back closes the
 * screen.
 */
package org.valneno.tang300;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.valneno.business.Commons;
import org.valneno.business.EverydayPoemUtils;
import org.valneno.business.FileEncryptUtils;
import org.valneno.vo.EverydayPoem;
import org.valneno.vo.Poem;
import org.valneno.vo.ShowData;

public class PoemShowActivity extends AppCompatActivity {
    FrameLayout llRoot;
    Poem poem;
    EverydayPoem everydayPoem;
    TextView tvWords;
    TextView tvShare;
    LinearLayout vPoem;

    /**
     * Stays 0 until the root's layout listener runs; the poem listener falls back to display
     * metrics in that case.
     */
    int viewHeight,viewWidth;//root view 宽高，即屏幕宽高
    float poemTop;
    /**
     * Computed during layout and reused by saveToImage to inset the QR code, so a share before
     * layout uses 0.
     */
    float poemRight;
    /**
     * The cached PNG written by share; onActivityResult reads it again when the save-as picker
     * returns.
     */
    File file;

    HorizontalScrollView hsv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poem_show);
        vPoem = findViewById(R.id.v_poem);
        llRoot = findViewById(R.id.ll_root);
        hsv = findViewById(R.id.hsv);
        //将传过来的序列化对象给直接取出
        poem = (Poem) getIntent().getSerializableExtra("poem");
        Cipher cipher = null;
        try {
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }

        InputStream inputStream = null;
        try {
            // If opening fails the stream stays null; the null check on bgBitmap below then keeps
            // the root's layout background.
            inputStream = new CipherInputStream(this.getResources().getAssets().open("bg/" + poem.getImg()),cipher);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bgBitmap = BitmapFactory.decodeStream(inputStream);
        if (bgBitmap != null) {
            Drawable drawable = new BitmapDrawable(this.getResources(), bgBitmap);
            llRoot.setBackground(drawable);
        }

        tvWords = findViewById(R.id.tv_words);
        tvShare = findViewById(R.id.tv_share);
        tvWords.setOnClickListener(v -> finish());
        tvShare.setOnClickListener(v -> saveToImage());

        EverydayPoemUtils everydayPoemUtils = new EverydayPoemUtils(Commons.language);
        EverydayPoem p = everydayPoemUtils.convertPoem(poem);
        everydayPoem = everydayPoemUtils.fillShowData(p);
        List<ShowData> list = new ArrayList<>();
        // The title and author line lead with their own text sizes and left margins in dp; the
        // lines from fillShowData follow.
        list.add(new ShowData(everydayPoem.getT(), 16, 12));
        list.add(new ShowData(everydayPoem.getC(), 12, 6*4));
        list.addAll(everydayPoem.getShowDatas());
        vPoem.removeAllViews();
        for (ShowData data : list) {
            TextView tvWord = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_v, null, false);
            tvWord.setText(data.getStr());
            tvWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, data.getTextSize());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //将dp转换成px，然后重新设置参数
            lp.setMargins((list.size() >= 10 ? dip2px(8) : (dip2px(data.getMarginLeft()))), 0, 0, 0);
            // Inserting at index 0 reverses the list, so the title becomes the rightmost column
            // and later lines run leftward.
            vPoem.addView(tvWord, 0, lp);
        }
        // Scrolling fully right shows the title and opening lines first when the poem is wider
        // than the screen.
        hsv.postDelayed(new Runnable() {
            @Override
            public void run() {
                //控制右滑全屏
                hsv.fullScroll(View.FOCUS_RIGHT);
            }
        },1000);//必须在相关视图执行完成后再执行

        llRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Log.d("onGlobalLayout"," view onGlobalLayout");
                // Removed on the first callback so later layouts don't overwrite the captured
                // size.
                llRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewHeight = llRoot.getHeight();
                viewWidth = llRoot.getWidth();
            }
        });

        vPoem.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.d("onGlobalLayout"," vPoem onGlobalLayout");
                vPoem.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int h = vPoem.getHeight();
                int w = vPoem.getWidth();
                // If the root listener has not run yet, the full display size stands in for the
                // root size.
                if (viewHeight == 0) {
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    viewWidth = displayMetrics.widthPixels;
                    viewHeight = displayMetrics.heightPixels;
                }
                // A block that is tall relative to the root sits lower: root 2000 and block 1000
                // give ratio 2.0, factor 0.4, top 400; block 600 gives ratio 3.33, factor 0.33,
                // top 462.
                float topFactor = 0.33f;
                if (viewHeight * 1f/h < 2.2) {
                    topFactor = 0.4f;
                } else if (viewHeight * 1f/h >= 2.2 && viewHeight * 1f/h < 2.5) {
                    topFactor = 0.37f;
                }
                float top = (viewHeight -h) * topFactor;
                poemTop = top;
                // A fifth of the horizontal free space, e.g. root 1080 and block 680 give 80px.
                float right = (viewWidth  - w) * 0.2f;
                poemRight = right;
                setLayoutMarginTopAndRight(top, right);
                Log.d("onGlobalLayout vPoem",h + "\t" + w);
            }
        });
    }

    /**
     * Copies the current params and replaces the top margin; gravity TOP|RIGHT pins the block to
     * the root's top-right corner, so the top margin moves it down from there.
     */
    private void setLayoutMarginTopAndRight(float top, float right) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(vPoem.getLayoutParams());
        margin.setMargins(margin.leftMargin, (int) top, margin.rightMargin, margin.bottomMargin);//左，上，右，下。
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        vPoem.setLayoutParams(layoutParams);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        // Adding 0.5 before truncating rounds to nearest, e.g. 6dp at density 2.75 is 16.5, plus
        // 0.5 gives 17.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dip(float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Same rounding in reverse, e.g. 17px at density 2.75 is about 6.18, which becomes 6.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Entries that are not resource ids come back as -1; the TypedArray is recycled once all ids
     * are read.
     */
    private int[] getRes() {
        TypedArray typedArray = getResources().obtainTypedArray(R.array.c);
        int length = typedArray.length();
        int[] res = new int[length];
        for (int i = 0; i < length; i++) {
            res[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return res;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a press closes the screen; auto-repeats and other keys take the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 截图并加上二维码后分享
     */
    public void saveToImage() {
        llRoot.setDrawingCacheEnabled(true);
        llRoot.buildDrawingCache();
        llRoot.setDrawingCacheEnabled(true);
        llRoot.buildDrawingCache();
        int w = llRoot.getMeasuredWidth();
        int h = llRoot.getMeasuredHeight();
        // RGB_565 has no alpha channel, so the screenshot is opaque.
        Bitmap screenshot = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);//创建一个相同大小的图片
        Canvas canvas = new Canvas(screenshot);//创建画布
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(screenshot, 0, llRoot.getMeasuredHeight(), paint);
        // Renders the whole root, background included, into the screenshot.
        llRoot.draw(canvas);//把view画到画布上

        // The QR side is a sixth of the width, e.g. 180 for 1080px.
        int size = w / 6;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the bounds so the sample size is chosen without allocating
        // pixels; the resource is reopened for the real decode because that stream has been
        // consumed.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(getResources().openRawResource(R.raw.qrcode500),null,options);
        options.inSampleSize = calculateInSampleSize(options, size, size);
        options.inJustDecodeBounds = false;
        Bitmap qrCode = BitmapFactory.decodeStream(getResources().openRawResource(R.raw.qrcode500),null,options);
        Rect src = new Rect(0,0,qrCode.getWidth(),qrCode.getHeight());                   //指定从原图上的哪个位置开始截取
        // The QR square is inset poemRight from both the right and bottom edges: w 1080, h 1920,
        // poemRight 80, size 180 give left 820, top 1660.
        int toTop = h - ((int) poemRight + size);
        int toLeft = w - ((int) poemRight +size);
        Rect dst = new Rect(toLeft,toTop,toLeft + size,toTop + size);  //指定要绘制到画布上的哪个位置
        canvas.drawBitmap(qrCode,src,dst,paint);

        // screenshot is recycled right after share returns, so share must finish writing the PNG
        // synchronously. The file it writes is also what the later save-as path copies.
        share(screenshot);
        if (!screenshot.isRecycled()) screenshot.recycle();//方法用于回收Bitmap
        if (!qrCode.isRecycled()) qrCode.recycle();
    }

    /**
     * Scales by the shorter side: a 500x500 image with target 180 takes the width branch and gives
     * round(2.78) = 3; an image already within bounds keeps 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 进行等比缩放
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    private static final int REQUEST_CODE_FOR_CREATE_FILE = 100;
    /**
     * 默认分享功能
     */
    private void share(Bitmap longBitmap) {
        // Fixed name, so each share overwrites the previous image.
        file = new File(getCacheDir(), "shareImage.png");
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            // PNG is lossless, so the quality value has no effect.
            longBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // From Android Q the image is inserted into MediaStore under Pictures/screen and the
        // cached PNG is copied into that entry through its FileProvider uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //图片路径
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Poem Tang image");
            contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "poem_tang.png");
            contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.Images.ImageColumns.TITLE, "poem_tang.png");
            //如想保存图片在同一个目录下需给结尾一样
            contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/screen");
            Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri insert = getContentResolver().insert(external, contentValues);
            Log.d("",String.valueOf(insert));
            //导入文件
            Uri path = FileProvider.getUriForFile(getApplicationContext(), "org.valneno.tang300.fileprovider", this.file);

            // Without a MediaStore entry the cached file is shared through the FileProvider.
            if (insert != null) {
                exportFileFromUri(path, insert);
            }
            goShare(insert != null ? insert : path);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Uri path = FileProvider.getUriForFile(getApplicationContext(), "org.valneno.tang300.fileprovider", this.file);
            goShare(path);
        } else {
            // Below M the user picks a save location first; onActivityResult copies the cached PNG
            // there and shares that document.
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TITLE, "poem_tang.png");
            startActivityForResult(intent, REQUEST_CODE_FOR_CREATE_FILE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or any other request code leaves the screen unchanged.
        if (requestCode == REQUEST_CODE_FOR_CREATE_FILE
                && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                //将内容写入到另存为的文件中
                Uri uri = data.getData();
                //uri表示另存为选择的文件路径
                Uri path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ?FileProvider.getUriForFile(getApplicationContext(), "org.valneno.tang300.fileprovider", PoemShowActivity.this.file)
                        : Uri.fromFile(PoemShowActivity.this.file);
                // Copies the cached PNG into the chosen document, then shares the document's uri
                // rather than the cache file.
                exportFileFromUri(path, uri);
                goShare(uri);

            }
        }
    }

    private void goShare(Uri uri) {
        // The uri is set both as data and as EXTRA_STREAM; the read grant lets the receiving app
        // open a FileProvider or MediaStore uri.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setDataAndType(uri,"image/*");
        intent.putExtra(Intent.EXTRA_STREAM,uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent,"share"));

    }

    /**
     * An IOException is only printed, so the caller still shares the target even if it was left
     * partly written or empty.
     */
    private void exportFileFromUri(Uri src,Uri des){
        try (
                InputStream is = getContentResolver().openInputStream(src);
                OutputStream ot = getContentResolver().openOutputStream(des)
        ){

            byte[] buffer = new byte[1024 * 4];
            int len;
            // If either stream could not be opened, nothing is copied.
            if(is != null && ot != null) {
                // read returns -1 at end of stream, so the loop stops there; each write copies
                // just the bytes read.
                while ((len = is.read(buffer)) > 0) {
                    ot.write(buffer, 0, len);
                }
            }
        }catch(IOException e){
            e.printStackTrace();
        }

    }
}
