/*
 * Plain holder for one nearby event's fields. Every value is a string kept exactly as set, and
 * nothing converts or checks it.
 */
package com.quanelio.model;

/**
 * Nearby event row. The accessors keep their spellings (getEventID, getEventimage); the distance is
 * raw, without a unit.
 */
public class Event {

	private String eventID;
	private String eventLocation;
	private String eventName;
	/**
	 * Raw text, so sorting or arithmetic needs parsing first: as strings, "2.5" sorts after "10".
	 */
	private String eventDistance;
	private String eventCity;
	private String eventimage;

	/**
	 * Returns null until setEventID has been called, as does every getter here.
	 */
	public String getEventID() {
		return eventID;
	}

	public void setEventID(String eventID) {
		this.eventID = eventID;
	}

	public String getEventLocation() {
		return eventLocation;
	}

	public void setEventLocation(String eventLocation) {
		this.eventLocation = eventLocation;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventDistance() {
		return eventDistance;
	}

	public void setEventDistance(String eventDistance) {
		this.eventDistance = eventDistance;
	}

	public void setEventCity(String eventCity) {
		this.eventCity = eventCity;
	}

	public String getEventimage() {
		return eventimage;
	}

	public void setEventimage(String eventimage) {
		this.eventimage = eventimage;
	}

}
