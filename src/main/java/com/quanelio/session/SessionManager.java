/*
 * Keeps the signed-in user's profile fields, a login flag, and saved city and location names in
 * one private SharedPreferences file. Reads go through pref and writes go through the editor made
 * in the constructor, and each write method commits at once. clearSession and logoutUser empty the
 * whole file, and logoutUser also deletes the app's private data folders. CheckFileFlag deletes an
 * external "AFES" folder unless a login has set the file flag.
 */
package com.quanelio.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

public class SessionManager {
	SharedPreferences pref;
	/**
	 * Created once and reused by every write; nothing is stored until commit, which each write
	 * method calls synchronously.
	 */
	SharedPreferences.Editor editor;
	Context _context;
	int PRIVATE_MODE = Context.MODE_PRIVATE;
	public static final String REFRENCE_NO = "REF_NO";
	public static final String KEY_USERID = "userid";
	public static final String KEY_FIRSTNAME = "firstname";
	public static final String KEY_LASTNAME = "lastname";
	public static final String KEY_USER_NAME = "pgusername";
	public static final String KEY_CITY_NAME = "city_name";
	public static final String KEY_PROFILEIMG = "profileimg";
	public static final String KEY_FILE_FLAG = "file_flag";
	public static final String KEY_USER_SESSION_MAIL = "loginmail";
	/**
	 * Same key string as KEY_PROFILEIMG, so both constants read and write one entry.
	 */
	public static final String KEY_SESSION_TOKEN = "profileimg";
	public static final String KEY_LOCATION_NAME = "location_name";

	public static final String CAR_CC = "carcc";
	public static final String CAR_MODEL = "carmodel";
	public static final String CARMODEL_CODE = "carmodelcode";
	public static final String CARFUEL_TYPE = "carfueltype";
	public static final String CARMIN_PRICE = "carminprice";
	public static final String CARMAX_PRICE = "carmaxprice";

	private static final String PREF_NAME = "QuaneLioPref";
	private static final String IS_LOGIN = "IsLoggedIn";
	private static final String IS_USER_SAVE = "isuser_saved";
	/**
	 * Separate from KEY_USERID: only saveLoginUserID sets it, not createLoginSession.
	 */
	private static final String LOGIN_USER_ID = "login_user_id";

	@SuppressLint("CommitPrefEdits")
	public SessionManager(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}
	public String getUserLoginMail() {
		return pref.getString(KEY_USER_SESSION_MAIL, null);
	}

	public String getUserPic() {
		return pref.getString(KEY_PROFILEIMG, null);
	}
	public String getUserID() {
		return pref.getString(KEY_USERID, null);
	}
	public String getUserName() {
		return pref.getString(KEY_USER_NAME, null);
	}

	public void createLoginSession(String firstname, String lastname,
								   String username, String loginemail, String userid,String profileimg) {

		// Set only here and reset only by clearing the whole file, so isLoggedIn stays true until
		// clearSession or logoutUser runs.
		editor.putBoolean(IS_LOGIN, true);
		editor.putString(KEY_FILE_FLAG, "true");
		// Storing name in pref

		editor.putString(KEY_FIRSTNAME, firstname);
		editor.putString(KEY_LASTNAME, lastname);
		editor.putString(KEY_USER_NAME, username);
		editor.putString(KEY_USER_SESSION_MAIL, loginemail);
		editor.putString(KEY_USERID, userid);
		editor.putString(KEY_PROFILEIMG, profileimg);

		editor.commit();
	}
	public void isuserSaved(String value){
		editor.putString(IS_USER_SAVE, value);
		editor.commit();

	}
	public String getISUserSaved() {
		return pref.getString(IS_USER_SAVE, "false");
	}

	public void saveLoginUserID(String value){
		editor.putString(LOGIN_USER_ID, value);
		editor.commit();
	}

	public String getLoginUserID() {

		return pref.getString(LOGIN_USER_ID, null);
	}

	public void clearSession() {
		editor.clear();
		editor.commit();
	}

	public void CheckFileFlag() {
		String fileFlag = pref.getString(KEY_FILE_FLAG, null);

		// Deletes the folder when the flag is null or empty, as after a clear or before any login;
		// "true" from createLoginSession, or any other value, is only logged.
		if (!(fileFlag != null) || fileFlag.equals("")) {
			File f = new File(Environment.getExternalStorageDirectory()
					+ "/AFES");
			deleteDirectory(f);

		} else {
			Log.e("filename != null", "-->" + fileFlag);
		}

	}
	public static boolean deleteDirectory(File path) {
		if (path.exists()) {
			File[] files = path.listFiles();
			// A path that is not a listable directory, such as a plain file, returns true here
			// without being deleted.
			if (files == null) {
				return true;
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteDirectory(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		// Reports only whether the top path itself was removed; failures on children are ignored,
		// and a path that does not exist gives false.
		return (path.delete());
	}

	public HashMap<String, String> getUserDetails() {
		return new HashMap<String, String>();
	}

	public void logoutUser() {
		editor.clear();
		editor.commit();

		// Runs after the commit, so the emptied preferences are stored before the data folders are
		// deleted.
		clearApplicationData(_context);
	}

	public static void clearApplicationData(Context context) {
		File cache = context.getCacheDir();
		// The cache directory's parent is the app's private data folder; each of its children is
		// handed to deleteDir and logged when removed.
		File appDir = new File(cache.getParent());
		if (appDir.exists()) {
			String[] children = appDir.list();
			for (String s : children) {
				File f = new File(appDir, s);
				if (deleteDir(f)) {
					Log.i("",
							String.format(
									"**************** DELETED -> (%s) *******************",
									f.getAbsolutePath()));
				}
			}
		}
	}

	private static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				// Depth-first: children go before their parent, and the first failure returns
				// false at once, leaving the rest of that directory in place.
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}


	public boolean isLoggedIn() {
		return pref.getBoolean(IS_LOGIN, false);
	}

	public void clearLocation()
	{
		// Only the location name is removed; the city name and the other keys stay.
		editor.remove(KEY_LOCATION_NAME);
		editor.commit();
	}

	public void saveCityName(String cityname){
		editor.putString(KEY_CITY_NAME, cityname);
		editor.commit();
	}
	public String getCityName(){
		return pref.getString(KEY_CITY_NAME, null);
	}

	public void saveLocationName(String locationname){
		editor.putString(KEY_LOCATION_NAME, locationname);
		editor.commit();
	}
	public String getLocationName(){
		return pref.getString(KEY_LOCATION_NAME, null);
	}

}
