/*
 * Holds a category keyword and an image URL as strings, both null until set.
 */
package com.quanelio.model;

public class Category {

	private String keyword; 

	private String imgUrl;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyworde(String key) {
		this.keyword = key;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

}
