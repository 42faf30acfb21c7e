/*
 * Turns JSON response strings from the server into model objects for list and detail screens, and
 * also returns two fixed sample lists that read no input. Each parsing method builds a JSONObject
 * from the response and reads the "error" key as text. Only when it equals "false"
 * (case-insensitively) does it read the payload; on an error value several methods show the
 * "message" field in a short Toast instead. Methods declared with throws JSONException pass parse
 * failures to the caller, while the others catch every exception and return whatever they had
 * built by then. isUserLogin is the one method that writes state, storing the user's name, email
 * and id through SessionManager.
 */
package com.quanelio.servicecall;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.quanelio.model.Album;
import com.quanelio.model.Article;
import com.quanelio.model.Call;
import com.quanelio.model.Event;
import com.quanelio.model.EventDetail;
import com.quanelio.model.Location;
import com.quanelio.model.Packages;
import com.quanelio.model.Pub;
import com.quanelio.model.PubDetail;
import com.quanelio.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so its instance methods keep no state between calls, and a fresh JsonParser can
 * be used for each response.
 */
public class JsonParser {

	/**
	 * Returns four fixed Pub entries with only id, name and image URL set; place, distance and
	 * favourite fields stay unset.
	 */
	public static List<Pub> getHome() throws JSONException {
		List<Pub> pubs = new ArrayList<Pub>();

		Pub pub1 = new Pub();
		pub1.setId("1");
		pub1.setName("Corner Bean Cafe");
		pub1.setImgUrl("http://images.example/simg/1471629312listing-g2.jpg");
		pubs.add(pub1);

		Pub pub2 = new Pub();
		pub2.setId("2");
		pub2.setName("Harbor Deck");
		pub2.setImgUrl("http://images.example/simg/1471629271listing-g4.jpg");
		pubs.add(pub2);

		Pub pub3 = new Pub();
		pub3.setId("3");
		pub3.setName("Copper Still");
		pub3.setImgUrl("http://images.example/simg/1471629292listing-g3.jpg");
		pubs.add(pub3);

		Pub pub4 = new Pub();
		pub4.setId("4");
		pub4.setName("Crossroads Tavern");
		pub4.setImgUrl("http://images.example/simg/1471629382listing-g1.jpg");
		pubs.add(pub4);

		return pubs;
	}

	/**
	 * Each element of "pubs" must contain d_id, d_name, d_fimages, d_location and d_distance. A
	 * missing key makes getString throw, and the JSONException escapes the whole call, so no
	 * partial list reaches the caller.
	 */
	public static ArrayList<Pub> getPubList(String response, Context context)
			throws JSONException {

		ArrayList<Pub> list = new ArrayList<Pub>();
		JSONObject jobj = new JSONObject(response);

		SessionManager sessionManager = new SessionManager(context);
		// When "error" is absent or JSON null, neither branch runs and an empty list is returned
		// without a toast.
		if (!jobj.isNull("error")) {
			String status = jobj.getString("error");

			if (status.equalsIgnoreCase("false")) {
				if (!jobj.isNull("pubs")) {
					JSONArray jsonArray = jobj.getJSONArray("pubs");
					for (int i = 0; i < jsonArray.length(); i++) {
						Pub pub = new Pub();
						JSONObject obj = jsonArray.getJSONObject(i);

						pub.setId(obj.getString("d_id"));
						pub.setName(obj.getString("d_name"));
						pub.setImgUrl(obj.getString("d_fimages"));
						pub.setPlace(obj.getString("d_location"));
						// Distance is stored as display text with a unit suffix, so "2.5" becomes
						// "2.5 Km".
						pub.setDistance(obj.getString("d_distance") + " Km");
						// Establishment is optional, and the Pub keeps its default value for it
						// when the key is absent or null.
						if (!obj.isNull("d_establishment"))
							pub.setEstablish(obj.getString("d_establishment"));

						// The raw status is always stored. "0" maps to the label "Love It" and "1"
						// to "Loved"; any other value leaves the label unset.
						if (!obj.isNull("love_status")) {
							pub.setPubFavStatus(obj.getString("love_status"));
							if (pub.getPubFavStatus().equalsIgnoreCase("0")) {
								pub.setPubFavMsg("Love It");
							} else if (pub.getPubFavStatus()
									.equalsIgnoreCase("1")) {
								pub.setPubFavMsg("Loved");
							}

						}
						list.add(pub);

					}
				}
			} else if (status.equalsIgnoreCase("true")) {
				if (!jobj.isNull("message")) {
					String message = jobj.getString("message");
					Toast.makeText(context, "" + message, Toast.LENGTH_SHORT)
							.show();
				}
			}

		}

		return list;
	}

