/*
 * Holder for one reorder question, filled through setters; both arrays are kept by reference, and
 * each entry of words is one character tile.
 */
package org.valneno.vo;

/**
 * 重组诗句题: 正确的上下句，以及打乱后供选择的字
 */
public class ExamReorder {

	private String[] sentences;
	private String[] words;

	public String[] getSentences() {
		return sentences;
	}

	public void setSentences(String[] sentences) {
		this.sentences = sentences;
	}

	public String[] getWords() {
		return words;
	}

	public void setWords(String[] words) {
		this.words = words;
	}
}
