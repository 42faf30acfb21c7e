/*
 * Carries one event and the venue hosting it as plain strings, with one getter and setter per
 * field. Setters store whatever they receive, null included, and nothing is checked or converted.
 * Dates, times and fees stay text, so any caller doing date or price arithmetic has to parse them
 * itself.
 */
package com.quanelio.model;

public class EventDetail {

	/**
	 * Venue identity and contact fields come first, and the event's own fields follow.
	 */
	private String PubId;
	
	private String PubName;
	
	private String EventId;

	private String City;

	private String Facilities;

	private String Location;

	private String PhoneNumber;

	private String PubEmail;

	private String EventName;

	private String EventDescription;
	
	/**
	 * Three entry fees, couple, stag and female, are set and read independently, and nothing here
	 * relates them to each other.
	 */
	private String EntryFeesCouple;
	
	/**
	 * The date is kept as text and is never parsed or checked here.
	 */
	private String EventDate;
	
	/**
	 * The time and HourType are separate strings that this class neither joins nor validates.
	 */
	private String EvenTime;
	
	private String HourType;
	
	/**
	 * The currency is stored apart from the fee values, and this class never combines them.
	 */
	private String Currency;
	
	private String EntryFeesStag;
	
	private String EntryFeesFemale;
	
	private String EventAddress;
	
	private String EventImage;
	
	/**
	 * This is a string rather than a boolean, so its meaningful values are whatever the producer
	 * writes.
	 */
	private String LoveStatus;

	public String getPubId() {
		return PubId;
	}

	public void setPubId(String pubId) {
		PubId = pubId;
	}

	public String getPubName() {
		return PubName;
	}

	public void setPubName(String pubName) {
		PubName = pubName;
	}

	public String getEventId() {
		return EventId;
	}

	public void setEventId(String eventId) {
		EventId = eventId;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getFacilities() {
		return Facilities;
	}

	public void setFacilities(String facilities) {
		Facilities = facilities;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNo) {
		PhoneNumber = phoneNo;
	}

	public String getPubEmail() {
		return PubEmail;
	}

	public void setPubEmail(String email) {
		PubEmail = email;
	}

	public String getEventName() {
		return EventName;
	}

	public void setEventName(String name) {
		EventName = name;
	}

	public String getEventDescription() {
		return EventDescription;
	}

	public void setEventDescription(String desc) {
		EventDescription = desc;
	}

	public String getEntryFeesCouple() {
		return EntryFeesCouple;
	}

	public void setEntryFeesCouple(String couple) {
		EntryFeesCouple = couple;
	}

	public String getEventDate() {
		return EventDate;
	}

	public void setEventDate(String eventDate) {
		EventDate = eventDate;
	}

	public String getEvenTime() {
		return EvenTime;
	}

	public void setEvenTime(String time) {
		EvenTime = time;
	}

	public String getHourType() {
		return HourType;
	}

	public void setHourType(String hourType) {
		HourType = hourType;
	}

	public String getCurrency() {
		return Currency;
	}

	public void setCurrency(String currency) {
		Currency = currency;
	}

	public String getEntryFeesStag() {
		return EntryFeesStag;
	}

	public void setEntryFeesStag(String entryfee) {
		EntryFeesStag = entryfee;
	}

	public String getEntryFeesFemale() {
		return EntryFeesFemale;
	}

	public void setEntryFeesFemale(String entryfee) {
		EntryFeesFemale = entryfee;
	}

	public String getEventAddress() {
		return EventAddress;
	}

	public void setEventAddress(String address) {
		EventAddress = address;
	}

	public String getEventImage() {
		return EventImage;
	}

	public void setEventImage(String img) {
		EventImage = img;
	}

	public String getLoveStatus() {
		return LoveStatus;
	}

	public void setLoveStatus(String status) {
		LoveStatus = status;
	}

}