	/**
	 * Returns eight fixed Call entries, each with an empty image URL, regardless of any server
	 * data.
	 */
	public static ArrayList<Call> getCallsList() throws JSONException {
		ArrayList<Call> calls = new ArrayList<Call>();

		Call call1 = new Call();
		call1.setName("5550100101");
		call1.setDate("May21, 12:01");
		call1.setImgUrl("");
		calls.add(call1);

		Call call2 = new Call();
		call2.setName("5550100102");
		call2.setDate("Jun12, 8:08");
		call2.setImgUrl("");
		calls.add(call2);

		Call call3 = new Call();
		call3.setName("5550100103");
		call3.setDate("Jul6, 9:09");
		call3.setImgUrl("");
		calls.add(call3);

		Call call4 = new Call();
		call4.setName("5550100104");
		call4.setDate("Aug20, 5:00");
		call4.setImgUrl("");
		calls.add(call4);

		Call call5 = new Call();
		call5.setName("5550100105");
		call5.setDate("Jun3, 15:08");
		call5.setImgUrl("");
		calls.add(call5);

		Call call6 = new Call();
		call6.setName("5550100106");
		call6.setDate("Jan1, 9:10");
		call6.setImgUrl("");
		calls.add(call6);

		Call call7 = new Call();
		call7.setName("5550100107");
		call7.setDate("Feb14, 01:11");
		call7.setImgUrl("");
		calls.add(call7);

		Call call8 = new Call();
		call8.setName("5550100108");
		call8.setDate("Mar9, 17:08");
		call8.setImgUrl("");
		calls.add(call8);

		return calls;
	}

	/**
	 * Returns true only for a response whose "error" is "false"; every other shape returns false.
	 * A JSONException can still escape from the success branch.
	 */
	public boolean isUserLogin(String response, Context context)
			throws JSONException {
		boolean isLogin = false;
		JSONObject jobj = new JSONObject(response);

		SessionManager sessionManager = new SessionManager(context);
		if (!jobj.isNull("error")) {
			String status = jobj.getString("error");

			if (status.equalsIgnoreCase("false")) {
				isLogin = true;
				// The value is discarded, but the key must exist: if it is missing, getString
				// throws before createLoginSession runs, so no session is written.
				jobj.getString("apiKey");
				String name = jobj.getString("name").toString().trim();
				String email = jobj.getString("email").toString().trim();
				// Only name and email come from the response; the other arguments are fixed
				// literals.
				sessionManager.createLoginSession("", "", name, email, "1",
						"");

				// The user id is saved only when the response carries it; a success without "id"
				// stores no id here.
				if (!jobj.isNull("id"))
					sessionManager.saveLoginUserID(jobj.getString("id"));

			} else if (status.equalsIgnoreCase("true")) {
				if (!jobj.isNull("message")) {
					String message = jobj.getString("message");
					Toast.makeText(context, "" + message, Toast.LENGTH_SHORT)
							.show();
				}
			}

		}
		return isLogin;
	}

	/**
	 * Returns true only when "error" is "false". Both outcomes show "message" as a toast; if that
	 * key is absent or null, the toast text is the string "null", because "" + null concatenates
	 * to "null".
	 */
	public boolean isUserRegister(String response, Context context)
			throws JSONException {
		boolean isRegister = false;
		JSONObject jobj = new JSONObject(response);
		String message = null;

		SessionManager sessionManager = new SessionManager(context);
		if (!jobj.isNull("error")) {
			String status = jobj.getString("error");
			if (!jobj.isNull("message")) {
				message = jobj.getString("message");
			}
			if (status.equalsIgnoreCase("false")) {

				isRegister = true;
				Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
			} else {

				Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
			}
		}
		return isRegister;
	}

