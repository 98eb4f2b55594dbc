/*
 * Serializable piece of display text carrying its text size and left margin. The constructor fills
 * all three, and each has a setter.
 */
package org.valneno.vo;

import java.io.Serializable;

public class ShowData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String str;
	private float textSize;
	private int marginLeft;
	
	
	public int getMarginLeft() {
		return marginLeft;
	}
	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}
	public String getStr() {
		return str;
	}
	public void setStr(String str) {
		this.str = str;
	}
	public float getTextSize() {
		return textSize;
	}
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
	public ShowData(String str, float textSize, int marginLeft){
		this.str = str;
		this.textSize = textSize;
		this.marginLeft = marginLeft;
	}
}
