/*
 * Loads the logged-in user's profile from a REST API into editable fields and sends changes back.
 * onCreate binds the views, sets up the gender spinner, edit button and birthday picker, then
 * calls getProfile, which issues a GET through Asyntask1 with this activity as the listener.
 * serverResponse tells replies apart by request URL: a profile reply fills the fields and loads
 * the photo and cover with Glide, while an update reply leaves edit mode. The edit button toggles
 * between unlocking the fields and posting them as a URL-encoded form, and edit mode ends only
 * when the server reports success.
 */
package com.quanelio.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quanelio.R;
import com.quanelio.servicecall.Asyntask1;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.session.SessionManager;
import com.quanelio.util.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener,ResponseListner, DatePickerDialog.OnDateSetListener {
	/**
	 * Base for both endpoints; serverResponse compares full request URLs built from it, so request
	 * and routing strings must stay identical.
	 */
	private static final String API_URL = "https://www.app.example/app/api/v1/";
	TextView  dobtv,Gendertv,currentcitytv,currenttowntv;
	ImageView  closeBtn, profileImg,coverImage;
	TextView   screenTitle;
	public Utils utils;
	EditText  edit_firstname,edit_email,edit_uname,edit_city,edit_mobile,edit_about,edit_town;
	TextView emailtv,mobiletv,nametv;
	String unameVal,cityVal,coveUrl,emailVal,mobileVal,aboutVal,photourl,genderVal,townVal,nameVal;
	/**
	 * Order matters: indices 0 and 1 are the selections serverResponse sets for "male" and
	 * "female", and onItemSelected maps a position back through this array.
	 */
	String[] spinnerValues = { "Male", "Female" };
	Spinner gender; Button btn_edit_profile;
	/**
	 * True while the fields are unlocked; set by the first button press and cleared only by a
	 * successful update reply.
	 */
	private boolean isprofileUpdate =false;
	TextView unametv,dob_tv;
	SessionManager session;
	String userId,dobVal;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.profile_activity);
		utils = new Utils(this);
		session = new SessionManager(this);
		closeBtn = (ImageView)findViewById(R.id.button_back);
		screenTitle = (TextView)findViewById(R.id.txt1);
		dob_tv = (TextView)findViewById(R.id.dob_tv);
		dobtv =(TextView)findViewById(R.id.dobtv);
		coverImage = (ImageView)findViewById(R.id.image);
		profileImg =(ImageView)findViewById(R.id.profileimg);
		nametv =(TextView)findViewById(R.id.nametv);
		unametv =(TextView)findViewById(R.id.uname_tv);
		emailtv =(TextView)findViewById(R.id.emailtv);
		mobiletv =(TextView)findViewById(R.id.mobiletv);
		Gendertv =(TextView)findViewById(R.id.Gendertv);
		currentcitytv =(TextView)findViewById(R.id.currentcitytv);
		currenttowntv =(TextView)findViewById(R.id.currenttowntv);

		edit_firstname =(EditText)findViewById(R.id.edit_firstname);
		edit_uname =(EditText)findViewById(R.id.edit_uname);
		edit_email =(EditText)findViewById(R.id.edit_email);
		edit_mobile =(EditText)findViewById(R.id.edit_mobile);
		edit_city =(EditText)findViewById(R.id.edit_city);
		edit_town =(EditText)findViewById(R.id.edit_town);
		edit_about =(EditText)findViewById(R.id.edit_about);
		gender =(Spinner)findViewById(R.id.gender_spinner);
		btn_edit_profile =(Button)findViewById(R.id.btn_edit_profile);

		screenTitle.setText("Profile Info");
		closeBtn.setOnClickListener(this);
		gender.setAdapter(new MyAdapter(this, R.layout.spinner_item, spinnerValues));
		gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// A Spinner also reports its initial selection, so genderVal normally holds "Male"
				// before the profile reply moves the selection.
				genderVal = spinnerValues[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		btn_edit_profile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleProfileEditing();
			}
		});
		dob_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on today's date and is shown under a tag so onResume can find
				// it again; dismissOnPause closes it when the activity pauses.
				Calendar now = Calendar.getInstance();
				DatePickerDialog dpd = DatePickerDialog.newInstance(
						ProfileActivity.this,
						now.get(Calendar.YEAR),
						now.get(Calendar.MONTH),
						now.get(Calendar.DAY_OF_MONTH)
				);
				dpd.vibrate(true);
				dpd.dismissOnPause(true);
				dpd.setAccentColor(Color.parseColor("#FF5722"));
				dpd.show(getFragmentManager(),"Datepickerdialog");
			}
		});
		getProfile();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A picker fragment restored after recreation still points at the old activity, so it is
		// looked up by its tag and its date listener is reset to this instance.
		DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
		if(dpd !=null)dpd.setOnDateSetListener(this);
	}

	// First click unlocks the fields for editing, the next one submits the changes
	private void toggleProfileEditing() {
		// The second-press branch leaves isprofileUpdate true; only a successful update reply
		// clears it, so a failed update keeps the fields unlocked and the next press resubmits.
		if (!isprofileUpdate){
			btn_edit_profile.setText("Update Profile");
			isprofileUpdate = true;
			enableFields();
			Log.d("up", "Periodic location updates started!");

		} else {
			updateProfile();
			Log.d("edit", "Periodic location updates stopped!");

		}
	}
	/**
	 * dob_tv is enabled too because a disabled view delivers no clicks, and its click is what
	 * opens the date picker.
	 */
	public void enableFields(){
		edit_firstname.setEnabled(true);
		edit_uname.setEnabled(true);
		edit_email.setEnabled(true);
		edit_mobile.setEnabled(true);
		dob_tv.setEnabled(true);
		edit_city.setEnabled(true);
		edit_town.setEnabled(true);
		edit_about.setEnabled(true);
	}
	public void disableFields(){
		edit_firstname.setEnabled(false);
		edit_uname.setEnabled(false);
		edit_email.setEnabled(false);
		edit_mobile.setEnabled(false);
		dob_tv.setEnabled(false);
		edit_city.setEnabled(false);
		edit_town.setEnabled(false);
		edit_about.setEnabled(false);
	}
	/**
	 * The GET goes to API_URL + "profile/" + userId; serverResponse rebuilds the same string to
	 * recognise the reply, so userId must not change before it arrives. Exceptions while starting
	 * the task are only printed.
	 */
	public void getProfile(){
		try {
			userId = session.getLoginUserID();
			Asyntask1 asyntask = new Asyntask1(ProfileActivity.this, API_URL+"profile/"+userId,
					"application/x-www-form-urlencoded", ProfileActivity.this,false, "GET");
			asyntask.setShow_progress(true);
			asyntask.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void updateProfile(){
		try {
			userId = session.getLoginUserID();
			aboutVal = edit_about.getText().toString().trim();
			emailVal = edit_email.getText().toString().trim();
			mobileVal = edit_mobile.getText().toString().trim();
			nameVal = edit_firstname.getText().toString().trim();
			unameVal = edit_uname.getText().toString().trim();
			dobVal = dob_tv.getText().toString().trim();
			cityVal = edit_city.getText().toString().trim();
			townVal = edit_town.getText().toString().trim();
			// Each key and value is URL-encoded as UTF-8 and pairs are joined with "&", e.g. about
			// "likes jazz" becomes about=likes+jazz. URLEncoder.encode throws on a null value,
			// such as genderVal before any selection, and the catch below swallows it, so nothing
			// is posted.
			String data = URLEncoder.encode("id", "UTF-8")+ "=" + URLEncoder.encode(userId, "UTF-8");
			data += "&" + URLEncoder.encode("about", "UTF-8")+ "=" + URLEncoder.encode(aboutVal, "UTF-8");
			data += "&" + URLEncoder.encode("email", "UTF-8")+ "=" + URLEncoder.encode(emailVal, "UTF-8");
			data += "&" + URLEncoder.encode("mobile", "UTF-8")+ "=" + URLEncoder.encode(mobileVal, "UTF-8");
			data += "&" + URLEncoder.encode("name", "UTF-8")+ "=" + URLEncoder.encode(nameVal, "UTF-8");
			data += "&" + URLEncoder.encode("username", "UTF-8")+ "=" + URLEncoder.encode(unameVal, "UTF-8");
			data += "&" + URLEncoder.encode("birthday", "UTF-8")+ "=" + URLEncoder.encode(dobVal, "UTF-8");
			data += "&" + URLEncoder.encode("current_city", "UTF-8")+ "=" + URLEncoder.encode(cityVal, "UTF-8");
			data += "&" + URLEncoder.encode("gender", "UTF-8")+ "=" + URLEncoder.encode(genderVal, "UTF-8");
			data += "&" + URLEncoder.encode("hometown", "UTF-8")+ "=" + URLEncoder.encode(townVal, "UTF-8");
			Log.e("update data",""+data);
			Asyntask1 asyntask = new Asyntask1(ProfileActivity.this, API_URL+"update_profile",
					"application/x-www-form-urlencoded", ProfileActivity.this,true, "POST");
			asyntask.setShow_progress(true);
			asyntask.execute(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void applyPalette(Palette palette) {
		int primary = getResources().getColor(R.color.colorAccent);
		int primaryDark = getResources().getColor(R.color.colorPrimaryDark);
		supportStartPostponedEnterTransition();
	}
	/**
	 * Tints the button from the palette: ripple from the light vibrant swatch, falling back to
	 * white, and background from the vibrant swatch, falling back to a fixed colour.
	 */
	private void updateBackground(FloatingActionButton fab, Palette palette) {
		int lightVibrantColor = palette.getLightVibrantColor(getResources().getColor(android.R.color.white));
		int vibrantColor = palette.getVibrantColor(Color.parseColor("#FFEB3B"));
		fab.setRippleColor(lightVibrantColor);
		fab.setBackgroundTintList(ColorStateList.valueOf(vibrantColor));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_back:
				finish();
				break;
		}
	}
	/**
	 * Spinner adapter whose closed view and drop-down rows both come from getCustomView, so they
	 * look the same.
	 */
	public class MyAdapter extends ArrayAdapter<String> {

		public MyAdapter(Context ctx, int txtViewResourceId, String[] objects) {
			super(ctx, txtViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}
		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getCustomView(pos, cnvtView, prnt);
		}
		/**
		 * Inflates a new spinner_item row on every call rather than reusing convertView, and takes
		 * the text from spinnerValues by position, which matches because the same array backs the
		 * adapter.
		 */
		public View getCustomView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater=getLayoutInflater();
			View mySpinner = inflater.inflate(R.layout.spinner_item, parent, false);

			TextView subSpinner = (TextView) mySpinner.findViewById(R.id.sub_text_seen);
			subSpinner.setText(spinnerValues[position]);
			return mySpinner;
		}

	}
	@Override
	public void serverResponse(String response, String path) throws JSONException, Exception {
		// Replies are routed by comparing the request URL, ignoring case, against the two endpoint
		// URLs; anything else is ignored.
		if (path.equalsIgnoreCase(API_URL+"profile/"+userId)) {
			String status =null;
			JSONObject job = new JSONObject(response);
			if (!job.isNull("error")) {
				status = job.getString("error");
			}
			// "error" is read as a string, so the fields are filled only when it is present and
			// equals "false"; a missing field or any other value leaves the screen unchanged.
			if (status!=null && status.equalsIgnoreCase("false")) {
				JSONArray jarry = job.getJSONArray("profile");
				// Only the first element of the profile array is used; each field is set only when
				// its key is present and not JSON null, so absent keys keep the current text.
				JSONObject pobj = jarry.getJSONObject(0);
				if (!pobj.isNull("about")){edit_about.setText(""+pobj.getString("about"));}
				if (!pobj.isNull("email")){edit_email.setText(""+pobj.getString("email"));}
				if (!pobj.isNull("mobile")){edit_mobile.setText(""+pobj.getString("mobile"));}
				if (!pobj.isNull("name")){edit_firstname.setText(""+pobj.getString("name"));}
				if (!pobj.isNull("username")){edit_uname.setText(""+pobj.getString("username"));}
				if (!pobj.isNull("birthday")){dob_tv.setText(""+pobj.getString("birthday"));}
				if (!pobj.isNull("current_city")){edit_city.setText(""+pobj.getString("current_city"));}
				if (!pobj.isNull("hometown")){edit_town.setText(""+pobj.getString("hometown"));}
				if (!pobj.isNull("hometown")){edit_town.setText(""+pobj.getString("hometown"));}
				if (!pobj.isNull("social_photo")){photourl=pobj.getString("social_photo");}
				if (!pobj.isNull("social_cover")){coveUrl=pobj.getString("social_cover");}
				if (!pobj.isNull("gender")){
					String genderval = pobj.getString("gender");
					// Matching ignores case and the indices follow spinnerValues; any other gender
					// value leaves the spinner where it was.
					if(genderval.equalsIgnoreCase("male")){
						gender.setSelection(0);
					}else if(genderval.equalsIgnoreCase("female"))
					{
						gender.setSelection(1);
					}
				}
				// photourl and coveUrl are fields, so a URL from an earlier reply stays and is
				// loaded again if a later reply omits the key. The photo is decoded as a 200x200
				// bitmap and centre-cropped; the cover gets a placeholder and cross-fade.
				if (photourl!=null && photourl.toString().length()>0) {
					Glide.with(getApplicationContext()).load(photourl).asBitmap().override(200, 200).centerCrop().into(profileImg);
				}
				if (coveUrl != null && coveUrl.length() > 0) {
					Glide.with(getApplicationContext()).load(coveUrl).placeholder(R.drawable.imgplaceholder)
							.crossFade().centerCrop().into(coverImage);
				}
			}
		}
		else if (path.equalsIgnoreCase(API_URL+"update_profile")) {
			String status =null,message=null;
			JSONObject job = new JSONObject(response);
			if (!job.isNull("error")) {
				status = job.getString("error");
			}if (!job.isNull("message")) {
				message = job.getString("message");
			}
			// Success restores the button label, clears the edit flag and locks the fields; on
			// failure nothing changes, so the user can keep editing and press again.
			if (status!=null && status.equalsIgnoreCase("false")) {
				btn_edit_profile.setText("Edit Profile");
				isprofileUpdate = false;
				disableFields();
				Toast.makeText(this,"Profile information updated successfully",Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Loads url into imgView at 100x100, centre-cropped, with a placeholder while loading; a null
	 * or empty url shows the placeholder directly.
	 */
	public void displayPubImage(String url, ImageView imgView){
		if(url !=null && url.toString().length()>0)
		{
			Glide.with(getApplicationContext()).load(url).override(100,100).placeholder(R.drawable.imgplaceholder)
					.crossFade().centerCrop().into(imgView);
		}
		else
		{
			imgView.setImageResource(R.drawable.imgplaceholder);
		}
	}
	/**
	 * Same as displayPubImage but without the size override, so Glide sizes the image to the view.
	 */
	public void displayPubImage1(String url, ImageView imgView){
		if(url !=null && url.toString().length()>0)
		{
			Glide.with(getApplicationContext()).load(url).placeholder(R.drawable.imgplaceholder)
					.crossFade().centerCrop().into(imgView);
		}
		else
		{
			imgView.setImageResource(R.drawable.imgplaceholder);
		}
	}
	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based, hence the +1, and nothing is zero-padded: dayOfMonth 7 with
		// monthOfYear 0 gives a string starting "7-1-". This text is what updateProfile later
		// sends as birthday.
		String selDate = dayOfMonth+"-"+(monthOfYear+1)+"-"+year;
		dob_tv.setText(selDate);
	}
}
