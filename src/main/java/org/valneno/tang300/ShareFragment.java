/*
 * Renders one EverydayPoem as a shareable card and passes it to other apps. The poem arrives
 * through the arguments bundle in onCreate. onViewCreated fills the date, lunar and festival
 * labels, decrypts a background image from assets and builds the text columns through setPoemView.
 * After the first layout it positions the poem block with margins worked out from the measured
 * sizes. shareImage draws the root view onto a fixed 960x1800 canvas with a QR drawable and a
 * caption and writes it to the cache file held in file. Depending on API level it then copies that
 * file into MediaStore, shares it through the FileProvider, or first asks the user for a save
 * location and finishes in onActivityResult.
 */
package org.valneno.tang300;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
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
import androidx.core.content.FileProvider;
import androidx.core.graphics.TypefaceCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.valneno.business.FileEncryptUtils;
import org.valneno.vo.EverydayPoem;
import org.valneno.vo.ShowData;

public class ShareFragment extends Fragment{
    /**
     * Matched in onActivityResult to recognise the result of the create-document request started
     * in share.
     */
    private static final int REQUEST_CODE_FOR_CREATE_FILE = 100;
    /**
     * onCreate replaces this with the value from the arguments whenever arguments exist.
     * onViewCreated reads it without a null check.
     */
    EverydayPoem everydayPoem;
    FrameLayout llRoot;
    LinearLayout vPoem;
    View vMask;
    TextView tvLeft;
    TextView tvRight;
    TextView tvCenter;
    /**
     * Size of the fragment's root view, stored by the first global-layout callback. It stays zero
     * until then, and the poem callback falls back to the screen size in that case.
     */
    int viewHeight;
    int viewWidth;
    float poemTop;
    float poemRight;
    /**
     * The PNG cache file written by share. onActivityResult reads it again later, so it must
     * already be set when the create-document result arrives.
     */
    File file;
    /**
     * Stores the poem in the arguments under "everydayPoem", the same key onCreate reads back.
     */
    public static ShareFragment newInstance(EverydayPoem everydayPoem) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putSerializable("everydayPoem", everydayPoem);
        fragment.setArguments(args);
        return fragment;
    }

    public EverydayPoem getEverydayPoem() {
        return everydayPoem;
    }

    public void setEverydayPoem(EverydayPoem everydayPoem) {
        this.everydayPoem = everydayPoem;
    }

    public ShareFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.everydayPoem = (EverydayPoem) getArguments().getSerializable("everydayPoem");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_share, container, false);
    }

    /**
     * Each column is inserted at index 0, so vPoem holds the list in reverse and the title, added
     * first, ends up last.
     */
    public void setPoemView(EverydayPoem everydayPoem) {
        List<ShowData> showDataList = new ArrayList<>();
        showDataList.add(new ShowData(everydayPoem.getT(), 16f, 12));
        showDataList.add(new ShowData(everydayPoem.getC(), 12f, 24));
        showDataList.addAll(everydayPoem.getShowDatas());
        // Clearing first means a repeated call replaces the columns instead of appending to them.
        vPoem.removeAllViews();
        for (ShowData showData : showDataList) {
            // Inflated without a parent; the layout params come from addView below.
            TextView tv_v = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tv_v, null);
            tv_v.setText(showData.getStr());

            tv_v.setTextSize(TypedValue.COMPLEX_UNIT_SP, showData.getTextSize());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The size includes the two header entries. A poem with eight ShowData items already
            // reaches 10, so every column, the title included, gets a uniform 8dp margin instead
            // of its own.
            if (showDataList.size() >= 10) {//有的古诗有十来行，所以调整排版
                layoutParams.setMargins(dip2px(8), 0, 0, 0);
            } else {
                layoutParams.setMargins(dip2px(showData.getMarginLeft()), 0, 0, 0);
            }
            vPoem.addView(tv_v, 0, layoutParams);// 按逆序加到线性布局中
        }
    }
    public void setMaskVisibility(int visibility) {
        vMask.setVisibility(visibility);
    }
    @Override
    public void onViewCreated(@NonNull final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vPoem = view.findViewById(R.id.v_poem);
        llRoot = view.findViewById(R.id.ll_root);
        vMask = view.findViewById(R.id.v_mask);
        vMask.setVisibility(View.GONE);
        tvLeft = view.findViewById(R.id.tv_left);
        tvCenter = view.findViewById(R.id.tv_center);
        tvRight = view.findViewById(R.id.tv_right);
        tvLeft.setText(everydayPoem.getDateName());
        tvRight.setText(everydayPoem.getLunarName());
        // With no festival, tvCenter keeps whatever text the layout gives it.
        if (everydayPoem.getFestivalName() != null) {
            tvCenter.setText(everydayPoem.getFestivalName());
        }
        // If the cipher cannot be created, the failure is only printed and the stream below is
        // built with a null cipher.
        Cipher cipher = null;
        try {
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        // The asset name is "bg/bg" followed by getD(), so a value of 5 opens "bg/bg5". Bytes are
        // decrypted while BitmapFactory reads them, and try-with-resources closes the stream.
        try (InputStream in = new CipherInputStream(getResources().getAssets().open("bg/bg"+everydayPoem.getD()), cipher)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If decoding fails, the root keeps its layout background.
        if (bitmap != null) {
            llRoot.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
        setPoemView(everydayPoem);
        // The listener removes itself, so it records the root size only once, after the first
        // layout pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Log.d("onGlobalLayout", " view onGlobalLayout");
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewHeight = view.getHeight();
                viewWidth = view.getWidth();
            }
        });
        // Runs once after vPoem is first laid out, because its margins depend on vPoem's measured
        // size.
        vPoem.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Log.d("onGlobalLayout", " vPoem onGlobalLayout");
                vPoem.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int vPoemHeight = vPoem.getHeight();
                int vPoemWidth = vPoem.getWidth();
                // If the root listener has not stored a size yet, the display size stands in for
                // it.
                if (viewHeight == 0) {
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    viewWidth = displayMetrics.widthPixels;
                    viewHeight = displayMetrics.heightPixels;
                }

                // The ratio r = viewHeight / vPoemHeight picks how much of the free height goes
                // above the poem: 0.40 below 2.2, 0.37 from 2.2 up to 2.5, otherwise 0.33. For
                // example 1800 / 800 = 2.25 gives 0.37, so poemTop = 1000 * 0.37 = 370px.
                float topRatio = 0.33f;
                if (viewHeight * 1.0f / vPoemHeight < 2.2) {
                    topRatio = 0.40f;
                }
                if (viewHeight * 1.0f / vPoemHeight >= 2.2 && viewHeight * 1.0f / vPoemHeight < 2.5) {
                    topRatio = 0.37f;
                }
                //得到marginTop
                poemTop = (viewHeight - vPoemHeight) * topRatio;
                // Twenty percent of the spare width; a 1080px root with a 480px poem gives 120px.
                poemRight = (viewWidth - vPoemWidth) * 0.20f;
                setLayoutMarginTopAndRight(poemTop, poemRight);
                Log.d("onGlobalLayout vPoem", vPoemHeight + "\t" + vPoemWidth);
            }
        });
    }
    public void setBackground(Drawable drawable) {
        llRoot.setBackground(drawable);
    }
    /**
     * 设置marginTop和marginRight
     *
     * @param marginTop
     * @param marginRight
     */
    private void setLayoutMarginTopAndRight(float marginTop, float marginRight) {
        // Copies the current params and keeps the left and bottom margins. The float margins are
        // truncated, and TOP|RIGHT gravity makes them count from the FrameLayout's top and right
        // edges.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(vPoem.getLayoutParams());
        margin.setMargins(margin.leftMargin, (int) marginTop, (int) marginRight, margin.bottomMargin);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        vPoem.setLayoutParams(layoutParams);
    }
    /**
     * Dp2Px
     * (dpi / 160)*dp
     *
     * @param dp /
     * @return /
     */
    private int dip2px(float dp) {
        // Adding 0.5 before truncation rounds a positive value to the nearest pixel; 9dp at
        // density 1.5 gives 13.5 + 0.5 = 14.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Px2Dp
     *
     * @param px /
     * @return /
     */
    private int px2dip(float px) {
        // Inverse of dip2px with the same rounding.
        return (int) (px / getResources().getDisplayMetrics().density + 0.5f);
    }
    @Override
    public void onDestroy() {
        Log.d("EveryDayFragment", "onDestroy()");
        super.onDestroy();
        vPoem.setBackground(null);
    }

    /**
     * 900x1500 matches the destination rectangle shareImage uses for the snapshot (30..930 by
     * 30..1530).
     */
    public Point getCropWH() {
        // 裁剪宽高
        return new Point(900, 1500);
    }

    /**
     * Draws llRoot at its measured size into a new RGB_565 bitmap, which has no alpha. llRoot must
     * already be measured, because Bitmap.createBitmap rejects a zero width or height.
     */
    public Bitmap getImage() {
        llRoot.setDrawingCacheEnabled(true);
        llRoot.buildDrawingCache();
        Bitmap drawingCache = Bitmap.createBitmap(llRoot.getMeasuredWidth(), llRoot.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(drawingCache);
        llRoot.draw(canvas);
        return drawingCache;
    }

    public void shareImage() {
        // Canvas layout: white fill, the snapshot in a 900x1500 box at (30,30), the 200x200 QR at
        // (730,1560), and caption text from x=30 up to 670px wide, so it stops at 700 before the
        // QR.
        Bitmap shareBitmap = Bitmap.createBitmap(960, 1800, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(shareBitmap);
        canvas.drawColor(getResources().getColor(android.R.color.white));
        Bitmap image = getImage();
        // The whole snapshot is scaled into the box, so its aspect ratio changes unless the root
        // is 3:5.
        canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), new Rect(30, 30, 930, 1530), null);
        Drawable drawable = getResources().getDrawable(R.drawable.qrcode200);
        drawable.setBounds(0, 0, 200, 200);
        // save, translate and restore place the drawable's (0,0) bounds at (730,1560) without
        // shifting anything drawn later.
        canvas.save();
        canvas.translate(730, 1560);
        drawable.draw(canvas);
        canvas.restore();
        // 文字画笔工具 这里简单画个文案
        String txt = "扫码体验唐诗宋词";
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(getResources().getColor(R.color.black));
        // requireNonNull throws if the fragment is no longer attached to a context.
        Typeface typeface = TypefaceCompat.createFromResourcesFontFile(Objects.requireNonNull(getContext()), getResources(), R.font.jt, "", 0);
        textPaint.setTypeface(typeface);

        textPaint.setTextSize(60);
        // Wraps the caption at 670px with 1.5x line spacing.
        StaticLayout textStaticLayout = new StaticLayout(txt, textPaint, 670, Layout.Alignment.ALIGN_NORMAL, 1.5f, 0f, true);
        canvas.save();
        canvas.translate(30, 1560);
        textStaticLayout.draw(canvas);
        canvas.restore();
        // share writes the PNG before returning, so both bitmaps can be recycled right after.
        // Later steps read the file, not the bitmaps.
        share(shareBitmap);
        if (!shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
        if (!image.isRecycled()) {
            image.recycle();
        }
    }
    private void share(Bitmap shareBitmap) {
        // The same cache file name is reused, so each share overwrites the previous image.
        file = new File(Objects.requireNonNull(getContext()).getCacheDir(), "shareImage.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DESCRIPTION,"Poem Tang image" );
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "poem_tang.png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.TITLE, "poem_tang.png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH,"Pictures/screen");
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // insert returns the new row's Uri, or null if no row was created. That result decides
            // below whether to copy the file and which Uri to share.
            Uri item = getContext().getContentResolver().insert(collection, values);
            Log.d("", String.valueOf(item));
            //exportFileFromUri执行成功，立即分享，不需SAF
            Uri contentUri = FileProvider.getUriForFile(getContext().getApplicationContext(), "org.valneno.tang300.fileprovider", file);
            // Without a MediaStore entry the cached file is shared through the FileProvider.
            if (item != null) {
                exportFileFromUri(contentUri, item);
            }
            goShare(item != null ? item : contentUri);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M up to Q the cache file is shared directly. The authority string must match
            // the app's FileProvider declaration.
            Uri contentUri = FileProvider.getUriForFile(getContext().getApplicationContext(), "org.valneno.tang300.fileprovider", file);
            goShare(contentUri);
        } else {
            // Below M the user picks a destination first; the copy and the share continue in
            // onActivityResult.
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TITLE,"poem_tang.png");
            startActivityForResult(intent,REQUEST_CODE_FOR_CREATE_FILE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this fragment's request with RESULT_OK is handled; a cancelled picker does nothing.
        if (requestCode == REQUEST_CODE_FOR_CREATE_FILE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                Uri fileUri;
                // FileProvider Uri on API 24 and up, a plain file Uri on older versions.
                if (Build.VERSION.SDK_INT >= 24) {
                    fileUri = FileProvider.getUriForFile(Objects.requireNonNull(getContext()).getApplicationContext(), "org.valneno.tang300.fileprovider", file);
                } else {
                    fileUri = Uri.fromFile(file);
                }
                // Copies the cached PNG into the chosen document, then shares that document's Uri.
                exportFileFromUri(fileUri, uri);
                goShare(uri);
            }
        }
    }
    private void goShare(Uri shareImage) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setDataAndType(shareImage, "image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareImage);
        // Lets the receiving app read the content Uri without holding storage permission itself.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "share"));
    }
    /**
     * Copies in 4096-byte chunks until read returns -1. If either stream cannot be opened nothing
     * is copied, and an IOException is only printed.
     */
    private void exportFileFromUri(Uri fromUri, Uri toUri) {
        try (InputStream in = Objects.requireNonNull(getContext()).getContentResolver().openInputStream(fromUri);
             OutputStream out = getContext().getContentResolver().openOutputStream(toUri)) {
            byte[] buffer = new byte[4096];
            int bytesRead;
            if (in != null && out != null) {
                while ((bytesRead = in.read(buffer)) > 0) {
                    out.write(buffer, 0, bytesRead);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
