/*
 * Plain holder for one pub row as the list adapters read it. All values are strings kept as set
 * and none is checked. PubListAdapter shows name, place, distance and pubFavMsg, with "Love It"
 * when pubFavMsg is null, and BookMarkAdapter blanks the distance.
 */
package com.quanelio.model;

/**
 * Pub row for the lists. pubFavStatus is the love status as the server gives it ("0" or "1") and
 * pubFavMsg the label shown for it.
 */
public class Pub {

	private String id;
	private String name;
	private String imgUrl;
	private String place;
	/**
	 * Shown as is, with no unit added by the adapters.
	 */
	private String distance;
	private String establish;
	/**
	 * Independent of pubFavMsg: changing one does not update the other, so a toggle must set both.
	 */
	private String pubFavStatus;
	private String pubFavMsg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getEstablish() {
		return establish;
	}

	public void setEstablish(String establish) {
		this.establish = establish;
	}

	public String getPubFavStatus() {
		return pubFavStatus;
	}

	public void setPubFavStatus(String pubFavStatus) {
		this.pubFavStatus = pubFavStatus;
	}

	public String getPubFavMsg() {
		return pubFavMsg;
	}

	public void setPubFavMsg(String pubFavMsg) {
		this.pubFavMsg = pubFavMsg;
	}

}
