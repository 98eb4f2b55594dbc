/*
 * Holder for one fill-in couplet question; the exam tests check that sentences[answer] is among
 * the options and sentences[1 - answer] is not. Arrays are kept by reference.
 */
package org.valneno.vo;

/**
 * 求异题: 上下两句中 answer (0/1) 所指的一句为空，从四个选项中选出
 */
public class SentenceExam {

	private String[] sentences;
	private int answer;
	private String[] options;

	public String[] getSentences() {
		return sentences;
	}

	public void setSentences(String[] sentences) {
		this.sentences = sentences;
	}

	public int getAnswer() {
		return answer;
	}

	public void setAnswer(int answer) {
		this.answer = answer;
	}

	public String[] getOptions() {
		return options;
	}

	public void setOptions(String[] options) {
		this.options = options;
	}
}
