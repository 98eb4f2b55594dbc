/*
 * Renders one EverydayPoem as a page. The page has a background image decrypted from assets and a
 * row of TextViews for the title, author and lines, placed once layout has measured them.
 * saveToImage draws the page into a bitmap, stamps a QR image in the lower right and hands the
 * result to share. share writes a cache PNG and delivers it according to the Android version: on
 * 10 and later through MediaStore, on 6 to 9 through the FileProvider, and below 6 through a
 * create-document request that onActivityResult completes. poemRight, computed during layout, is
 * reused as the QR inset, so saving relies on layout having run.
 */
package org.valneno.tang300;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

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
import org.valneno.business.FileEncryptUtils;
import org.valneno.vo.EverydayPoem;
import org.valneno.vo.ShowData;

public class EveryDayFragment extends Fragment {

    /**
     * Restored from the fragment arguments in onCreate, so it survives the pager recreating the
     * fragment.
     */
    EverydayPoem everydayPoem;

    FrameLayout llRoot;

    LinearLayout vPoem;

    /**
     * Size of the root view, recorded by the first global layout pass and zero until then.
     */
    int viewHeight;
    int viewWidth;
    
    /**
     * Offsets computed for vPoem after layout. saveToImage also uses poemRight as the QR code's
     * inset from the bottom and right edges.
     */
    float poemTop;
    float poemRight;

    /**
     * Keeps the poem in the argument Bundle, so a fragment the framework recreates shows the same
     * poem.
     */
    public static EveryDayFragment newInstance(EverydayPoem everydayPoem){
        EveryDayFragment fragment = new EveryDayFragment();

        Bundle args = new Bundle();

        args.putSerializable("everydayPoem",everydayPoem);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            everydayPoem = (EverydayPoem) getArguments().getSerializable("everydayPoem");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_everyday,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        vPoem = view.findViewById(R.id.v_poem);

        llRoot = view.findViewById(R.id.ll_root);

        // Each poem chooses its background by getD(); a value of 3, for example, reads "bg/bg3".
        String assetsStr = "bg/bg" + everydayPoem.getD();

        Bitmap bgBitmap = null;

        Cipher aesCipher = null;

        try {
            aesCipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 背景图在 assets 中是加密存放的
        try (InputStream in = new CipherInputStream(getResources().getAssets().open(assetsStr), aesCipher)) {
            // bgBitmap stays null if the data is not a decodable image or opening fails; the root
            // then keeps its layout background.
            bgBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (bgBitmap != null){
            // setBackground exists from API 16; older versions use setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {  // API 16
                llRoot.setBackground(new BitmapDrawable(getResources(), bgBitmap));
            } else {
                llRoot.setBackgroundDrawable(new BitmapDrawable(getResources(), bgBitmap));
            }
        }

        // Entries in order: title, author, then the poem's own lines, each carrying its text size
        // and left margin.
        List<ShowData> showDataList = new ArrayList<>();

        showDataList.add(new ShowData(everydayPoem.getT(), Commons.everyday_poem_title_fontsize, Commons.everyday_poem_title_margin));

        showDataList.add(new ShowData(everydayPoem.getC(), Commons.everyday_poem_author_fontsize, Commons.everyday_poem_author_margin));

        showDataList.addAll(everydayPoem.getShowDatas());

        vPoem.removeAllViews();

        for (ShowData showData : showDataList) {
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tv_v,null);
            textView.setText(showData.getStr());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,showData.getTextSize());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            int marginLeft = showData.getMarginLeft();

            // With ten or more entries (title, author and at least eight lines), every view uses
            // an 8dp left margin instead of its own.
            if (showDataList.size() >= 10){
                marginLeft = 8;
            }

            layoutParams.setMargins(dip2px(marginLeft),0,0,0);

            // Inserting at index 0 reverses the order, so the title ends up last in vPoem and the
            // final poem line first.
            vPoem.addView(textView,0,layoutParams);
        }

