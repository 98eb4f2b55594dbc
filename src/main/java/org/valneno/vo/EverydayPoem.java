/*
 * Serializable record for one daily poem: an id, four short text fields, the excerpt content,
 * festival, lunar and date names, and a lazily created list of ShowData pieces. filterComma
 * rewrites content in place, while getC reshapes its field on every read and leaves the stored
 * value as it is.
 */
package org.valneno.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 每日一诗
 */
public class EverydayPoem implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	
	/**
	 * 日期
	 */
	private String d;
	
	/**
	 * 摘录朝代 
	 */
	private String f;
	
	/**
	 * 标题
	 */
	private String t;
	
	/**
	 * 摘录作者 
	 */
	private String c;

	/**
	 * 摘录诗句 
	 */
	private String content;
	
	/**
	 * 节日名称 
	 */
	private String festivalName;
	
	/**
	 * 农历名称 
	 */
	private String lunarName;
	
	/**
	 * 日期名称 
	 */
	private String dateName;
	
	/**
	 * Stays null until getShowDatas first runs. After clearShowDatas, the next getter call makes a
	 * fresh empty list.
	 */
	private List<ShowData> showDatas = null;
	
	public void clearShowDatas(){
		showDatas = null;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getFestivalName() {
		return festivalName;
	}

	public void setFestivalName(String festivalName) {
		this.festivalName = festivalName;
	}

	public String getLunarName() {
		return lunarName;
	}

	public void setLunarName(String lunarName) {
		this.lunarName = lunarName;
	}

	public String getDateName() {
		return dateName;
	}

	public void setDateName(String dateName) {
		this.dateName = dateName;
	}

	public EverydayPoem(){
		
	}
	
	public EverydayPoem(String f, String t, String c, String d, String content){
		this.f = f;
		this.t = t;
		this.c = c;
		this.d = d;
		this.content = content;
	}
	
	/**
	 * 去掉诗句中的换行，并在逗号处分段
	 */
	public void filterComma(){
		// Every newline is dropped, then each full-width comma becomes a blank line, so "A，B\nC"
		// ends as "A\n\nBC". A second call strips the newlines it just added, and a null content
		// throws.
		content = content.replaceAll("\n", "");
		content = content.replaceAll("，", "\n\n");
	}
	
	
	public List<ShowData> getShowDatas() {
		// The getter never returns null. Even after setShowDatas(null), it creates and keeps a new
		// list.
		if(showDatas == null){
			showDatas = new ArrayList<ShowData>();
		}
		
		return showDatas;
	}

	public void setShowDatas(List<ShowData> showDatas) {
		this.showDatas = showDatas;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getC() {
		// Each full-width space becomes two newlines on read only, so toString still shows the raw
		// c. A null c throws here.
		return c.replace("　", "\n\n");
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		// Festival, lunar and date names and showDatas are left out of this text.
		return "EverydayPoem [id=" + id + ", f=" + f + ", t=" + t + ", c="
				+ c + ", d=" + d + ", content=" + content + "]";
	}

	
}
