/*
 * Shows one pub's details screen. onCreate reads the pub id and the caller's coordinates from the
 * launching Intent, binds every view, and then sends two POST requests, one for the pub and one
 * for its events. Both replies come back through serverResponse, which tells them apart by request
 * URL. The pub reply fills the text fields, the fee, offer and facilities sections, the weekly
 * hours, a sliding pager and three four-slot thumbnail strips (gallery, food menu, drink menu),
 * and stores the raw image data in public static fields. The events reply adds one clickable page
 * per event to a ViewFlipper, paged by arrow buttons and fling gestures. The pub's coordinates and
 * phone number are set only when the pub reply arrives, so the directions and call actions depend
 * on it.
 */
package com.quanelio.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.text.Html;
import android.transition.Slide;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanelio.R;
import com.quanelio.adapter.ViewpagerSlidingImages;
import com.quanelio.model.Album;
import com.quanelio.model.EventDetail;
import com.quanelio.model.PubDetail;
import com.quanelio.servicecall.Asyntask1;
import com.quanelio.servicecall.JsonParser;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.session.SessionManager;
import com.quanelio.util.TextViewEx;
import com.quanelio.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;

@SuppressWarnings("deprecation")
public class PubDetailsActivity1 extends AppCompatActivity implements
		OnClickListener, ResponseListner {

	/**
	 * Thumbnail slots come in rows of four: f* belong to the food-menu strip and d* to the
	 * drink-menu strip (g* is declared further down). Slots 1 to 3 open one image full-screen, and
	 * slot 4 opens the whole album.
	 */
	ImageView closeBtn, pubImage, pubMenu, fpubgal1, fpubgal2, fpubgal3,
			fpubgal4, dpubgal1, dpubgal2, dpubgal3, dpubgal4;
	/**
	 * Set to this activity in onCreate; hasConnection and the events parser use it.
	 */
	Context mContext;
	TextView screenTitle, rating, pubTitle, pubAddress, cuisines, openHours,
			foodHours, trending, pubAlldimages, pubAddress1, pubEmail, pubPhne,
			miniumAge, entryFee, stag_fee, female_fee, couple_fee, feeDetails,
			acceptedCards, crowdAlloed, offerHeading, eventHeading,
			eventDetails, facilities, sunHors, monHors, tueHors, wedHors,
			thuHors, friHors, openhours, satHors, pubCurrentOpenHours,
			pubGimagesMore, pubFimagesMore, pubDimagesMore, pubFimagesTv,
			pubGimagesTv, pubDimagesTV, pubAllfimages, pubAllgimages;

	/**
	 * call and playout both raise the same call-confirmation dialog; getDirection opens map
	 * directions.
	 */
	LinearLayout call, getDirection, feeLyt, offerLyt, eventLyt,
			facilititsLyt, glayt, flayt, dlayt, playout;
	/**
	 * Events parsed from the events reply; null until that reply arrives. The right-arrow handler
	 * reads its size to decide when to hide itself.
	 */
	ArrayList<EventDetail> eList;

	/**
	 * "More" blocks for the gallery, food and drink strips; each is visible only when its list has
	 * four or more entries.
	 */
	LinearLayout more1, more2, more3;
	/**
	 * cLat/cLng come from the launch extras and dLat/dLng from the pub reply. Bundle.getString
	 * replaces the empty defaults with null when an extra is absent.
	 */
	String pubId, mIsFrom = "", cLat = "", cLng = "", dLat = "", dLng = "";
	SessionManager session;
	ImageView pubgal;
	LinearLayout imagesLyt;
	TextViewEx offerDetails;

	public Utils utils;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	/**
	 * Static so they outlive this instance. getPubDetails empties all three before each request,
	 * and serverResponse refills them with the raw gallery, food-menu and drink-menu image data.
	 */
	public static String pubGalleryImages;
	public static String pubFoodMenuImages;
	public static String pubDrinkMenuImages;

	/**
	 * Taken from the pub reply and shown in both call-confirmation dialogs.
	 */
	String phoneNo;
	LinearLayout drinkMenuLyt, menuLyt;
	ViewPager viewPager;
	/**
	 * Fed from onTouchEvent so that fling gestures can move mViewFlipper, which holds one page per
	 * event.
	 */
	private GestureDetector mGestureDetector;
	private ViewFlipper mViewFlipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_details1);
		mContext = this;
		utils = new Utils(this);
		session = new SessionManager(this);
		imageLoader = utils.getImageLoader(this);
		options = utils.getImageOptions();
		// getExtras() is dereferenced directly, so the activity must be started with extras. Of
		// the four keys, pub_id is needed by both requests; the others may be absent and then read
		// as null.
		pubId = getIntent().getExtras().getString("pub_id");
		mIsFrom = getIntent().getExtras().getString("isFrom");
		cLat = getIntent().getExtras().getString("CLATITUDE");
		cLng = getIntent().getExtras().getString("CLONGITUDE");
		screenTitle = (TextView) findViewById(R.id.txt1);
		closeBtn = (ImageView) findViewById(R.id.button_back);
		openhours = (TextView) findViewById(R.id.openhours);
		pubImage = (ImageView) findViewById(R.id.image);
		rating = (TextView) findViewById(R.id.rating);
		pubTitle = (TextView) findViewById(R.id.pub_title);
		pubAddress = (TextView) findViewById(R.id.pub_address);

		// The layout ids on these four lines are named differently from the fields they fill. The
		// field names decide what each view shows in serverResponse.
		cuisines = (TextView) findViewById(R.id.dateval);
		openHours = (TextView) findViewById(R.id.odometerval);
		foodHours = (TextView) findViewById(R.id.fuelunitsval);
		trending = (TextView) findViewById(R.id.priceval);

		pubAddress1 = (TextView) findViewById(R.id.pub_address1);
		pubEmail = (TextView) findViewById(R.id.pub_email);
		pubPhne = (TextView) findViewById(R.id.pub_phone);
		playout = (LinearLayout) findViewById(R.id.playout);

		miniumAge = (TextView) findViewById(R.id.age_limit);
		entryFee = (TextView) findViewById(R.id.entry_fee);
		stag_fee = (TextView) findViewById(R.id.stag_value);
		female_fee = (TextView) findViewById(R.id.female_value);
		couple_fee = (TextView) findViewById(R.id.couple_value);
		feeDetails = (TextView) findViewById(R.id.fee_details);
		acceptedCards = (TextView) findViewById(R.id.accepted_cards);
		crowdAlloed = (TextView) findViewById(R.id.crowd_alloed);
		offerHeading = (TextView) findViewById(R.id.offer_heading);
		offerDetails = (TextViewEx) findViewById(R.id.offer_details);
		eventHeading = (TextView) findViewById(R.id.event_heading);
		eventDetails = (TextView) findViewById(R.id.event_details);
		facilities = (TextView) findViewById(R.id.facilities);

		call = (LinearLayout) findViewById(R.id.row3);
		getDirection = (LinearLayout) findViewById(R.id.row4);
		sunHors = (TextView) findViewById(R.id.sun_hours);
		monHors = (TextView) findViewById(R.id.mon_hours);
		tueHors = (TextView) findViewById(R.id.tue_hours);
		wedHors = (TextView) findViewById(R.id.wed_hours);
		thuHors = (TextView) findViewById(R.id.thu_hours);
		friHors = (TextView) findViewById(R.id.fri_hours);
		satHors = (TextView) findViewById(R.id.sat_hours);
		pubCurrentOpenHours = (TextView) findViewById(R.id.txt3);

		feeLyt = (LinearLayout) findViewById(R.id.fee_lyt);
		offerLyt = (LinearLayout) findViewById(R.id.offer_lyt);
		eventLyt = (LinearLayout) findViewById(R.id.events_lyt);
		facilititsLyt = (LinearLayout) findViewById(R.id.facilities_lyt);
		pubGimagesTv = (TextView) findViewById(R.id.pub_gimages);
		pubFimagesTv = (TextView) findViewById(R.id.pub_fmenu);
		pubDimagesTV = (TextView) findViewById(R.id.pub_dmenu);
		gpubgal1 = (ImageView) findViewById(R.id.pubgal1);
		gpubgal2 = (ImageView) findViewById(R.id.pubgal2);
		gpubgal3 = (ImageView) findViewById(R.id.pubgal3);
		gpubgal4 = (ImageView) findViewById(R.id.pubgal4);

		fpubgal1 = (ImageView) findViewById(R.id.fpubgal1);
		fpubgal2 = (ImageView) findViewById(R.id.fpubgal2);
		fpubgal3 = (ImageView) findViewById(R.id.fpubgal3);
		fpubgal4 = (ImageView) findViewById(R.id.fpubgal4);

		dpubgal1 = (ImageView) findViewById(R.id.dpubgal1);
		dpubgal2 = (ImageView) findViewById(R.id.dpubgal2);
		dpubgal3 = (ImageView) findViewById(R.id.dpubgal3);
		dpubgal4 = (ImageView) findViewById(R.id.dpubgal4);

		glayt = (LinearLayout) findViewById(R.id.lyt6);
		flayt = (LinearLayout) findViewById(R.id.lyt7);
		dlayt = (LinearLayout) findViewById(R.id.lyt8);

		pubGimagesMore = (TextView) findViewById(R.id.pub_gimages_more);
		pubFimagesMore = (TextView) findViewById(R.id.pub_fimages_more);
		pubDimagesMore = (TextView) findViewById(R.id.pub_dimages_more);

		pubAllgimages = (TextView) findViewById(R.id.pub_allgimages);
		pubAllfimages = (TextView) findViewById(R.id.pub_allfimages);
		pubAlldimages = (TextView) findViewById(R.id.pub_alldimages);

		more1 = (LinearLayout) findViewById(R.id.more1);
		more2 = (LinearLayout) findViewById(R.id.more2);
		more3 = (LinearLayout) findViewById(R.id.more3);
		viewPager = (ViewPager) findViewById(R.id.viewpaer_images);

		// Turning padding clipping off lets neighbouring pages show inside the 40-pixel side
		// padding, with a 15-pixel gap between them. These are raw pixels, not density-scaled
		// units.
		viewPager.setClipToPadding(false);
		viewPager.setPadding(40, 15, 40, 0);
		viewPager.setPageMargin(15);

		// Hidden at first because the flipper opens on its first child, so there is nothing to go
		// back to.
		imgLeft = (ImageButton) findViewById(R.id.img_left);
		imgLeft.setVisibility(View.GONE);
		imgLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going back always makes a forward step possible again. The check runs before
				// showPrevious, so it tests where the move will land: at child 1, 1 - 1 == 0 means
				// the flipper reaches the first page, and the arrow hides.
				imgRight.setVisibility(View.VISIBLE);
				if (mViewFlipper.getDisplayedChild() -1 == 0) {
					imgLeft.setVisibility(View.GONE);
				} 
				mViewFlipper.showPrevious();
			}
		});

		imgRight = (ImageButton) findViewById(R.id.img_right);
		imgRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirror of the left arrow: from child i the flipper lands on i + 1, and the arrow
				// hides when that is the last index. With 3 events, at child 1, 1 + 1 == 2 == size
				// - 1 hides it. While eList is null the arrow is never hidden.
				imgLeft.setVisibility(View.VISIBLE);
				if (eList != null && mViewFlipper.getDisplayedChild() +1 == eList.size()-1) {
					imgRight.setVisibility(View.GONE);
				}
				mViewFlipper.showNext();
			}
		});

		screenTitle.setText("Pub Details");

		// The activity's own onClick handles all of these views, switching on view id.
		closeBtn.setOnClickListener(this);
		call.setOnClickListener(this);
		getDirection.setOnClickListener(this);
		playout.setOnClickListener(this);
		gpubgal1.setOnClickListener(this);
		gpubgal2.setOnClickListener(this);
		gpubgal3.setOnClickListener(this);
		gpubgal4.setOnClickListener(this);

		fpubgal1.setOnClickListener(this);
		fpubgal2.setOnClickListener(this);
		fpubgal3.setOnClickListener(this);
		fpubgal4.setOnClickListener(this);

		dpubgal1.setOnClickListener(this);
		dpubgal2.setOnClickListener(this);
		dpubgal3.setOnClickListener(this);
		dpubgal4.setOnClickListener(this);
		pubAllgimages.setOnClickListener(this);
		pubAllfimages.setOnClickListener(this);
		pubAlldimages.setOnClickListener(this);

		// Each flip fades the old page out and the new one in. The gesture detector built next
		// forwards flings to the same flipper.
		mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		mViewFlipper.setInAnimation(this, android.R.anim.fade_in);
		mViewFlipper.setOutAnimation(this, android.R.anim.fade_out);
		GestureDetector.SimpleOnGestureListener customGestureDetector = new CustomGestureDetector();
		mGestureDetector = new GestureDetector(this, customGestureDetector);

		// The two requests are sent back to back; serverResponse matches each reply to its request
		// by URL.
		getPubDetails();
		getEvents();
		
	}

	// Swipes through the events shown in the flipper
	class CustomGestureDetector extends SimpleOnGestureListener {
		/**
		 * Only the start and end x positions are compared. A fling ending left of where it started
		 * advances, one ending right goes back, and equal x does nothing. The velocity is ignored.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (e1.getX() > e2.getX()) {
				mViewFlipper.showNext();
			}
			if (e1.getX() < e2.getX()) {
				mViewFlipper.showPrevious();
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent receives only touches that no child view consumed. Those are
		// passed to the detector, its result is ignored, and the default handling still runs.
		mGestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	/**
	 * Builds a form-encoded body and POSTs it to the pub endpoint. user_id is added only when the
	 * session holds a non-empty login id: pub 12 with user 7 gives pub_id=12&user_id=7, and a
	 * logged-out user gives pub_id=12.
	 */
	public void getPubDetails() {
		try {
			// URLEncoder escapes the values so that an & or = inside an id cannot split the body.
			// A null pubId makes encode throw, and the catch only prints the trace, so no request
			// is sent.
			String data = URLEncoder.encode("pub_id", "UTF-8") + "="
					+ URLEncoder.encode(pubId, "UTF-8");
			if (session.getLoginUserID() != null
					&& !session.getLoginUserID().equals("")) {
				data += "&" + URLEncoder.encode("user_id", "UTF-8") + "="
						+ URLEncoder.encode(session.getLoginUserID(), "UTF-8");
			}
			// The static image fields are cleared before the request so that images from an
			// earlier pub are not kept while this one loads.
			pubGalleryImages = "";
			pubFoodMenuImages = "";
			pubDrinkMenuImages = "";

			// This URL string is exactly what serverResponse compares its path against, so the two
			// must be changed together.
			Asyntask1 asyntask = new Asyntask1(this,
					"http://www.barhopper.example/app/api/v1/pub",
					"application/x-www-form-urlencoded", this, true, "POST");
			asyntask.setShow_progress(true);
			asyntask.execute(new String[] { data });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends only pub_id, with no user id, to the events endpoint; the reply is handled by the
	 * second branch of serverResponse.
	 */
	public void getEvents() {
		try {

			String data = URLEncoder.encode("pub_id", "UTF-8") + "="
					+ URLEncoder.encode(pubId, "UTF-8");

			Asyntask1 asyntask = new Asyntask1(this,
					"http://www.barhopper.example/app/api/v1/events",
					"application/x-www-form-urlencoded", this, true, "POST");
			asyntask.setShow_progress(true);
			asyntask.execute(new String[] { data });

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * From Lollipop on, a Slide is used for both the enter and return transitions, with the
	 * status-bar background excluded so it stays still. Older versions keep the default window
	 * animations.
	 */
	private void initActivityTransitions() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Slide transition = new Slide();
			transition.excludeTarget(android.R.id.statusBarBackground, true);
			getWindow().setEnterTransition(transition);
			getWindow().setReturnTransition(transition);
		}
	}

	/**
	 * The step that has an effect is supportStartPostponedEnterTransition, which resumes an enter
	 * transition that was postponed earlier. The palette argument is not read.
	 */
	@SuppressWarnings("deprecation")
	private void applyPalette(Palette palette) {
		getResources().getColor(R.color.colorAccent);
		getResources().getColor(R.color.colorPrimaryDark);
		supportStartPostponedEnterTransition();
	}

	/**
	 * Tints the button with the palette's vibrant colour and uses the light vibrant colour for its
	 * ripple. Each Palette getter returns its default argument when there is no such swatch: white
	 * for the ripple and a fixed hex colour for the tint.
	 */
	@SuppressWarnings("deprecation")
	private void updateBackground(FloatingActionButton fab, Palette palette) {
		int lightVibrantColor = palette.getLightVibrantColor(getResources()
				.getColor(android.R.color.white));
		int vibrantColor = palette.getVibrantColor(Color.parseColor("#FFEB3B"));

		fab.setRippleColor(lightVibrantColor);
		fab.setBackgroundTintList(ColorStateList.valueOf(vibrantColor));
	}

	/**
	 * Dispatches on view id. Slots 1 to 3 of a strip open FullScreenViewActivity at positions 0 to
	 * 2 under gallery_type, so the position matches the thumbnail. Slot 4 and the "all" labels
	 * open PhotosActivity with the same value under the key actvity_type.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;

		case R.id.row3:
			// Asks for confirmation before calling. The "phonecall" tag and phoneNo from the pub
			// reply are passed to Utils.MsgDialog1 along with the message.
			utils.MsgDialog1(getResources().getString(
					R.string.app_name), "Are you sure you want to make a call to "+phoneNo,
					"phonecall", phoneNo);

			break;

		case R.id.row4:
			// Source is the caller's position from the launch extras and destination is the pub's
			// position from the pub reply. Before that reply arrives, dLat and dLng are still
			// empty strings.
			showMapFromLocation(cLat, cLng, dLat, dLng);
			break;

		case R.id.pubgal1:
			Intent intent = new Intent(PubDetailsActivity1.this,
					FullScreenViewActivity.class);
			intent.putExtra("position", 0);
			intent.putExtra("gallery_type", "pub_gallery_images");
			startActivity(intent);
			break;

		case R.id.pubgal2:
			Intent intent1 = new Intent(PubDetailsActivity1.this,
					FullScreenViewActivity.class);
			intent1.putExtra("position", 1);
			intent1.putExtra("gallery_type", "pub_gallery_images");
			startActivity(intent1);
			break;

		case R.id.pubgal3:
			Intent intent2 = new Intent(PubDetailsActivity1.this,
					FullScreenViewActivity.class);
			intent2.putExtra("position", 2);
			intent2.putExtra("gallery_type", "pub_gallery_images");
			startActivity(intent2);
			break;

		case R.id.pubgal4:
			Intent galIntent = new Intent(PubDetailsActivity1.this,
					PhotosActivity.class);
			galIntent.putExtra("actvity_type", "pub_gallery_images");
			// Unlike the single-image views, the album screens are started with
			// FLAG_ACTIVITY_NEW_TASK.
			galIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(galIntent);
			break;

		case R.id.pub_allgimages:
			Intent gallIntent = new Intent(PubDetailsActivity1.this,
					PhotosActivity.class);
			gallIntent.putExtra("actvity_type", "pub_gallery_images");
			gallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(gallIntent);
			break;

		case R.id.fpubgal1:
			Intent fintent1 = new Intent(PubDetailsActivity1.this,
					FullScreenViewActivity.class);
			fintent1.putExtra("position", 0);
			fintent1.putExtra("gallery_type", "food_menu_images");
			startActivity(fintent1);
			break;

		case R.id.fpubgal2:
			Intent fintent2 = new Intent(PubDetailsActivity1.this,
					FullScreenViewActivity.class);
			fintent2.putExtra("position", 1);
			fintent2.putExtra("gallery_type", "food_menu_images");
			startActivity(fintent2);
			break;

		case R.id.fpubgal3:
			Intent fintent3 = new Intent(PubDetailsActivity1.this,
					FullScreenViewActivity.class);
			fintent3.putExtra("position", 2);
			fintent3.putExtra("gallery_type", "food_menu_images");
			startActivity(fintent3);
			break;

		case R.id.fpubgal4:
			Intent menuIntent = new Intent(PubDetailsActivity1.this,
					PhotosActivity.class);
			menuIntent.putExtra("actvity_type", "food_menu_images");
			menuIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(menuIntent);
			break;

		case R.id.pub_allfimages:
			Intent gallfIntent = new Intent(PubDetailsActivity1.this,
					PhotosActivity.class);
			gallfIntent.putExtra("actvity_type", "food_menu_images");
			gallfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(gallfIntent);
			break;

		case R.id.dpubgal1:
			Intent dintent1 = new Intent(PubDetailsActivity1.this,
					FullScreenViewActivity.class);
			dintent1.putExtra("position", 0);
			dintent1.putExtra("gallery_type", "drink_menu_images");
			startActivity(dintent1);
			break;

		case R.id.dpubgal2:
			Intent dintent2 = new Intent(PubDetailsActivity1.this,
					FullScreenViewActivity.class);
			dintent2.putExtra("position", 1);
			dintent2.putExtra("gallery_type", "drink_menu_images");
			startActivity(dintent2);
			break;

		case R.id.dpubgal3:
			Intent dintent3 = new Intent(PubDetailsActivity1.this,
					FullScreenViewActivity.class);
			dintent3.putExtra("position", 2);
			dintent3.putExtra("gallery_type", "drink_menu_images");
			startActivity(dintent3);
			break;

		case R.id.dpubgal4:
			Intent drinkMenuIntent = new Intent(PubDetailsActivity1.this,
					PhotosActivity.class);
			drinkMenuIntent.putExtra("actvity_type", "drink_menu_images");
			drinkMenuIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(drinkMenuIntent);
			break;

		case R.id.pub_alldimages:
			Intent alldintent = new Intent(PubDetailsActivity1.this,
					PhotosActivity.class);
			alldintent.putExtra("actvity_type", "drink_menu_images");
			alldintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(alldintent);
			break;
			
		// Same confirmation dialog as the row3 case, reached from a second layout.
		case R.id.playout:
			utils.MsgDialog1(getResources().getString(
					R.string.app_name), "Are you sure you want to make a call to "+phoneNo,
					"phonecall", phoneNo);

			break;

		default:
			break;
		}
	}

	/**
	 * Gallery-strip thumbnails and the flipper's arrow buttons, all bound in onCreate.
	 */
	ImageView gpubgal1, gpubgal2, gpubgal3, gpubgal4;
	ImageButton imgLeft, imgRight;

	/**
	 * Appends saddr and daddr to the maps directions URL, with dirflg=d. For source 12.9,77.6 and
	 * destination 13.0,77.7 the query is saddr=12.9,77.6&daddr=13.0,77.7&dirflg=d. The explicit
	 * class name targets the maps app; if that app is missing, startActivity throws
	 * ActivityNotFoundException, which the catch logs.
	 */
	private void showMapFromLocation(String srcLat, String srcLng,
			String destLat, String destLng) {
		try {
			if (hasConnection()) {
				String desLocation = "&daddr=" + destLat + "," + destLng;
				String currLocation = "saddr=" + srcLat + "," + srcLng;
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://maps.google.com/maps?"
								+ currLocation + desLocation + "&dirflg=d"));
				intent.addFlags(0);
				intent.setClassName("com.google.android.apps.maps",
						"com.google.android.maps.MapsActivity");
				startActivity(intent);
			} else {
				// With no connection, an error dialog is shown instead of opening directions.
				utils.MsgDialog(this,
						getResources().getString(R.string.app_name),
						getResources().getString(R.string.net_error_msg));
			}
		} catch (Exception e) {
			Log.e("PUB DETAILS",
					"Error when showing google map directions, E: " + e);
		}
	}

	/**
	 * Checks Wi-Fi, then mobile, then the active network, and returns true at the first one that
	 * is connected. It returns false only when all three are absent or disconnected. The lookup
	 * goes through the application context.
	 */
	public boolean hasConnection() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			return true;
		}

		NetworkInfo mobileNetwork = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileNetwork != null && mobileNetwork.isConnected()) {
			return true;
		}

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			return true;
		}

		return false;
	}

	/**
	 * Callback for both requests. The path is compared case-insensitively with the two request
	 * URLs, and any other path is ignored. Exceptions from parsing or from the view updates
	 * propagate to the caller.
	 */
	@Override
	public void serverResponse(String response, String path)
			throws JSONException, Exception {
		if (path.equalsIgnoreCase("http://www.barhopper.example/app/api/v1/pub")) {
			@SuppressWarnings("static-access")
			JsonParser jparser = new JsonParser();
			// The parsed PubDetail must be non-null, as must its open status, facilities and
			// fImage, because each is dereferenced below without a check.
			final PubDetail pubDetail = jparser.getPubDetails(response, this);
			openhours.setText(""+pubDetail.getOpenStatus());
			// Only these two status texts, compared ignoring case, get a colour; any other status
			// keeps the layout's text colour.
			if(pubDetail.getOpenStatus().equalsIgnoreCase("Closed Now"))
			{
				openhours.setTextColor(Color.parseColor("#E64A19"));
			}else if(pubDetail.getOpenStatus().equalsIgnoreCase("Open Now")){
				openhours.setTextColor(Color.parseColor("#32CD32"));
			}
			// Kept for the directions action in onClick.
			dLat = pubDetail.getLat();
			dLng = pubDetail.getLng();
			// A rating of 4.2 shows as "4.2/5".
			rating.setText(""+pubDetail.getRating()+"/5");
			pubTitle.setText(""+pubDetail.getName());
			pubAddress.setText(""+pubDetail.getAddress());

			cuisines.setText(""+pubDetail.getCusines());
			// Joined as "from fromOne  to to toTwo", with two spaces before "to". The parts 11,
			// AM, 1 and AM give "11 AM  to 1 AM". Food hours on the next line use the same
			// pattern.
			openHours.setText(pubDetail.getFromHours() + " "
					+ pubDetail.getFromHoursOne() + "  to "
					+ pubDetail.getToHours() + " " + pubDetail.getToHoursTwo());
			foodHours.setText(pubDetail.getFoodFromHours() + " "
					+ pubDetail.getFoodFromHoursOne() + "  to "
					+ pubDetail.getFoodToHours() + " "
					+ pubDetail.getFoodToHoursTwo());
			trending.setText(""+pubDetail.getTrending());

			pubAddress1.setText(pubDetail.getAddress() + " "
					+ pubDetail.getCity() + " " + pubDetail.getCountry());
			pubEmail.setText(""+pubDetail.getEmail());
			pubPhne.setText(""+pubDetail.getPhoneNo());

			miniumAge.setText("" + pubDetail.getMinimumAge());
			
			// Only the exact string "0" reads as Free; "0.00" falls through. Otherwise the
			// currency is printed before the value, so EUR with fee 10 shows "EUR 10", and a null
			// fee shows as "null".
			if(pubDetail.getEntryfee()!=null && pubDetail.getEntryfee().equalsIgnoreCase("0"))
			{
				entryFee.setText("Free");
			}else{
				entryFee.setText(""+pubDetail.getCurrency()+" "+pubDetail.getEntryfee());
			}
			
			
			
			// A null fee leaves that view's layout text untouched rather than printing "null".
			if(pubDetail.getStagFee()!=null){
				stag_fee.setText(""+pubDetail.getStagFee());
			}
			if(pubDetail.getFemaleFee()!=null){
				female_fee.setText(""+pubDetail.getFemaleFee());}
			if(pubDetail.getCoupleFee()!=null){
				couple_fee.setText(""+pubDetail.getCoupleFee());
			}
			feeDetails.setText(""+pubDetail.getFeeDetails());
			acceptedCards.setText(""+pubDetail.getCards());
			crowdAlloed.setText(""+pubDetail.getCrowdAllowed());
			
			
			// The offer block is shown only when both the heading and the details are non-empty;
			// if either is missing, the whole block is hidden. The details are HTML, flattened to
			// plain text by Html.fromHtml before display.
			if(pubDetail.getOffersHeading()!=null && pubDetail.getOffersHeading().length()>0 && pubDetail.getOfferDetails()!=null && pubDetail.getOfferDetails().length()>0)
			{
				offerHeading.setText(""+pubDetail.getOffersHeading());
				offerDetails.setText(""+Html.fromHtml(pubDetail.getOfferDetails()), true);
			}else{
				offerLyt.setVisibility(View.GONE);
			}
			
			// Same both-or-hide rule for the event heading and details.
			if(pubDetail.getEventHeadings()!=null && pubDetail.getEventHeadings().length()>0 && pubDetail.getEventDetail()!=null && pubDetail.getEventDetail().length()>0)
			{
				eventHeading.setText(""	+ pubDetail.getEventHeadings());
				eventDetails.setText(""+Html.fromHtml(pubDetail.getEventDetail()));
			}else{
				eventLyt.setVisibility(View.GONE);
			}
			
			
			// Facilities arrive comma-separated. Each non-blank item goes on its own line after a
			// newline, so "Wifi, ,Parking" becomes "\nWifi\nParking". Only the blank check trims,
			// so items keep any spaces of their own. An empty string splits into one blank item
			// and gives an empty result.
			String facilities1[] = pubDetail.getFacilities().split(",");

			StringBuilder fac_string = new StringBuilder();
			for (String s : facilities1) {
				if (s.trim().length() > 0)
					fac_string.append("\n" + s + "");
			}
			// An empty result hides the facilities section.
			if(fac_string!=null && fac_string.toString().length()>0)
			{
				facilities.setText(""+fac_string.toString());
			}else{
				facilititsLyt.setVisibility(View.GONE);
			}
			

			pubDetail.getfImage().toString().trim();
			// phoneNo feeds both call dialogs, and the three static fields are refilled here with
			// the raw image data.
			phoneNo = pubDetail.getPhoneNo();
			pubGalleryImages = pubDetail.getGalleryImages();
			pubFoodMenuImages = pubDetail.getMenuImages();
			pubDrinkMenuImages = pubDetail.getDimages();
			// The combined open-hours value is only logged, not shown.
			String hours = pubDetail.getOpenHours();
			Log.e("open",""+hours);
			sunHors.setText("" + pubDetail.getSunHours());
			monHors.setText("" + pubDetail.getMonHours());
			tueHors.setText("" + pubDetail.getTueHours());
			wedHors.setText("" + pubDetail.getWedHours());
			thuHors.setText("" + pubDetail.getThuHours());
			friHors.setText("" + pubDetail.getFriHours());
			satHors.setText("" + pubDetail.getSatHours());

			// Must run after the weekly rows are filled, because it recolours one of them.
			displayCurrentDayTiminings(pubDetail);

			// The pager shows full images parsed from the gallery data; the strips below use the
			// separate *Thumb strings.
			ArrayList<Album> list = jparser.getPhotos(pubGalleryImages);
			
			viewPager.setAdapter(new ViewpagerSlidingImages(
					PubDetailsActivity1.this, list));

			String gallery_images = pubDetail.getGalleryImagesThumb();
			String food_images = pubDetail.getMenuImagesThumb();
			String drink_images = pubDetail.getDrinkimagesThumb();

			// Each strip shows up to four thumbnails. With n images, slots 1 to min(n, 4) are
			// visible, and the rest are INVISIBLE so they still hold their space. The "more" block
			// appears once n reaches 4: 6 images fill every slot and read "2 more", and exactly 4
			// read "0 more".
			ArrayList<Album> glist = jparser.getPhotos(gallery_images);
			if (glist != null && glist.size() > 0) {
				glayt.setVisibility(View.VISIBLE);
				if (glist.size() == 1) {
					gpubgal1.setVisibility(View.VISIBLE);
					gpubgal2.setVisibility(View.INVISIBLE);
					gpubgal3.setVisibility(View.INVISIBLE);
					gpubgal4.setVisibility(View.INVISIBLE);
					more1.setVisibility(View.INVISIBLE);

					String imgUrl = glist.get(0).getPath();
					displayPubImage(imgUrl, gpubgal1);
				} else if (glist.size() == 2) {
					gpubgal1.setVisibility(View.VISIBLE);
					gpubgal2.setVisibility(View.VISIBLE);
					gpubgal3.setVisibility(View.INVISIBLE);
					gpubgal4.setVisibility(View.INVISIBLE);
					more1.setVisibility(View.INVISIBLE);
					String imgUrl = glist.get(0).getPath();
					String imgUrl2 = glist.get(1).getPath();

					displayPubImage(imgUrl, gpubgal1);
					displayPubImage(imgUrl2, gpubgal2);
				} else if (glist.size() == 3) {
					gpubgal1.setVisibility(View.VISIBLE);
					gpubgal2.setVisibility(View.VISIBLE);
					gpubgal3.setVisibility(View.VISIBLE);
					gpubgal4.setVisibility(View.INVISIBLE);
					more1.setVisibility(View.INVISIBLE);
					String imgUrl = glist.get(0).getPath();
					String imgUrl2 = glist.get(1).getPath();
					String imgUrl3 = glist.get(2).getPath();

					displayPubImage(imgUrl, gpubgal1);
					displayPubImage(imgUrl2, gpubgal2);
					displayPubImage(imgUrl3, gpubgal3);
				} else if (glist.size() > 3) {
					gpubgal1.setVisibility(View.VISIBLE);
					gpubgal2.setVisibility(View.VISIBLE);
					gpubgal3.setVisibility(View.VISIBLE);
					gpubgal4.setVisibility(View.VISIBLE);
					more1.setVisibility(View.VISIBLE);
					String imgUrl = glist.get(0).getPath();
					String imgUrl2 = glist.get(1).getPath();
					String imgUrl3 = glist.get(2).getPath();
					String imgUrl4 = glist.get(3).getPath();

					displayPubImage(imgUrl, gpubgal1);
					displayPubImage(imgUrl2, gpubgal2);
					displayPubImage(imgUrl3, gpubgal3);
					displayPubImage(imgUrl4, gpubgal4);

					// The subtraction is done before the concatenation because operators of equal
					// precedence evaluate left to right, so 7 images give "3 more".
					pubGimagesMore.setText(glist.size() - 4 + " more");

				}
			} else {
				// A null or empty list hides the whole gallery row.
				glayt.setVisibility(View.GONE);
			}

			// The food and drink strips follow the same slot rules through their own helpers.
			ArrayList<Album> flist = jparser.getPhotos(food_images);
			displayFimages(flist);
			ArrayList<Album> dlist = jparser.getPhotos(drink_images);
			displayDimages(dlist);

		} else if (path
				.equalsIgnoreCase("http://www.barhopper.example/app/api/v1/events")) {
			@SuppressWarnings("static-access")
			JsonParser jparser = new JsonParser();
			// Stored in the field so that the right-arrow handler can read the event count.
			eList = jparser.getEventList(response, mContext);

			// Each event becomes a vertical page. The name is shown in the primary colour and
			// tagged with the event id, followed by the description flattened from HTML. Pages are
			// appended after whatever the flipper already holds.
			if (eList != null && eList.size() > 0) {
				for (int i = 0; i < eList.size(); i++) {
					LinearLayout childLayout = new LinearLayout(this);
					childLayout.setOrientation(LinearLayout.VERTICAL);
					childLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The id is read back from the first child's tag, not captured from i,
							// so the name view must stay the first child added.
							TextView tv = (TextView) ((LinearLayout) v).getChildAt(0);
							Intent eventDetailsIntent = new Intent(PubDetailsActivity1.this, EventDetailsActivity.class);
							eventDetailsIntent.putExtra("event_id", tv.getTag().toString());
							// isFrom tells the event screen that it was opened from this one.
							eventDetailsIntent.putExtra("isFrom", "PUBDETAILS");
							startActivity(eventDetailsIntent);
						}
					});
					TextView eventName = new TextView(this);
					eventName.setTextColor(getResources().getColor(R.color.colorPrimary));
					eventName.setTag(eList.get(i).getEventId());
					eventName.setText(eList.get(i).getEventName());
					childLayout.addView(eventName);

					TextViewEx eventDesc = new TextViewEx(this);
					eventDesc.setText(String.valueOf(Html.fromHtml(eList.get(i).getEventDescription())), true);
					
					childLayout.addView(eventDesc);

					mViewFlipper.addView(childLayout);
				}
			}
		}
	}

	/**
	 * Fills the food-menu strip by the same rule as the gallery strip. A null or empty list hides
	 * the row, and four or more images show the "more" block with n - 4.
	 */
	public void displayFimages(ArrayList<Album> flist) {
		if (flist != null && flist.size() > 0) {
			flayt.setVisibility(View.VISIBLE);
			if (flist.size() == 1) {
				fpubgal1.setVisibility(View.VISIBLE);
				fpubgal2.setVisibility(View.INVISIBLE);
				fpubgal3.setVisibility(View.INVISIBLE);
				fpubgal4.setVisibility(View.INVISIBLE);
				more2.setVisibility(View.INVISIBLE);

				String imgUrl = flist.get(0).getPath();
				displayPubImage(imgUrl, fpubgal1);
			} else if (flist.size() == 2) {
				fpubgal1.setVisibility(View.VISIBLE);
				fpubgal2.setVisibility(View.VISIBLE);
				fpubgal3.setVisibility(View.INVISIBLE);
				fpubgal4.setVisibility(View.INVISIBLE);
				more2.setVisibility(View.INVISIBLE);
				String imgUrl = flist.get(0).getPath();
				String imgUrl2 = flist.get(1).getPath();

				displayPubImage(imgUrl, fpubgal1);
				displayPubImage(imgUrl2, fpubgal2);
			} else if (flist.size() == 3) {
				fpubgal1.setVisibility(View.VISIBLE);
				fpubgal2.setVisibility(View.VISIBLE);
				fpubgal3.setVisibility(View.VISIBLE);
				fpubgal4.setVisibility(View.INVISIBLE);
				more2.setVisibility(View.INVISIBLE);
				String imgUrl = flist.get(0).getPath();
				String imgUrl2 = flist.get(1).getPath();
				String imgUrl3 = flist.get(2).getPath();

				displayPubImage(imgUrl, fpubgal1);
				displayPubImage(imgUrl2, fpubgal2);
				displayPubImage(imgUrl3, fpubgal3);
			} else if (flist.size() > 3) {
				fpubgal1.setVisibility(View.VISIBLE);
				fpubgal2.setVisibility(View.VISIBLE);
				fpubgal3.setVisibility(View.VISIBLE);
				fpubgal4.setVisibility(View.VISIBLE);
				more2.setVisibility(View.VISIBLE);
				String imgUrl = flist.get(0).getPath();
				String imgUrl2 = flist.get(1).getPath();
				String imgUrl3 = flist.get(2).getPath();
				String imgUrl4 = flist.get(3).getPath();

				displayPubImage(imgUrl, fpubgal1);
				displayPubImage(imgUrl2, fpubgal2);
				displayPubImage(imgUrl3, fpubgal3);
				displayPubImage(imgUrl4, fpubgal4);

				// 5 menu images show four thumbnails and "1 more".
				pubFimagesMore.setText(flist.size() - 4 + " more");

			}
		} else {
			flayt.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the drink-menu strip with the same slot, visibility and "more" rules as the other two
	 * strips.
	 */
	public void displayDimages(ArrayList<Album> dlist) {
		if (dlist != null && dlist.size() > 0) {
			dlayt.setVisibility(View.VISIBLE);
			if (dlist.size() == 1) {
				dpubgal1.setVisibility(View.VISIBLE);
				dpubgal2.setVisibility(View.INVISIBLE);
				dpubgal3.setVisibility(View.INVISIBLE);
				dpubgal4.setVisibility(View.INVISIBLE);
				more3.setVisibility(View.INVISIBLE);
				String imgUrl = dlist.get(0).getPath();
				displayPubImage(imgUrl, dpubgal1);
			} else if (dlist.size() == 2) {
				String imgUrl = dlist.get(0).getPath();
				String imgUrl2 = dlist.get(1).getPath();

				dpubgal1.setVisibility(View.VISIBLE);
				dpubgal2.setVisibility(View.VISIBLE);
				dpubgal3.setVisibility(View.INVISIBLE);
				dpubgal4.setVisibility(View.INVISIBLE);
				more3.setVisibility(View.INVISIBLE);

				displayPubImage(imgUrl, dpubgal1);
				displayPubImage(imgUrl2, dpubgal2);
			} else if (dlist.size() == 3) {
				dpubgal1.setVisibility(View.VISIBLE);
				dpubgal2.setVisibility(View.VISIBLE);
				dpubgal3.setVisibility(View.VISIBLE);
				dpubgal4.setVisibility(View.INVISIBLE);
				more3.setVisibility(View.INVISIBLE);
				String imgUrl = dlist.get(0).getPath();
				String imgUrl2 = dlist.get(1).getPath();
				String imgUrl3 = dlist.get(2).getPath();
				displayPubImage(imgUrl, dpubgal1);
				displayPubImage(imgUrl2, dpubgal2);
				displayPubImage(imgUrl3, dpubgal3);
			} else if (dlist.size() > 3) {
				dpubgal1.setVisibility(View.VISIBLE);
				dpubgal2.setVisibility(View.VISIBLE);
				dpubgal3.setVisibility(View.VISIBLE);
				dpubgal4.setVisibility(View.VISIBLE);
				more3.setVisibility(View.VISIBLE);
				String imgUrl = dlist.get(0).getPath();
				String imgUrl2 = dlist.get(1).getPath();
				String imgUrl3 = dlist.get(2).getPath();
				String imgUrl4 = dlist.get(3).getPath();

				displayPubImage(imgUrl, dpubgal1);
				displayPubImage(imgUrl2, dpubgal2);
				displayPubImage(imgUrl3, dpubgal3);
				displayPubImage(imgUrl4, dpubgal4);
				// 9 drink images show four thumbnails and "5 more".
				pubDimagesMore.setText(dlist.size() - 4 + " more");
			}
		} else {
			dlayt.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Uses DAY_OF_WEEK in the device's default time zone to pick today's hours for the summary
	 * line, tagged with a three-letter day, and recolours that day's row in the weekly list. On a
	 * Wednesday the line reads "<wed hours> (WED)". Other rows keep their colour, and nothing here
	 * resets a colour set before.
	 */
	public void displayCurrentDayTiminings(PubDetail pubDetail)
	{
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_WEEK); 
		switch (day) {
		case Calendar.SUNDAY:
			pubCurrentOpenHours.setText(pubDetail.getSunHours()+" (SUN)");
			sunHors.setTextColor(Color.parseColor("#e9544f"));
		    break;
		case Calendar.MONDAY:
			pubCurrentOpenHours.setText(pubDetail.getMonHours()+" (MON)");
			monHors.setTextColor(Color.parseColor("#e9544f"));
		    break;
		case Calendar.TUESDAY:
			pubCurrentOpenHours.setText(pubDetail.getTueHours()+" (TUE)");
			tueHors.setTextColor(Color.parseColor("#e9544f"));
		    break;
		case Calendar.WEDNESDAY:
			pubCurrentOpenHours.setText(pubDetail.getWedHours()+" (WED)");
			wedHors.setTextColor(Color.parseColor("#e9544f"));
		    break;
		case Calendar.THURSDAY:
			pubCurrentOpenHours.setText(pubDetail.getThuHours()+" (THU)");
			thuHors.setTextColor(Color.parseColor("#e9544f"));
		    break;
		case Calendar.FRIDAY:
			pubCurrentOpenHours.setText(pubDetail.getFriHours()+" (FRI)");
			friHors.setTextColor(Color.parseColor("#e9544f"));
		    break;
		case Calendar.SATURDAY:
			pubCurrentOpenHours.setText(pubDetail.getSatHours()+" (SAT)");
			satHors.setTextColor(Color.parseColor("#e9544f"));
		    break;
		    default:
		}
	}

	/**
	 * A null or empty URL sets the placeholder directly. Otherwise Glide loads the image in the
	 * background, shows the placeholder until it arrives, then cross-fades it in, centre-cropped.
	 * Using the application context ties the load to the app's lifecycle rather than this
	 * activity's.
	 */
	public void displayPubImage(String url, ImageView imgView) {
		if (url != null && url.toString().length() > 0) {
			Glide.with(getApplicationContext()).load(url).placeholder(R.drawable.imgplaceholder).crossFade().centerCrop().into(imgView);
		} else {
			imgView.setImageResource(R.drawable.imgplaceholder);
		}
	}
}
