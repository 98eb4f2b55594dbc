/*
 * Plain holder for one word-meaning question, filled through setters; the options list is kept by
 * reference, and the exam tests check it holds the answer without duplicates.
 */
package org.valneno.vo;

import java.util.List;

/**
 * 词义辨析题: 题目、正确答案（等于某个选项）、选项
 */
public class DifficultyExam {

	private String question;
	private String answer;
	private List<String> options;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public List<String> getOptions() {
		return options;
	}

	public void setOptions(List<String> options) {
		this.options = options;
	}
}
