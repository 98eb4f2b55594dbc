/*
 * Serializable poem record built by one of three constructors: the seven-argument one sets the
 * shared fields and the other two chain to it, adding either genre and pinyin or notes. Grade and
 * textbook source come later through setters, and pinyin and notes can be replaced. Equality and
 * hashing use only the id, so copies loaded through different paths match when their ids do.
 */
package org.valneno.vo;

import java.io.Serializable;
import java.util.Objects;

/**
 * 诗歌（唐诗三百首或课外诗）
 */
public class Poem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String author;
	/**
	 * 朝代
	 */
	private String chaodai;
	/**
	 * 体裁
	 */
	private String type;
	/**
	 * 正文，诗句间以 <br/> 分隔
	 */
	private String content;
	/**
	 * 拼音，格式: 字(pīn)字(yīn)，
	 */
	private String py;
	/**
	 * 赏析（课外诗为译文）
	 */
	private String desc;
	/**
	 * 背景图片，assets/bg/ 下的文件名
	 */
	private String img;
	/**
	 * 注释
	 */
	private String zhu;
	/**
	 * 年级
	 */
	private String grade;
	/**
	 * 课本出处
	 */
	private String from;

	/**
	 * For records with genre and pinyin; zhu stays null unless setZhu is called later.
	 */
	public Poem(String id, String title, String author, String chaodai, String type, String content, String py, String desc, String img){
		this(id, title, author, chaodai, content, desc, img);
		this.type = type;
		this.py = py;
	}

	/**
	 * For records with notes; type and py stay null here, and py can be filled later with setPy.
	 */
	public Poem(String id, String title, String author, String chaodai, String content, String desc, String img, String zhu){
		this(id, title, author, chaodai, content, desc, img);
		this.zhu = zhu;
	}

	public Poem(String id, String title, String author, String chaodai, String content, String desc, String img){
		this.id = id;
		this.title = title;
		this.author = author;
		this.chaodai = chaodai;
		this.content = content;
		this.desc = desc;
		this.img = img;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getChaodai() {
		return chaodai;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public String getDesc() {
		return desc;
	}

	public String getImg() {
		return img;
	}

	public String getZhu() {
		return zhu;
	}

	public void setZhu(String zhu) {
		this.zhu = zhu;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * 拷贝、分享用的文本: 标题、朝代作者、正文，以 <br/> 分行
	 */
	public String getPoemShare() {
		// Example: title 静夜思, chaodai 唐, author 李白 and content A<br/>B give
		// 静夜思<br/>唐·李白<br/>A<br/>B.
		return title + "<br/>" + chaodai + "·" + author + "<br/>" + content;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Poem)) return false;
		// Two poems whose ids are both null count as equal, since Objects.equals treats two nulls
		// as equal.
		return Objects.equals(id, ((Poem) o).id);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}
}
