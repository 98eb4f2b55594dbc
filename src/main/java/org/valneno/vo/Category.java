/*
 * Named group of tags; the list starts empty and is handed out by reference, so callers fill it in
 * place.
 */
package org.valneno.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签分类
 */
public class Category {

	private String name;
	private List<Tag> tags = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 返回的列表可直接添加标签
	 */
	public List<Tag> getTags() {
		return tags;
	}
}
