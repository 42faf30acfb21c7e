/*
 * Describes one package offer with plain string fields and a getter and setter for each. Prices,
 * capacity and validity are all text, so nothing here compares, converts or computes them.
 */
package com.quanelio.model;

public class Packages {
	private String PackageId;
	private String PackageName;
	private String PackageDescription;
	private String Currency;
	private String Location;
	/**
	 * The actual and discounted fees are separate strings, and no relation between them is
	 * enforced.
	 */
	private String ActualFees;
	private String DicsountFees;
	private String PackageImage;
	/**
	 * Capacity is text, not a number, so callers must parse it before using it as a count.
	 */
	private String PersonsAllowed;
	/**
	 * ValidTill and HourType are public, so code can write them directly and bypass their setters.
	 * The other fields are private.
	 */
	public String ValidTill;
	public String HourType;
	/**
	 * Any value the producer sends is kept as given.
	 */
	private String LoveStatus;

	public String getPackageId() {
		return PackageId;
	}

	public void setPackageId(String id) {
		this.PackageId = id;
	}

	public String getPackageName() {
		return PackageName;
	}

	public void setPackageName(String name) {
		this.PackageName = name;
	}

	public String getPackageDescription() {
		return PackageDescription;
	}

	public void setPackageDescription(String desc) {
		this.PackageDescription = desc;
	}

	public String getCurrency() {
		return Currency;
	}

	public void setCurrency(String currency) {
		this.Currency = currency;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		this.Location = location;
	}

	public String getActualFees() {
		return ActualFees;
	}

	public void setActualFees(String actualFees) {
		this.ActualFees = actualFees;
	}

	public String getDicsountFees() {
		return DicsountFees;
	}

	public void setDicsountFees(String dicsountFees) {
		this.DicsountFees = dicsountFees;
	}

	public String getPackageImage() {
		return PackageImage;
	}

	public void setPackageImage(String imgUrl) {
		this.PackageImage = imgUrl;
	}

	public String getPersonsAllowed() {
		return PersonsAllowed;
	}

	public void setPersonsAllowed(String personsAllowed) {
		PersonsAllowed = personsAllowed;
	}

	public String getValidTill() {
		return ValidTill;
	}

	public void setValidTill(String validTill) {
		ValidTill = validTill;
	}

	public String getHourType() {
		return HourType;
	}

	public void setHourType(String hourType) {
		HourType = hourType;
	}

	public String getLoveStatus() {
		return LoveStatus;
	}

	public void setLoveStatus(String loveStatus) {
		LoveStatus = loveStatus;
	}

}
