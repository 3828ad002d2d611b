/*
 * Immutable question-and-answer pair, both strings fixed by the constructor with no setters.
 */
package com.mitaro.gbf.bean;

public class HelpDetailBean {
	private String question;
	private String answer;

	public HelpDetailBean(String question, String answer) {
		super();
		this.question = question;
		this.answer = answer;
	}
	public String getQuestion() {
		return question;
	}
	public String getAnswer() {
		return answer;
	}
}