	/**
	 * All failures are caught, so this never throws. It always returns a PubDetail, fully filled
	 * on success, blank on an error response, and partly filled when a key is missing.
	 */
	public PubDetail getPubDetails(String response, Context context) {
		PubDetail pubDetail = new PubDetail();

		JSONObject jobj;
		try {
			jobj = new JSONObject(response);
			String message = null;

			// Without an "error" key nothing is read and the blank PubDetail is returned.
			if (!jobj.isNull("error")) {
				String status = jobj.getString("error");
				if (!jobj.isNull("message")) {
					message = jobj.getString("message");
				}
				if (status.equalsIgnoreCase("false")) {

					// Every key from here to d_status is required. The first missing one throws,
					// and the fields set before it keep their values in the returned object.
					pubDetail.setId(jobj.getString("d_id"));
					pubDetail.setName(jobj.getString("d_name"));
					pubDetail.setCountry(jobj.getString("d_country"));
					pubDetail.setCity(jobj.getString("d_city"));
					pubDetail.setLocation(jobj.getString("d_location"));
					pubDetail.setPhoneNo(jobj.getString("d_phoneno"));
					pubDetail.setEmail(jobj.getString("d_email"));
					pubDetail.setAddress(jobj.getString("d_address"));
					pubDetail.setLat(jobj.getString("d_lat"));
					pubDetail.setLng(jobj.getString("d_long"));
					pubDetail.setEstablishment(jobj
							.getString("d_establishment"));
					pubDetail.setCusines(jobj.getString("d_cuisines"));
					pubDetail.setEntrystatus(jobj.getString("d_entrystatus"));
					pubDetail.setCurrency(jobj.getString("d_currency"));
					pubDetail.setEntryfee(jobj.getString("d_entryfee"));
					pubDetail.setFeeDetails(jobj.getString("d_fees_details"));
					pubDetail.setCards(jobj.getString("d_cards"));
					pubDetail.setRating(jobj.getString("d_rating"));

					pubDetail.setFromHours(jobj.getString("d_fromhours"));
					pubDetail.setFromHoursOne(jobj.getString("d_hourtype_one"));
					pubDetail.setToHours(jobj.getString("d_tohours"));
					pubDetail.setToHoursTwo(jobj.getString("d_hourtype_two"));
					pubDetail.setFtime(jobj.getString("d_ftime"));

					pubDetail
							.setFoodFromHours(jobj.getString("d_food_fromhours"));
					pubDetail
							.setFoodFromHoursOne(jobj
									.getString("d_food_hourtype_one"));
					pubDetail.setFoodToHours(jobj.getString("d_food_tohours"));
					pubDetail
							.setFoodToHoursTwo(jobj
									.getString("d_food_hourtype_two"));

					pubDetail
							.setCrowdAllowed(jobj.getString("d_crowd_allowed"));
					pubDetail.setFacilities(jobj.getString("d_facilities"));
					pubDetail.setMinimumAge(jobj.getString("d_minimumage"));
					pubDetail.setDescription(jobj.getString("d_description"));
					pubDetail.setTrending(jobj.getString("d_trending"));
					pubDetail
							.setOffersHeading(jobj.getString("d_offers_headings"));
					pubDetail.setOfferDetails(jobj.getString("d_offers_detail"));
					pubDetail.setEventHeadings(jobj.getString("d_events_headings"));
					pubDetail.setEventDetail(jobj.getString("d_events_detail"));
					pubDetail.setPolicies(jobj.getString("d_policies"));
					pubDetail.setPromDisc(jobj.getString("d_prom_disc"));
					pubDetail.setCareers(jobj.getString("d_careers"));
					pubDetail.setVideos(jobj.getString("d_videos"));
					pubDetail.setDrinks(jobj.getString("d_rdrinks"));
					pubDetail.setDishes(jobj.getString("d_rdishes"));
					pubDetail.setfImage(jobj.getString("d_fimages"));
					pubDetail.setGalleryImages(jobj.getString("d_gimages"));
					pubDetail.setMenuImages(jobj.getString("d_mimages"));
					pubDetail.setDimages(jobj.getString("d_dimages"));
					pubDetail.setAddedDate(jobj.getString("d_addeddate"));
					pubDetail.setNstatus(jobj.getString("d_nstatus"));
					pubDetail.setPstatus(jobj.getString("d_pstatus"));
					pubDetail.setStatus(jobj.getString("d_status"));

					/*---------------------display opening hours per weekday-------------------------- */
					pubDetail.setOpenHours(jobj.getString("d_wtime"));
					// d_wtime carries a JSON object encoded as a string, so it is parsed a second
					// time. Each weekday object must have fromhours, fromtype, tohours and totype.
					// For example {"fromhours":"6","fromtype":"PM","tohours":"2","totype":"AM"}
					// becomes "6 PM  to 2 AM", with two spaces before "to".
					JSONObject jhours = new JSONObject(pubDetail.getOpenHours());
					JSONObject sun = jhours.getJSONObject("Sunday");
					String sunOpenHours = sun.getString("fromhours") + " "
							+ sun.getString("fromtype") + "  to "
							+ sun.getString("tohours") + " "
							+ sun.getString("totype");
					pubDetail.setSunHours(sunOpenHours);
					
					JSONObject mon = jhours.getJSONObject("Monday");
					String monOpenHours = mon.getString("fromhours") + " "
							+ mon.getString("fromtype") + "  to "
							+ mon.getString("tohours") + " "
							+ mon.getString("totype");
					pubDetail.setMonHours(monOpenHours);
					
					JSONObject tue = jhours.getJSONObject("Tuesday");
					String tueOpenHours = tue.getString("fromhours") + " "
							+ tue.getString("fromtype") + "  to "
							+ tue.getString("tohours") + " "
							+ tue.getString("totype");
					pubDetail.setTueHours(tueOpenHours);
					
					JSONObject wed = jhours.getJSONObject("Wednesday");
					String wedOpenHours = wed.getString("fromhours") + " "
							+ wed.getString("fromtype") + "  to "
							+ wed.getString("tohours") + " "
							+ wed.getString("totype");
					pubDetail.setWedHours(wedOpenHours);
					
					JSONObject thu = jhours.getJSONObject("Thursday");
					String thuOpenHours = thu.getString("fromhours") + " "
							+ thu.getString("fromtype") + "  to "
							+ thu.getString("tohours") + " "
							+ thu.getString("totype");
					pubDetail.setThuHours(thuOpenHours);
					
					JSONObject fri = jhours.getJSONObject("Friday");
					String friOpenHours = fri.getString("fromhours") + " "
							+ fri.getString("fromtype") + "  to "
							+ fri.getString("tohours") + " "
							+ fri.getString("totype");
					pubDetail.setFriHours(friOpenHours);
					
					JSONObject sat = jhours.getJSONObject("Saturday");
					String satOpenHours = sat.getString("fromhours") + " "
							+ sat.getString("fromtype") + "  to "
							+ sat.getString("tohours") + " "
							+ sat.getString("totype");
					pubDetail.setSatHours(satOpenHours);
					// Open status is read only after all seven weekdays parse, so a missing day
					// leaves it unset along with the later optional fields.
					pubDetail.setOpenStatus(jobj.getString("d_open_status"));

					// The three thumbnail keys are optional, unlike the full image keys above.
					if (!jobj.isNull("d_gimages_thumb"))
						pubDetail.setGalleryImagesThumb(jobj
								.getString("d_gimages_thumb"));

					if (!jobj.isNull("d_mimages_thumb"))
						pubDetail.setMenuImagesThumb(jobj
								.getString("d_mimages_thumb"));

					if (!jobj.isNull("d_dimages_thumb"))
						pubDetail.setDrinkimagesThumb(jobj
								.getString("d_dimages_thumb"));

					// d_entry must be a nested object when present; each of stag, female and
					// couple is set only if it is present and non-null.
					if (!jobj.isNull("d_entry")) {
						JSONObject feeObj = jobj.getJSONObject("d_entry");

						if (!feeObj.isNull("stag"))
							pubDetail.setStagFee(feeObj.getString("stag"));

						if (!feeObj.isNull("female"))
							pubDetail.setFemaleFee(feeObj.getString("female"));

						if (!feeObj.isNull("couple"))
							pubDetail.setCoupleFee(feeObj.getString("couple"));

					}

				} else {
					// The error message is shown only when "error" is not "false"; a missing
					// "message" again shows "null".
					Toast.makeText(context, "" + message,
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {

			// A malformed response or missing key is only printed. The caller cannot tell this
			// apart from an error response except by which fields were filled.
			e.printStackTrace();
		}
		return pubDetail;
	}

	/**
	 * Fills a single EventDetail. Each element of "events" writes over the same object, so the
	 * result holds the values of the last element, and an empty array returns it blank.
	 */
	public EventDetail getEventDetails(String response, Context context) {
		EventDetail eventDetail = new EventDetail();

		JSONObject obj;
		try {
			obj = new JSONObject(response);
			String message = null;

			if (!obj.isNull("error")) {
				String status = obj.getString("error");
				if (!obj.isNull("message")) {
					message = obj.getString("message");
				}
				if (status.equalsIgnoreCase("false")) {

					// "events" is required on success; if it is missing, the exception is caught
					// below and a blank EventDetail is returned.
					JSONArray jsonArray = obj.getJSONArray("events");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jobj = jsonArray.getJSONObject(i);

						// All twenty keys are required for every element; a missing one stops the
						// loop with the earlier values left in place.
						eventDetail.setPubId(jobj.getString("PubId"));
						eventDetail.setPubName(jobj.getString("PubName"));
						eventDetail.setPhoneNumber(jobj.getString("PhoneNumber"));
						eventDetail.setPubEmail(jobj.getString("PubEmail"));
						eventDetail.setLocation(jobj.getString("Location"));
						eventDetail.setCity(jobj.getString("City"));
						eventDetail.setFacilities(jobj.getString("Facilities"));
						eventDetail.setEventId(jobj.getString("EventId"));
						eventDetail.setEventName(jobj.getString("EventName"));
						eventDetail.setEventDescription(jobj
								.getString("EventDescription"));
						eventDetail.setCurrency(jobj.getString("Currency"));
						eventDetail.setEntryFeesStag(jobj
								.getString("EntryFeesStag"));
						eventDetail.setEntryFeesFemale(jobj
								.getString("EntryFeesFemale"));
						eventDetail.setEntryFeesCouple(jobj
								.getString("EntryFeesCouple"));
						eventDetail.setEventDate(jobj.getString("EventDate"));
						eventDetail.setEvenTime(jobj.getString("EvenTime"));
						eventDetail.setHourType(jobj.getString("HourType"));
						eventDetail.setEventAddress(jobj
								.getString("EventAddress"));
						eventDetail.setEventImage(jobj.getString("EventImage"));
						eventDetail.setLoveStatus(jobj.getString("LoveStatus"));

					}

				} else {
					// Shows the server message on any non-"false" status, or "null" when it has
					// none.
					Toast.makeText(context, "" + message, Toast.LENGTH_SHORT)
							.show();
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return eventDetail;
	}

	/**
	 * Builds one lightweight EventDetail per element, carrying only ids, name and description.
	 * Error responses produce an empty list with no toast.
	 */
	public static ArrayList<EventDetail> getEventList(String response,
			Context context) {
		ArrayList<EventDetail> events = new ArrayList<>();

		JSONObject obj;
		try {
			obj = new JSONObject(response);
			String message = null;

			if (!obj.isNull("error")) {
				String status = obj.getString("error");
				if (!obj.isNull("message")) {
					message = obj.getString("message");
				}
				if (status.equalsIgnoreCase("false")) {

					// A missing key in any element ends parsing; the events added before it are
					// still returned.
					JSONArray jsonArray = obj.getJSONArray("events");
					for (int i = 0; i < jsonArray.length(); i++) {
						EventDetail event = new EventDetail();
						JSONObject jobj = jsonArray.getJSONObject(i);

						event.setPubId(jobj.getString("PubId"));
						event.setEventId(jobj.getString("EventId"));
						event.setEventName(jobj.getString("EventName"));
						event.setEventDescription(jobj
								.getString("EventDescription"));

						events.add(event);

					}

				}
			}
		} catch (Exception e) {

			// Exceptions are only printed, so callers always get a non-null list.
			e.printStackTrace();
		}
		return events;
	}

	/**
	 * Treats the response as a comma-separated list of image paths rather than JSON. "a.jpg,b.jpg"
	 * gives two Albums with ids "0" and "1" and the fixed title "img name".
	 */
	public ArrayList<Album> getPhotos(String response) {
		ArrayList<Album> list = null;
		try {
			list = new ArrayList<Album>();

			Album album;

			if (response != null) {
				// String.split drops trailing empty pieces, so "a.jpg," yields one Album, while an
				// empty response yields one Album with an empty path.
				String[] images = response.split(",");
				for (int i = 0; i < images.length; i++) {
					album = new Album();
					album.setId(String.valueOf(i));
					album.setTitle("img name");
					album.setPath(images[i]);

					list.add(album);
				}
			} else {
				// A null response leaves the list empty; its size is still logged below.
				Log.e("no response sizes", "" + response);
			}

			// Logged at error level although this is a normal outcome; the list is returned as
			// built.
			Log.e("photos sizes", "" + list.size());
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
		return list;
	}

	/**
	 * Returns a non-null list in practice, because it is created before any parsing. A null
	 * response gives an empty list with no toast.
	 */
	public ArrayList<Article> getArticlesList(String response, Context context) {
		ArrayList<Article> list = null;
		try {
			list = new ArrayList<Article>();
			String status = null, message = null;
			if (response != null) {
				JSONObject jsonObject = new JSONObject(response);

				if (!jsonObject.isNull("error")) {
					status = jsonObject.getString("error");
					if (!jsonObject.isNull("message")) {
						message = jsonObject.getString("message");
					}
				}
				if (status.equalsIgnoreCase("false")) {
					// Each article must have r_id, r_title, r_date and r_image; a missing key
					// stops parsing, and the articles added so far are returned.
					JSONArray jsonArray = jsonObject.getJSONArray("articles");
					for (int i = 0; i < jsonArray.length(); i++) {
						Article article = new Article();
						JSONObject jobj = jsonArray.getJSONObject(i);

						article.setId(jobj.getString("r_id"));
						article.setTitle(jobj.getString("r_title"));
						article.setDate(jobj.getString("r_date"));
						article.setImgUrl(jobj.getString("r_image"));

						list.add(article);
					}
				} else {
					// Shows the server's message on any status other than "false".
					Toast.makeText(context, "" + message, Toast.LENGTH_SHORT)
							.show();
				}
			}

			Log.e("article sizes", "" + list.size());
		} catch (Exception e) {
			// Every exception is logged rather than thrown, so the caller gets whatever list was
			// built.
			Log.e("Exception Article", e.toString());
		}
		return list;
	}

	/**
	 * Never throws. On success it returns an Article filled from the "article" array, with a
	 * description as well as the list fields; otherwise it returns a blank Article.
	 */
	public Article getArticleDetails(String response, Context context) {
		Article article = new Article();

		JSONObject jobj;
		try {
			jobj = new JSONObject(response);
			String message = null;

			if (!jobj.isNull("error")) {
				String status = jobj.getString("error");
				if (!jobj.isNull("message")) {
					message = jobj.getString("message");
				}
				if (status.equalsIgnoreCase("false")) {

					// "article" is expected as an array; an empty array skips the loop and leaves
					// the Article blank.
					JSONArray jsonArray = jobj.getJSONArray("article");

					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject jobjArticle = jsonArray.getJSONObject(0);

						article.setId(jobjArticle.getString("r_id"));

						article.setTitle(jobjArticle.getString("r_title"));
						article.setDate(jobjArticle.getString("r_date"));
						article.setImgUrl(jobjArticle.getString("r_image"));
						article.setDescription(jobjArticle
								.getString("r_descripiton"));

					}
				} else {

					// An error response shows its message and returns the blank Article.
					Toast.makeText(context, "" + message, Toast.LENGTH_SHORT)
							.show();
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return article;
	}

	/**
	 * Reads "cities" as an array of plain strings, making one Location per string with only the
	 * city name set: ["A","B"] gives two Locations.
	 */
	public ArrayList<Location> getCitiesList(String response, Context context) {
		ArrayList<Location> list = null;
		try {
			list = new ArrayList<Location>();
			String status = null, message = null;
			if (response != null) {
				JSONObject jsonObject = new JSONObject(response);

				if (!jsonObject.isNull("error")) {
					status = jsonObject.getString("error");
					if (!jsonObject.isNull("message")) {
						message = jsonObject.getString("message");
					}
				}
				// Error responses return an empty list without a toast.
				if (status.equalsIgnoreCase("false")) {
					if (!jsonObject.isNull("cities")) {

						JSONArray jarry = jsonObject.getJSONArray("cities");

						for (int i = 0; i < jarry.length(); i++) {
							Location item = new Location();
							// getString on an array element converts non-string entries, such as
							// numbers, to text rather than rejecting them.
							item.setCityName(jarry.getString(i));
							list.add(item);

						}
					}
				}
			}

			// A null response or any parse exception still leaves a non-null list, logged at error
			// level.
			Log.e("cities sizes", "" + list.size());
		} catch (Exception e) {
			Log.e("Exception cities", e.toString());
		}
		return list;
	}

	/**
	 * Parses the same "pubs" shape as getPubList but keeps only id, name, image, place and the
	 * optional establishment; distance and favourite status are not read.
	 */
	public static ArrayList<Pub> getSearchPubList(String response,
			Context context) throws JSONException {

		ArrayList<Pub> list = new ArrayList<Pub>();
		JSONObject jobj = new JSONObject(response);

		SessionManager sessionManager = new SessionManager(context);
		if (!jobj.isNull("error")) {
			String status = jobj.getString("error");

			if (status.equalsIgnoreCase("false")) {
				if (!jobj.isNull("pubs")) {
					JSONArray jsonArray = jobj.getJSONArray("pubs");
					for (int i = 0; i < jsonArray.length(); i++) {
						Pub pub = new Pub();
						JSONObject obj = jsonArray.getJSONObject(i);

						pub.setId(obj.getString("d_id"));
						pub.setName(obj.getString("d_name"));
						pub.setImgUrl(obj.getString("d_fimages"));
						pub.setPlace(obj.getString("d_location"));

						// Only d_establishment is optional here; the other four keys must be
						// present, or a JSONException escapes.
						if (!obj.isNull("d_establishment"))
							pub.setEstablish(obj.getString("d_establishment"));

						list.add(pub);

					}
				}
			} else if (status.equalsIgnoreCase("true")) {
				if (!jobj.isNull("message")) {
					String message = jobj.getString("message");
					Toast.makeText(context, "" + message, Toast.LENGTH_SHORT)
							.show();

				}
			}

		}

		return list;
	}

	/**
	 * Parses bookmarked pubs from "pubs". It reuses the favourite-label mapping of getPubList but
	 * reads no distance.
	 */
	public static ArrayList<Pub> getBookmarkPub(String response, Context context)
			throws JSONException {

		ArrayList<Pub> list = new ArrayList<Pub>();
		JSONObject jobj = new JSONObject(response);

		SessionManager sessionManager = new SessionManager(context);
		if (!jobj.isNull("error")) {
			String status = jobj.getString("error");

			if (status.equalsIgnoreCase("false")) {
				if (!jobj.isNull("pubs")) {
					JSONArray jsonArray = jobj.getJSONArray("pubs");
					for (int i = 0; i < jsonArray.length(); i++) {
						Pub pub = new Pub();
						JSONObject obj = jsonArray.getJSONObject(i);

						pub.setId(obj.getString("d_id"));
						pub.setName(obj.getString("d_name"));
						pub.setPlace(obj.getString("d_location"));
						pub.setImgUrl(obj.getString("d_city"));

						// d_fimages is optional here, while getPubList and getSearchPubList
						// require it.
						if (!obj.isNull("d_fimages"))
							pub.setImgUrl(obj.getString("d_fimages"));

						if (!obj.isNull("d_establishment"))
							pub.setEstablish(obj.getString("d_establishment"));

						// Same mapping as in getPubList: "0" becomes "Love It", "1" becomes
						// "Loved", and other values store only the raw status.
						if (!obj.isNull("love_status")) {
							pub.setPubFavStatus(obj.getString("love_status"));
							if (pub.getPubFavStatus().equalsIgnoreCase("0")) {
								pub.setPubFavMsg("Love It");
							} else if (pub.getPubFavStatus()
									.equalsIgnoreCase("1")) {
								pub.setPubFavMsg("Loved");
							}

						}

						list.add(pub);

					}
				}
			} else if (status.equalsIgnoreCase("true")) {
				if (!jobj.isNull("message")) {
					String message = jobj.getString("message");
					Toast.makeText(context, "" + message, Toast.LENGTH_SHORT)
							.show();

				}
			}

		}

		return list;
	}


	/**
	 * Turns each element of "events" into an Event for list display. EventId, Location, EventName,
	 * distance and City are required, and EventImage is optional.
	 */
	public static ArrayList<Event> getevents(String response, Context context)
			throws JSONException {
		ArrayList<Event> list = new ArrayList<Event>();
		JSONObject jobj = new JSONObject(response);
		SessionManager sessionManager = new SessionManager(context);
		if (!jobj.isNull("error")) {
			String status = jobj.getString("error");

			if (status.equalsIgnoreCase("false")) {
				if (!jobj.isNull("events")) {
					JSONArray jsonArray = jobj.getJSONArray("events");
					for (int i = 0; i < jsonArray.length(); i++) {
						Event event = new Event();
						JSONObject obj = jsonArray.getJSONObject(i);

						event.setEventID(obj.getString("EventId"));
						event.setEventLocation(obj.getString("Location"));
						event.setEventName(obj.getString("EventName"));
						// Distance is stored as given, without the " Km" suffix that getPubList
						// adds.
						event.setEventDistance(obj.getString("distance"));
						event.setEventCity(obj.getString("City"));

						if (!obj.isNull("EventImage"))
							event.setEventimage(obj.getString("EventImage"));

						list.add(event);

					}
				}
			} else if (status.equalsIgnoreCase("true")) {
				// A server error shows its message; any other unexpected status returns an empty
				// list silently.
				if (!jobj.isNull("message")) {
					String message = jobj.getString("message");
					Toast.makeText(context, "" + message, Toast.LENGTH_SHORT)
							.show();

				}
			}

		}
		return list;
	}

	/**
	 * Parses "packages" into Packages objects. All eleven keys are required per element, and a
	 * missing one throws JSONException to the caller.
	 */
	public static ArrayList<Packages> getPackages(String response,
			Context context) throws JSONException {
		ArrayList<Packages> list = new ArrayList<Packages>();
		JSONObject jobj = new JSONObject(response);
		if (!jobj.isNull("error")) {
			String status = jobj.getString("error");
			// Unlike the other list methods, this one shows no toast on an error response; it
			// returns an empty list.
			if (status.equalsIgnoreCase("false")) {
				if (!jobj.isNull("packages")) {
					JSONArray jsonArray = jobj.getJSONArray("packages");
					for (int i = 0; i < jsonArray.length(); i++) {
						Packages pkgs = new Packages();
						JSONObject obj = jsonArray.getJSONObject(i);

						pkgs.setPackageId(obj.getString("PackageId"));
						pkgs.setPackageName(obj.getString("PackageName"));
						pkgs.setPackageDescription(obj
								.getString("PackageDescription"));
						pkgs.setCurrency(obj.getString("Currency"));
						pkgs.setLocation(obj.getString("Location"));

						pkgs.setActualFees(obj.getString("ActualFees"));
						pkgs.setDicsountFees(obj.getString("DicsountFees"));
						pkgs.setPersonsAllowed(obj.getString("PersonsAllowed"));
						pkgs.setValidTill(obj.getString("ValidTill"));
						pkgs.setHourType(obj.getString("HourType"));
						pkgs.setPackageImage(obj.getString("PackageImage"));
						pkgs.setLoveStatus(obj.getString("LoveStatus"));

						list.add(pkgs);

					}
				}
			} else if (status.equalsIgnoreCase("true")) {
				if (!jobj.isNull("message")) {
					String message = jobj.getString("message");

				}
			}
		}
		return list;
	}

}
