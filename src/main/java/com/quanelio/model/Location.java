package com.quanelio.model;

/**
 * One city from the cities list.
 */
public class Location {

	private String cityName;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

}