        // Records the root size on the first layout only, then removes itself so later layouts
        // don't overwrite it.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.d("onGlobalLayout"," view onGlobalLayout");

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                viewHeight = view.getHeight();
                viewWidth = view.getWidth();

            }
        });

        // Positions the poem block once, after its own first layout. If the root size has not been
        // recorded yet, the display size is used instead.
        vPoem.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.d("onGlobalLayout"," vPoem onGlobalLayout");

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    vPoem.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    vPoem.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                int height = vPoem.getHeight();
                int width = vPoem.getWidth();

                float p = 0.33f;

                if (viewHeight == 0){
                    DisplayMetrics dm = new DisplayMetrics();
                    dm = getResources().getDisplayMetrics();

                    viewWidth = dm.widthPixels;
                    viewHeight = dm.heightPixels;
                }

                // The top offset is a share p of the free vertical space, chosen by how many poem
                // heights fit in the view: a ratio below 2.2 gives 0.40, from 2.2 up to 2.5 gives
                // 0.37, otherwise 0.33. For a 2000px view and an 800px poem, the ratio 2.5 gives p
                // = 0.33 and top = (2000 - 800) * 0.33 = 396px.
                if (viewHeight * 1f / height < 2.2){
                    p = 0.40f;

                }else if (viewHeight * 1f / height >= 2.2 && viewHeight * 1f / height < 2.5){
                    p = 0.37f;
                }


                poemTop = (viewHeight - height) * p;
                // The right offset is a fifth of the free horizontal space, e.g. (1080 - 600) *
                // 0.2 = 96px.
                poemRight = (viewWidth - width) * 0.2f;

                setLayoutMarginTopAndRight(poemTop,poemRight);

                Log.d("onGlobalLayout vPoem",height + "\t" + width);

            }
        });
    }

    /**
     * Copies vPoem's current params to keep its left and bottom margins, then anchors it top-right
     * in the FrameLayout so the offsets count from the parent's top-right corner.
     */
    private void setLayoutMarginTopAndRight(float top,float right) {
        ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(vPoem.getLayoutParams());
        margins.setMargins(margins.leftMargin, (int)top, (int)right, margins.bottomMargin);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margins);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        //这里一定要用LayoutParams  而不能仅仅用margins！
        vPoem.setLayoutParams(layoutParams);
    }

    /**
     * Rounds to the nearest pixel: 8dp at density 2.75 gives 22 + 0.5, truncated to 22.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: 22px at density 2.75 gives 8 + 0.5, truncated to
     * 8.
     */
    public int px2dip(float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void onDestroy() {
        Log.d("EveryDayFragment","onDestroy()");

        super.onDestroy();

        vPoem.setBackground(null);

    }

    /**
     * Cache PNG written by share; onActivityResult copies from it once the create-document request
     * returns.
     */
    File file;

    // 创建文档的请求码，在 onActivityResult 中用来识别回调
    private static final int REQUEST_CODE_FOR_CREATE_FILE = 100;

    /**
     * Draws llRoot at its measured size into a new RGB_565 bitmap, which has no alpha channel,
     * then overlays the QR image. It shares the result and recycles both bitmaps afterwards; share
     * has already written the PNG by then.
     */
    public void saveToImage (){

        llRoot.setDrawingCacheEnabled(true);

        llRoot.buildDrawingCache();

        llRoot.setDrawingCacheEnabled(true);
        llRoot.buildDrawingCache();

        // Both sizes are zero before layout, and createBitmap throws for a zero width or height.
        int width = llRoot.getMeasuredWidth();
        int height = llRoot.getMeasuredHeight();

        //利用bitmap生成画布
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        //把view中的内容绘制在画布上
        Canvas canvas = new Canvas(bitmap);
        Paint bpaint = new Paint();
        bpaint.setStyle(Paint.Style.FILL);
        int y = llRoot.getMeasuredHeight();
        canvas.drawBitmap(bitmap, 0, y, bpaint);
        llRoot.draw(canvas);

        // 二维码边长为宽度的六分之一
        int qrW = width/6;

        // 读取 raw 目录中的二维码图片，先只取尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getResources().openRawResource(R.raw.qrcode500)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 开始加载真正的图片
        options.inSampleSize = calculateInSampleSize(options, qrW, qrW);
        options.inJustDecodeBounds = false;
        Bitmap qrBitmap = null;
        try (InputStream in = getResources().openRawResource(R.raw.qrcode500)) {
            qrBitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Rect src = new Rect(0, 0, qrBitmap.getWidth(), qrBitmap.getHeight());

        // The QR square sits poemRight pixels in from the bottom and right edges. For width 1080,
        // height 1920, qrW 180 and poemRight 96, the left edge is 804 and the top is 1644.
        int sy = height-(qrW+(int)poemRight);
        int sx = width-(qrW+(int)poemRight);

        // 二维码画在右下角
        Rect dst = new Rect(sx, sy, qrW+sx, sy+qrW);
        canvas.drawBitmap(qrBitmap,src,dst,bpaint);

        share(bitmap);

        if(!bitmap.isRecycled()){
            bitmap.recycle(); // 回收位图
        }

        if(!qrBitmap.isRecycled()){
            qrBitmap.recycle(); // 回收位图
        }
    }

    /**
     * 计算图片的缩放值
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;

        if (height <= reqHeight && width <= reqWidth) {
            return 1;
        }
        if (width > height) {
            return Math.round((float) height / reqHeight);
        }
        return Math.round((float) width / reqWidth);
    }

    /**
     * Writes the bitmap as lossless PNG to shareImage.png in the app cache, replacing any earlier
     * one, then delivers it by platform version.
     */
    private void share(Bitmap bitmap){
        // 应用私有缓存目录
        file = new File(getContext().getCacheDir(),"shareImage.png");
        // 0-100   100清晰度最高
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG,
                    100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Creates a MediaStore image row under Pictures/screen and copies the cached file into it
        // through the FileProvider URI before sharing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) { // api 29 android 10
            /*第一步: 创建ContentValues*/
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Poem Tang image");
            contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "poem_tang.png");
            contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.Images.ImageColumns.TITLE, "poem_tang.png");

            // 文件路径
            contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "Pictures/screen");

            //第二步: 插入表
            Uri insert = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            Log.d("",String.valueOf(insert));
            // 最后一步: 通过FileProvider 创建一个content类型的Uri进行封装
            Uri uri = FileProvider.getUriForFile(getContext().getApplicationContext(), "org.valneno.tang300.fileprovider", file);
            // Without a MediaStore entry the cached file is shared through the FileProvider.
            if (insert != null) {
                exportFileFromUri(uri,insert);
            }
            goShare(insert != null ? insert : uri);
        } // Android 6.0 及以上
        else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // 通过FileProvider 创建一个content类型的Uri进行封装
            Uri uri = FileProvider.getUriForFile(getContext().getApplicationContext(), "org.valneno.tang300.fileprovider", file);
            goShare(uri);
        } else { // Android 6.0 以下
            // The user picks where to save; the result comes back to onActivityResult under
            // REQUEST_CODE_FOR_CREATE_FILE.
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // 文件名字
            intent.putExtra(Intent.EXTRA_TITLE, "poem_tang.png");
            startActivityForResult(intent, REQUEST_CODE_FOR_CREATE_FILE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 新建文档后的回调，data 中是新文件的 uri
        if (requestCode == REQUEST_CODE_FOR_CREATE_FILE){
            if (resultCode == Activity.RESULT_OK){
                if (data != null){
                    Uri newFileUri = data.getData();

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) { //内容提供者
                        Uri oldFileUri = FileProvider.getUriForFile(getContext().getApplicationContext(), "org.valneno.tang300.fileprovider", file);
                        exportFileFromUri(oldFileUri,newFileUri);
                    }else{
                        Uri oldFileUri = Uri.fromFile(file);
                        exportFileFromUri(oldFileUri,newFileUri);
                    }
                    goShare(newFileUri);
                }
            }
        }
    }

    /**
     * Puts the image URI in both the data and EXTRA_STREAM of an ACTION_SEND inside a chooser.
     * FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read a content URI it has no
     * permission of its own for.
     */
    private void goShare(Uri newFileUri){
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        share_intent.setDataAndType(newFileUri,"image/*");
        share_intent.putExtra(Intent.EXTRA_STREAM,newFileUri);//添加分享内容
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share_intent = Intent.createChooser(share_intent, "share");
        startActivity(share_intent);
    }

    /**
     * 复制文件内容到对应的 newFileUri
     * @param oldFileUri  源文件
     * @param newFileUri  目标文件
     */
    private void exportFileFromUri(Uri oldFileUri,Uri newFileUri){
        // 输入流
        try (InputStream inputStream = getContext().getContentResolver().openInputStream(oldFileUri);
             OutputStream outputStream = getContext().getContentResolver().openOutputStream(newFileUri);
        ){
            byte[] buffer = new byte[1024*4];
            int len =0;
            if (inputStream != null && outputStream != null) {
                while ((len = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, len);
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }
}
