/*
 * Mutable holder for one EverydayPoem reference, given at construction and replaceable through the
 * setter.
 */
package org.valneno.vo;

/**
 * 每日一诗的包装类
 */
public class EverydayPoemWraper {
	
	EverydayPoem everydayPoem;

	public EverydayPoem getEverydayPoem() {
		return everydayPoem;
	}

	public void setEverydayPoem(EverydayPoem everydayPoem) {
		this.everydayPoem = everydayPoem;
	}

	public EverydayPoemWraper(EverydayPoem everydayPoem){
		this.everydayPoem = everydayPoem;
	}
	
	
	
}
