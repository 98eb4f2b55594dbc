/*
 * A CheckBox whose height is measured under the same constraint as its width.
 */
package org.valneno.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * 正方形的 CheckBox: 高度等于宽度
 */
public class SquareCheckBox extends AppCompatCheckBox {

    public SquareCheckBox(Context context) {
        super(context);
    }

    public SquareCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an EXACTLY width, e.g. 48 px from a weighted layout, the height is forced to 48 px
        // as well.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
