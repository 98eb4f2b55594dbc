/*
 * Lays a poem's content out as a grid of Word cells, one row per clause ended by full-width
 * punctuation, and marks the cells matching errWord keys with the mapped wrong text. The
 * constructor only stores its inputs. init must run before getWords, getRow and getColumn are
 * meaningful, and it also rewrites content.
 */
package org.valneno.vo.exam;

import android.util.Log;

import java.util.Map;

/**
 * 错词诗歌
 */
public class WrongWordPoem {

	/**
	 * 标题
	 */
	private String title;
	
	/**
	 * 作者
	 */
	private String author;
	
	/**
	 * 内容
	 */
	private String content;
	
	/**
	 * 错字
	 */
	private Map<String,String> errWord;

	/**
	 * 每行最多的文字个数
	 */
	private int maxLenSentence = 5;
	
	/**
	 * 二维数组
	 */
	private Word[][] words;
	
	/**
	 * 行
	 */
	private int row;
	
	/**
	 * 列
	 */
	private int column;
	
	public WrongWordPoem(String title, String author, String content, Map<String,String> errWord){
		this.title = title;
		this.author = author;
		this.content = content;
		this.errWord = errWord;
	}
	
	public void init(){
		// A "|" follows each full-width comma, period, question and exclamation mark, so the split
		// keeps punctuation with its clause. For example, "AB，CD。" gives the rows "AB，" and "CD。".
		// These separators stay in content afterwards.
		content = content.replaceAll("，", "，|");
		content = content.replaceAll("。", "。|");
		content = content.replaceAll("？", "？|");
		content = content.replaceAll("！", "！|");
		String[] array = content.split("\\|");
		for (int i = 0; i < array.length; i++) {
			// The width starts at 5 and only grows, so the grid has at least five columns even
			// when every clause is shorter.
			if(array[i].length() > maxLenSentence){
				maxLenSentence = array[i].length();
			}
		}
		
		this.words = new Word[array.length][maxLenSentence];
		for (int i=0; i<array.length; i++) {
			char[] charSentence = array[i].toCharArray();
			for (int j = 0; j < maxLenSentence; j++) {
				this.words[i][j] = new Word();
				// x holds the column index and y holds the row index.
				this.words[i][j].setX(j);
				this.words[i][j].setY(i);
				// Cells past the clause's end get null text, and replaceWords skips them.
				if(j>charSentence.length-1){
					this.words[i][j].setText(null);
				}else{
					this.words[i][j].setText(String.valueOf(charSentence[j]));
				}
				this.words[i][j].setWrongText(null);
			}
		}
		
		this.row = array.length;
		this.column = this.maxLenSentence;
		
		// Each key is handled on its own and marks at most one cell. A null errWord throws here.
		for(String key:this.errWord.keySet()){
			replaceWords(words,key, this.errWord.get(key));
		}
		
		
	}
	
	/**
	 * Scans row by row, left to right, and marks only the first cell whose text equals word, then
	 * returns. A key longer than one character never matches a single-character cell, and an
	 * absent key changes nothing.
	 */
	private void replaceWords(Word[][] words,String word,String errWord){
		for (int i = 0; i < words.length; i++) {
			for (int j = 0; j < words[i].length; j++) {
				if(words[i][j].getText()!= null && word.equals(words[i][j].getText())){
					words[i][j].setWrongText(errWord);
					Log.d("", errWord);
					return;
				}
			}
		}
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Map<String, String> getErrWord() {
		return errWord;
	}

	public void setErrWord(Map<String, String> errWord) {
		this.errWord = errWord;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getWrongCount() {
		
		// This counts map entries, not marked cells, so keys that matched no cell still count.
		return this.errWord.size();
	}

	public Word[][] getWords() {
		return words;
	}

	public int getMaxLenSentence() {
		return maxLenSentence;
	}

	
	
	
}
