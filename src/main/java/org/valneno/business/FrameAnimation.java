/*
 * Plays a frame sequence on an ImageView by chaining main-thread Handler posts. Each showFrame
 * call shows frames[index], advances index and posts the next call duration ms later. The
 * constructor posts the first call instead of running it, so the caller can still set the listener
 * before any callback fires. A repeating run wraps index back to 0 and reports onAnimationRepeat;
 * a single run reports onAnimationEnd one duration after the last frame.
 */
package org.valneno.business;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 逐帧动画：构造后立即在主线程开始播放，每帧停留 duration 毫秒；repeat 为 true 时循环播放，
 * 直到 ImageView 所在的 Activity 销毁。
 */
public class FrameAnimation {

    private final ImageView imageView;
    private final int[] frames;
    private final int duration;
    private final boolean repeat;
    /**
     * Bound to the main looper, so every frame change and listener callback runs on the UI thread
     * even if the object is built on another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AnimationListener animationListener;
    private int index = 0;
    private boolean started = false;

    public FrameAnimation(ImageView imageView, int[] frames, int duration, boolean repeat) {
        this.imageView = imageView;
        this.frames = frames;
        this.duration = duration;
        this.repeat = repeat;
        // 第一帧放到下一次消息循环，调用者随后设置的监听器也能收到 onAnimationStart
        handler.post(this::showFrame);
    }

    private void showFrame() {
        Context context = imageView.getContext();
        // Checked before every frame: the post chain ends quietly, with no onAnimationEnd, once
        // the Activity is destroyed or when frames is empty.
        if (frames.length == 0 || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }
        if (!started) {
            started = true;
            if (animationListener != null) {
                animationListener.onAnimationStart();
            }
        }
        imageView.setImageResource(frames[index]);
        index++;
        if (index < frames.length) {
            handler.postDelayed(this::showFrame, duration);
        } else if (repeat) {
            index = 0;
            handler.postDelayed(() -> {
                if (animationListener != null) {
                    animationListener.onAnimationRepeat();
                }
                showFrame();
            }, duration);
        } else {
            handler.postDelayed(() -> {
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }, duration);
        }
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationRepeat();

        void onAnimationEnd();
    }
}
