/*
 * Mutable grid cell filled through setters; the tests treat a cell with null text as blank and one
 * with non-null wrongText as a marked error, and found starts false.
 */
package org.valneno.vo.exam;

/**
 * 错别字题中的一个格子: 位置（x 列, y 行）、正确的字、显示的错字（无则 null）、是否已找出
 */
public class Word {

	private int x;
	private int y;
	private String text;
	private String wrongText;
	private boolean found;

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getWrongText() {
		return wrongText;
	}

	public void setWrongText(String wrongText) {
		this.wrongText = wrongText;
	}

	public boolean isFound() {
		return found;
	}

	public void setFound(boolean found) {
		this.found = found;
	}
}
