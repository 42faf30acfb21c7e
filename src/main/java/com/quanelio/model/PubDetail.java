/*
 * Plain holder for one pub's details. Every field is a String stored exactly as passed to its
 * setter and returned unchanged by its getter, so null, empty or malformed values pass straight
 * through. No field depends on another, and nothing here parses numbers, coordinates, times or
 * lists; those conversions fall to whoever reads the values. A field that was never set reads as
 * null.
 */
package com.quanelio.model;

/**
 * One pub's details as JsonParser.getPubDetails fills them. Every value is kept as text; the
 * opening hours per weekday are already formatted for display.
 */
public class PubDetail {

	private String id;
	private String name;
	private String country;
	private String city;
	private String location;
	/**
	 * Kept as given, with no formatting or check on its digits.
	 */
	private String phoneNo;
	private String email;
	private String address;
	/**
	 * Latitude as text; it has to be parsed, for example with Double.parseDouble, before use as a
	 * coordinate, and a null or non-numeric value throws there.
	 */
	private String lat;
	/**
	 * Longitude as text, the partner of lat; read both together, since a position needs both to be
	 * set.
	 */
	private String lng;
	private String establishment;
	/**
	 * One string, not a list; any splitting into separate entries is left to the reader.
	 */
	private String cusines;
	private String entrystatus;
	/**
	 * Kept apart from the fee fields (entryfee, stagFee, femaleFee, coupleFee), so showing a price
	 * means joining two strings: currency "USD" and entryfee "100" give "USD 100".
	 */
	private String currency;
	private String entryfee;
	private String feeDetails;
	private String cards;
	/**
	 * Rating as text; a numeric widget needs it parsed first, where "4.5" becomes 4.5f.
	 */
	private String rating;
	/**
	 * fromHours, fromHoursOne, toHours and toHoursTwo are four separate strings; nothing here
	 * pairs them or checks that a start comes before an end.
	 */
	private String fromHours;
	private String fromHoursOne;
	private String toHours;
	private String toHoursTwo;
	private String ftime;
	/**
	 * The four food-hour fields mirror the opening-hour fields above, with the same lack of
	 * pairing or checks.
	 */
	private String foodFromHours;
	private String foodFromHoursOne;
	private String foodToHours;
	private String foodToHoursTwo;
	private String crowdAllowed;
	/**
	 * One string, like cusines; splitting it into separate items is left to the reader.
	 */
	private String facilities;
	/**
	 * Text, so comparing it with an age needs Integer.parseInt, which throws on null or non-digit
	 * input.
	 */
	private String minimumAge;
	private String description;
	private String trending;
	private String offersHeading;
	private String offerDetails;
	private String eventHeadings;
	private String eventDetail;
	private String policies;
	private String promDisc;
	private String careers;
	private String videos;
	private String drinks;
	private String dishes;
	private String fImage;
	/**
	 * Each image field is one string, not a list. galleryImages and galleryImagesThumb are set
	 * separately, as are menuImages and menuImagesThumb, and nothing keeps each pair the same
	 * length or order.
	 */
	private String galleryImages;
	private String menuImages;
	private String dimages;
	private String addedDate;
	private String nstatus;
	private String pstatus;
	private String status;
	/**
	 * Separate from the weekday fields and from openStatus; setting one updates none of the
	 * others.
	 */
	private String openHours;
	/**
	 * One field per weekday from sunHours to satHours, each with its own getter and setter; a day
	 * that was never set reads as null.
	 */
	private String sunHours;
	private String monHours;
	private String tueHours;
	private String wedHours;
	private String thuHours;
	private String friHours;
	private String satHours;
	private String openStatus;
	private String galleryImagesThumb;
	private String menuImagesThumb;
	private String drinkimagesThumb;
	/**
	 * The three fee variants are separate strings with no total and no default; an unset one reads
	 * as null, not "0".
	 */
	private String stagFee;
	private String femaleFee;
	private String coupleFee;

