/*
 * Starts the camera or the gallery through startActivityForResult, so results arrive in the
 * calling Activity's onActivityResult with the given requestCode. It also decodes an image Uri
 * into a Bitmap.
 */
package org.valneno.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照、从相册选图，以及从 Uri 读取图片。
 */
public class PhotoUtils {

    /**
     * 打开相机拍照，照片写入 imageUri，结果在 onActivityResult(requestCode) 返回。
     */
    public static void takePicture(Activity activity, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开相册选一张图片，所选图片的 Uri 在结果 Intent 的 getData() 中。
     */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 读取 uri 指向的图片，失败时返回 null。
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // try-with-resources closes the stream. decodeStream returns null for data it cannot
            // decode, and a missing source ends in the catch below.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
