/*
 * Stand-in for the uCrop image cropping library (com.yalantis.ucrop), written for this app:
 * no cropping screen; UCropActivity cuts the centre of the picture to the aspect ratio, scales it
 * down to the maximum size and writes it to the destination, then answers the caller.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {

    /** Request code of start(); the answer is RESULT_OK with the output Uri, or RESULT_ERROR. */
    public static final int REQUEST_CROP = 301;
    public static final int RESULT_ERROR = 302;

    static final String EXTRA_INPUT = "com.yalantis.ucrop.Input";
    static final String EXTRA_OUTPUT = "com.yalantis.ucrop.Output";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_ASPECT_X = "com.yalantis.ucrop.AspectX";
    static final String EXTRA_ASPECT_Y = "com.yalantis.ucrop.AspectY";
    static final String EXTRA_MAX_X = "com.yalantis.ucrop.MaxX";
    static final String EXTRA_MAX_Y = "com.yalantis.ucrop.MaxY";

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA_INPUT, source);
        intent.putExtra(EXTRA_OUTPUT, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        intent.putExtra(EXTRA_ASPECT_X, x);
        intent.putExtra(EXTRA_ASPECT_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        intent.putExtra(EXTRA_MAX_X, width);
        intent.putExtra(EXTRA_MAX_Y, height);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
