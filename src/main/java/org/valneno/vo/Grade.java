package org.valneno.vo;

/**
 * 年级，level 与课外诗的 l 属性相同
 */
public class Grade {

	private String level;

	public Grade(String level){
		this.level = level;
	}

	public String getLevel() {
		return level;
	}
}
