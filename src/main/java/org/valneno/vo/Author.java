/*
 * Record of a poet with name, birth and death years and a short introduction, all set once by the
 * constructor and read only through getters.
 */
package org.valneno.vo;

/**
 * 诗人: 姓名、生卒年、简介
 */
public class Author {

	private String name;
	private int yearStart;
	private int yearEnd;
	private String intro;

	public Author(String name, int yearStart, int yearEnd, String intro){
		this.name = name;
		this.yearStart = yearStart;
		this.yearEnd = yearEnd;
		this.intro = intro;
	}

	public String getName() {
		return name;
	}

	public int getYearStart() {
		return yearStart;
	}

	public int getYearEnd() {
		return yearEnd;
	}

	public String getIntro() {
		return intro;
	}
}
