/*
 * Serializable named list of poem ids; the no-argument constructor starts with an empty list,
 * while the two-argument one keeps the caller's list itself, so later changes to it show through
 * getIds.
 */
package org.valneno.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 标签: 名称和所含诗歌的 id
 */
public class Tag implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private List<String> ids = new ArrayList<>();

	public Tag(){

	}

	public Tag(String name, List<String> ids){
		this.name = name;
		this.ids = ids;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 返回的列表可直接添加 id
	 */
	public List<String> getIds() {
		return ids;
	}
}
