/*
 * A TextView whose height is measured under the same constraint as its width.
 */
package org.valneno.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 正方形的 TextView: 高度等于宽度
 */
public class SquareTextView extends AppCompatTextView {

    public SquareTextView(Context context) {
        super(context);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an EXACTLY width, e.g. 120 px from a grid cell, the height is forced to 120 px as
        // well.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
