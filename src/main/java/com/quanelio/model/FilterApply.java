/*
 * Holds one filter request: a position as two doubles and four filter choices as strings.
 * ParcelFilterApply copies all six fields through an Android Parcel so the filter can move between
 * components.
 */
package com.quanelio.model;

public class FilterApply {
	/**
	 * Because the coordinates are primitive doubles, an unset position reads as 0.0, not null.
	 */
	private double latitude;

	private double longitude;

	/**
	 * The four filter strings default to null until set.
	 */
	private String sortby;

	private String establishby;

	private String cusinesby;

	private String morefilterby;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getSortby() {
		return sortby;
	}

	public void setSortby(String sortby) {
		this.sortby = sortby;
	}

	public String getEstablishby() {
		return establishby;
	}

	public void setEstablishby(String establishby) {
		this.establishby = establishby;
	}

	public String getCusinesby() {
		return cusinesby;
	}

	public void setCusinesby(String cusinesby) {
		this.cusinesby = cusinesby;
	}

	public String getMorefilterby() {
		return morefilterby;
	}

	public void setMorefilterby(String morefilterby) {
		this.morefilterby = morefilterby;
	}
}
