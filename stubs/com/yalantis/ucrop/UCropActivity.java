/*
 * Stand-in for the uCrop image cropping library (com.yalantis.ucrop), written for this app:
 * shows nothing; crops in onCreate (see UCrop) and finishes with the result.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike uCrop's UCropActivity, which shows a screen where the user moves and zooms the picture to
 * choose the crop, this one shows nothing: onCreate cuts the largest centred part with the
 * requested aspect ratio, scales it down to the maximum size, writes it to the destination, and
 * finishes at once with the result.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        try {
            crop(in.getParcelableExtra(UCrop.EXTRA_INPUT), output,
                    in.getFloatExtra(UCrop.EXTRA_ASPECT_X, 1), in.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 1),
                    in.getIntExtra(UCrop.EXTRA_MAX_X, Integer.MAX_VALUE), in.getIntExtra(UCrop.EXTRA_MAX_Y, Integer.MAX_VALUE));
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private void crop(Uri source, Uri destination, float ratioX, float ratioY, int maxW, int maxH) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try (InputStream is = getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(is, null, opts);
        }
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            throw new IOException("Cannot read the picture " + source);
        }
        // The largest centred part with the aspect ratio.
        int cropW = opts.outWidth;
        int cropH = opts.outHeight;
        if (cropW * ratioY > cropH * ratioX) {
            cropW = Math.round(cropH * ratioX / ratioY);
        } else {
            cropH = Math.round(cropW * ratioY / ratioX);
        }
        // Decode at a power-of-two reduction that still leaves the part at least the maximum size.
        int sample = 1;
        while (cropW / (sample * 2) >= maxW && cropH / (sample * 2) >= maxH) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap full;
        try (InputStream is = getContentResolver().openInputStream(source)) {
            full = BitmapFactory.decodeStream(is, null, opts);
        }
        if (full == null) {
            throw new IOException("Cannot decode the picture " + source);
        }
        int w = Math.min(full.getWidth(), Math.max(1, cropW / sample));
        int h = Math.min(full.getHeight(), Math.max(1, cropH / sample));
        float scale = Math.min(1f, Math.min((float) maxW / w, (float) maxH / h));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap cropped = Bitmap.createBitmap(full, (full.getWidth() - w) / 2, (full.getHeight() - h) / 2, w, h, matrix, true);
        boolean png = destination.toString().toLowerCase(java.util.Locale.ROOT).endsWith(".png");
        try (OutputStream os = getContentResolver().openOutputStream(destination)) {
            cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os);
        }
    }
}
