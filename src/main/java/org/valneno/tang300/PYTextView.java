/*
 * Draws Chinese text with each character's pinyin written above it, from a string where a reading
 * follows its character in parentheses. read() breaks that string into an ordered list of
 * character and reading pairs, and onDraw lays the pairs out from left to right, starting a new
 * line when the width runs out or after certain punctuation. The height is then set from the
 * number of lines used. setPy must be called, or the py attribute set, for anything to be drawn.
 */
package org.valneno.tang300;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 在汉字上方标注拼音的TextView。
 */
public class PYTextView extends AppCompatTextView {
	
	/**
	 * Extra horizontal gap in raw pixels added after each full-width character that isn't
	 * punctuation.
	 */
	private int spacing = 48; // 汉字之间的间距
	/**
	 * Multiplier on the text size that gives each line's height; the pinyin sits inside the same
	 * line height.
	 */
	private float lineSpacing = 3f; // 行距
	
	Paint pyPaint;// 用于给拼音标音
	
	/**
	 * Pairs built by read(): "w" holds one character and "py" its reading, or "" when none was
	 * given.
	 */
	ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
	
	String py = "";//拼音
	
	float pyTextSize;//拼音的字体大小
	
	/**
	 * Ratio of pinyin size to body text size, e.g. 40px text gives 24px pinyin.
	 */
	float scaleTextSize = 0.6f;//拼音的字体大小相对于正文的比例，可自行调节

	public PYTextView(Context context) {
		this(context, null);
	}
	
	public PYTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PYTextView);
		py = a.getString(R.styleable.PYTextView_py);
		pyTextSize = a.getDimension(R.styleable.PYTextView_pyTextSize, 16);
		a.recycle();
		if (py != null) {
			read();
		}

		getPaint().setTextAlign(Paint.Align.CENTER);

		// Copied after the main paint is centre-aligned, so the pinyin paint starts from the same
		// font settings.
		pyPaint = new Paint(getPaint());
		pyPaint.setTextAlign(Paint.Align.CENTER);
		pyPaint.setTextSize(getPaint().getTextSize()*scaleTextSize);
		pyPaint.setColor(Color.BLACK);
		pyPaint.setTypeface(Typeface.DEFAULT);
	}

	public PYTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PYTextView);
		py = a.getString(R.styleable.PYTextView_py);
		pyTextSize = a.getDimension(R.styleable.PYTextView_pyTextSize, 16);
		a.recycle();
		if (py != null) {
			read();
		}
		getPaint().setTextAlign(Paint.Align.CENTER);

		pyPaint = new Paint(getPaint());
		pyPaint.setTextAlign(Paint.Align.CENTER);
		pyPaint.setTextSize(getPaint().getTextSize()*scaleTextSize);
		pyPaint.setColor(Color.BLACK);
		pyPaint.setTypeface(Typeface.DEFAULT);
	}
	
	public String getPy() {
		return py;
	}

	/**
	 * The new string is parsed right away, so the next draw uses the new pairs.
	 */
	public void setPy(String py) {
		this.py = py;
		read();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Set again on each draw so later changes to the text size also resize the pinyin.
		pyPaint.setTextSize(getPaint().getTextSize()*scaleTextSize);

		int width = getMeasuredWidth();
		int line = 1;
		float offset = 0;
		
		String str = getText().toString();
		if (str == null) {
			return;
		}
		
		// Characters come from the list built by read(), not from the view's text, which is only
		// checked before drawing.
		for (int counter = 0; counter < list.size(); counter++) {
			String ch = list.get(counter).get("w");
			String py = list.get(counter).get("py");
			float paintWidth = getPaint().measureText(ch);
			if (width - offset < paintWidth) {// 换行
				line++;
				offset = 0;
			}
			if ((py != null) && (!"".equals(py))){
				//把拼音写到上面一行，并水平居中。
				canvas.drawText(py, getPaddingLeft() + offset + paintWidth / 2, line * getTextSize() * lineSpacing - getTextSize()*1.2f, pyPaint);//最后这个参数为行距
			}
			// The paints are centre-aligned, so each character is drawn at the middle of its width.
			canvas.drawText(ch, getPaddingLeft() + offset + paintWidth / 2, line * getTextSize() * lineSpacing, getPaint());//最后这个参数为行距
			
			// 非标点的全角字符之后加上间距
			char character = ch.toCharArray()[0];
			if (character > 127 && character != '、' && character != '，'&& character!='。' && 
					character!='：'&& character!='！'&& character!='？'&& character!='；') {
				offset += paintWidth + spacing;
			} else {
				offset += paintWidth ;
			}
			
			//遇到标点换行
			if (character=='。' || character=='！'|| character=='，'|| character=='？'  || character=='：'|| character=='；'){
				line++;
				offset = 0;
			}

		}

		// Height follows the lines actually drawn, plus 10px; setHeight requests a new layout,
		// which triggers another draw, so it is called only when the height changes.
		int height = (int) (line * (int) getTextSize() * lineSpacing+10);
		if (getMinHeight() != height) {
			setHeight(height);
		}
			
	}
	
	/**
	 * For "床(chuáng)前" the pattern matches "床(chuáng)" and then "前", giving pairs (床, chuáng) and
	 * (前, ""); the empty match at the end is skipped.
	 */
	public void read(){
		list.clear();
		// 解析“字(拼音)”形式的文本

		Pattern pattern = Pattern.compile(".?\\(.*?\\)|.?");
		Matcher matcher = pattern.matcher(py);
		while (matcher.find()) {
			Map<String, String> map;
			String str = matcher.group(0);
			if (str==null || "".equals(str)){
				continue;
			}
			// A match longer than one character holds a parenthesised reading, so it is split into
			// the character and the text between the parentheses.
			if (str.length() > 1) {
				Pattern plainPattern = Pattern.compile("(.?)\\((.*?)\\)");
				Matcher plainMatcher = plainPattern.matcher(str);
				// A reading with no character before it, as at the start or after a line break, is
				// dropped.
				if (plainMatcher.find() && !plainMatcher.group(1).isEmpty()) {
					map = new HashMap<String, String>();
					map.put("w", plainMatcher.group(1));
					map.put("py", plainMatcher.group(2));
					list.add(map);
				}
			}else{
				// A single character with no reading gets "" so onDraw draws it without pinyin.
				map = new HashMap<String, String>();
				map.put("w", str);
				map.put("py", "");
				list.add(map);
			} 
		}
	}
}