	/**
	 * Stores the id as given; this holder does no lookup or check against other pubs.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setEstablishment(String establishment) {
		this.establishment = establishment;
	}

	public String getCusines() {
		return cusines;
	}

	public void setCusines(String cusines) {
		this.cusines = cusines;
	}

	public void setEntrystatus(String entrystatus) {
		this.entrystatus = entrystatus;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * Returned unchanged; any currency or formatting is added by the caller from getCurrency.
	 */
	public String getEntryfee() {
		return entryfee;
	}

	public void setEntryfee(String entryfee) {
		this.entryfee = entryfee;
	}

	public String getFeeDetails() {
		return feeDetails;
	}

	public void setFeeDetails(String feeDetails) {
		this.feeDetails = feeDetails;
	}

	public String getCards() {
		return cards;
	}

	public void setCards(String cards) {
		this.cards = cards;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	/**
	 * The caller combines this with toHours for display; this getter only returns the stored text.
	 */
	public String getFromHours() {
		return fromHours;
	}

	public void setFromHours(String fromHours) {
		this.fromHours = fromHours;
	}

	public String getFromHoursOne() {
		return fromHoursOne;
	}

	public void setFromHoursOne(String fromHoursOne) {
		this.fromHoursOne = fromHoursOne;
	}

	public String getToHours() {
		return toHours;
	}

	public void setToHours(String toHours) {
		this.toHours = toHours;
	}

	public String getToHoursTwo() {
		return toHoursTwo;
	}

	public void setToHoursTwo(String toHoursTwo) {
		this.toHoursTwo = toHoursTwo;
	}

	public void setFtime(String ftime) {
		this.ftime = ftime;
	}

	public String getFoodFromHours() {
		return foodFromHours;
	}

	public void setFoodFromHours(String foodFromHours) {
		this.foodFromHours = foodFromHours;
	}

	public String getFoodFromHoursOne() {
		return foodFromHoursOne;
	}

	public void setFoodFromHoursOne(String foodFromHoursOne) {
		this.foodFromHoursOne = foodFromHoursOne;
	}

	public String getFoodToHours() {
		return foodToHours;
	}

	public void setFoodToHours(String foodToHours) {
		this.foodToHours = foodToHours;
	}

	public String getFoodToHoursTwo() {
		return foodToHoursTwo;
	}

	public void setFoodToHoursTwo(String foodToHoursTwo) {
		this.foodToHoursTwo = foodToHoursTwo;
	}

	public String getCrowdAllowed() {
		return crowdAllowed;
	}

	public void setCrowdAllowed(String crowdAllowed) {
		this.crowdAllowed = crowdAllowed;
	}

	public String getFacilities() {
		return facilities;
	}

	public void setFacilities(String facilities) {
		this.facilities = facilities;
	}

	public String getMinimumAge() {
		return minimumAge;
	}

	public void setMinimumAge(String minimumAge) {
		this.minimumAge = minimumAge;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTrending() {
		return trending;
	}

	public void setTrending(String trending) {
		this.trending = trending;
	}

	public String getOffersHeading() {
		return offersHeading;
	}

	public void setOffersHeading(String offersHeading) {
		this.offersHeading = offersHeading;
	}

	public String getOfferDetails() {
		return offerDetails;
	}

	public void setOfferDetails(String offerDetails) {
		this.offerDetails = offerDetails;
	}

	public String getEventHeadings() {
		return eventHeadings;
	}

	public void setEventHeadings(String eventHeadings) {
		this.eventHeadings = eventHeadings;
	}

	public String getEventDetail() {
		return eventDetail;
	}

	public void setEventDetail(String eventDetail) {
		this.eventDetail = eventDetail;
	}

	public void setPolicies(String policies) {
		this.policies = policies;
	}

	public void setPromDisc(String promDisc) {
		this.promDisc = promDisc;
	}

	public void setCareers(String careers) {
		this.careers = careers;
	}

	public void setVideos(String videos) {
		this.videos = videos;
	}

	public void setDrinks(String drinks) {
		this.drinks = drinks;
	}

	public void setDishes(String dishes) {
		this.dishes = dishes;
	}

	/**
	 * The accessors keep the lowercase f after get and set, so tools that derive property names
	 * from getters may not map them to fImage.
	 */
	public String getfImage() {
		return fImage;
	}

	public void setfImage(String fImage) {
		this.fImage = fImage;
	}

	public String getGalleryImages() {
		return galleryImages;
	}

	public void setGalleryImages(String galleryImages) {
		this.galleryImages = galleryImages;
	}

	public String getMenuImages() {
		return menuImages;
	}

	public void setMenuImages(String menuImages) {
		this.menuImages = menuImages;
	}

	public String getDimages() {
		return dimages;
	}

	public void setDimages(String dimages) {
		this.dimages = dimages;
	}

	public void setAddedDate(String addedDate) {
		this.addedDate = addedDate;
	}

	public void setNstatus(String nstatus) {
		this.nstatus = nstatus;
	}

	public void setPstatus(String pstatus) {
		this.pstatus = pstatus;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returned as stored, independent of what the weekday getters return.
	 */
	public String getOpenHours() {
		return openHours;
	}

	public void setOpenHours(String openHours) {
		this.openHours = openHours;
	}

	public String getSunHours() {
		return sunHours;
	}

	public void setSunHours(String sunHours) {
		this.sunHours = sunHours;
	}

	public String getMonHours() {
		return monHours;
	}

	public void setMonHours(String monHours) {
		this.monHours = monHours;
	}

	public String getTueHours() {
		return tueHours;
	}

	public void setTueHours(String tueHours) {
		this.tueHours = tueHours;
	}

	public String getWedHours() {
		return wedHours;
	}

	public void setWedHours(String wedHours) {
		this.wedHours = wedHours;
	}

	public String getThuHours() {
		return thuHours;
	}

	public void setThuHours(String thuHours) {
		this.thuHours = thuHours;
	}

	public String getFriHours() {
		return friHours;
	}

	public void setFriHours(String friHours) {
		this.friHours = friHours;
	}

	public String getSatHours() {
		return satHours;
	}

	public void setSatHours(String satHours) {
		this.satHours = satHours;
	}

	/**
	 * A plain string; any comparison against a fixed value is done by the caller with equals.
	 */
	public String getOpenStatus() {
		return openStatus;
	}

	public void setOpenStatus(String openStatus) {
		this.openStatus = openStatus;
	}

	/**
	 * May differ in count from getGalleryImages, since the two are set separately.
	 */
	public String getGalleryImagesThumb() {
		return galleryImagesThumb;
	}

	public void setGalleryImagesThumb(String galleryImagesThumb) {
		this.galleryImagesThumb = galleryImagesThumb;
	}

	public String getMenuImagesThumb() {
		return menuImagesThumb;
	}

	public void setMenuImagesThumb(String menuImagesThumb) {
		this.menuImagesThumb = menuImagesThumb;
	}

	public String getDrinkimagesThumb() {
		return drinkimagesThumb;
	}

	public void setDrinkimagesThumb(String drinkimagesThumb) {
		this.drinkimagesThumb = drinkimagesThumb;
	}

	public String getStagFee() {
		return stagFee;
	}

	/**
	 * Each fee setter stores the string as given, so "0", "" and null remain distinct values for
	 * the reader to tell apart.
	 */
	public void setStagFee(String stagFee) {
		this.stagFee = stagFee;
	}

	public String getFemaleFee() {
		return femaleFee;
	}

	public void setFemaleFee(String femaleFee) {
		this.femaleFee = femaleFee;
	}

	public String getCoupleFee() {
		return coupleFee;
	}

	/**
	 * Replaces any earlier value outright; no fee setter merges or totals anything.
	 */
	public void setCoupleFee(String coupleFee) {
		this.coupleFee = coupleFee;
	}

}
