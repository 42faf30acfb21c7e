package com.quanelio.model;

/**
 * One photo of a pub gallery; path is the image URL.
 */
public class Album {

	private String id;
	private String title;
	private String path;
	private String fileName;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

}
