package com.quanelio.model;

/**
 * One entry of the calls list: number or name, date and image URL.
 */
public class Call {

	private String name;
	private String date;
	private String imgUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

}
