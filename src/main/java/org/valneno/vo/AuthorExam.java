/*
 * Mutable holder for one author question, filled through setters; the options array is stored by
 * reference, so later changes to the caller's array show through here.
 */
package org.valneno.vo;

/**
 * 作者题: 给出诗句，从四个选项中选出作者
 */
public class AuthorExam {

	private String sentence;
	private String author;
	private String[] options;

	public String getSentence() {
		return sentence;
	}

	public void setSentence(String sentence) {
		this.sentence = sentence;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String[] getOptions() {
		return options;
	}

	public void setOptions(String[] options) {
		this.options = options;
	}
}
