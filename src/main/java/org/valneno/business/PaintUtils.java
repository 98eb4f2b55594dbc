/*
 * Factory helpers for anti-aliased Paint and TextPaint objects, plus two text layout helpers: one
 * finds a baseline that centers text vertically in a rectangle, the other builds a span-styled
 * string that shrinks parenthesized pinyin.
 */
package org.valneno.business;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaintUtils {

    public static Paint createStrokePaint(int color, int width) {
        // Starts from the fill paint so color and anti-aliasing are shared, then switches to
        // stroke style.
        Paint paint = createFillPaint(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        return paint;
    }

    public static Paint createFillPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    public static TextPaint createTextPaint(int color, Paint.Align align, float size) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(align);
        paint.setTextSize(size);
        return paint;
    }

    /**
     * 空心字: 只描边
     */
    public static TextPaint createTextHollowPaint(int color, int stroke, Paint.Align align, float size) {
        TextPaint paint = createTextPaint(color, align, size);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        return paint;
    }

    /**
     * 使文字在 rect 中垂直居中的基线 y
     */
    public static float getBaselineY(RectF rect, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // (top + bottom) / 2 is the center of the glyph box relative to the baseline; e.g. centerY
        // 50, top -40 and bottom 10 give 50 - (-15) = 65.
        return rect.centerY() - (fm.top + fm.bottom) / 2;
    }

    public static float getBaselineY(Rect rect, Paint paint) {
        // Converts to RectF so both overloads share one formula.
        return getBaselineY(new RectF(rect), paint);
    }

    /**
     * "字(pīn)字(yīn)" 中括号里的拼音以一半字号显示（与 PYView 拼音/汉字比例相同）
     */
    public static CharSequence formatPY(String py) {
        SpannableString text = new SpannableString(py);
        // Non-greedy, so "字(zì)字(zì)" yields two matches, and each span covers its parentheses as
        // well; an unclosed "(" matches nothing.
        Matcher m = Pattern.compile("\\(.*?\\)").matcher(py);
        while (m.find()) {
            text.setSpan(new RelativeSizeSpan(0.5f), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
