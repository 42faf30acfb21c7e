/*
 * Runs one HTTP request in the background through Httphelper1 and passes a non-empty body to a
 * ResponseListner. methodType chooses the path: "post" or "get", in any case, calls callPostMethod
 * or callGetMethod. Those methods store the body in the shared response field, which
 * doInBackground returns. onPostExecute then shows a toast for no connection or an empty result,
 * or calls the listener, after dismissing the optional progress dialog.
 */
package com.quanelio.servicecall;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quanelio.util.Progressdialog;

public class Asyntask1 extends AsyncTask<String, Object, String> {

	private String url;

	private ResponseListner responseListener;

	private Progressdialog dialog;

	private Context ctx;

	/**
	 * This is a field so callPostMethod and callGetMethod can set it. It stays "" when there is no
	 * connection or methodType matches neither verb.
	 */
	String response = "";
	String type;
	/**
	 * Passed to Httphelper1 as is. The two-argument constructor leaves it false.
	 */
	boolean hasInput;
	String methodType;
	private boolean show_progress = true;
	private String network;
	String url1 = "";

	/**
	 * ctx must be an Activity that implements ResponseListner, or the cast throws
	 * ClassCastException.
	 */
	public Asyntask1(Context ctx, String url) {

		this.ctx = ctx;
		this.url = url;
		this.responseListener = (ResponseListner) (Activity) ctx;
		// With no method given, the request is a GET.
		this.methodType = "GET";
	}

	public Asyntask1(Context ctx, String url, String type, ResponseListner listner, boolean hasInput,
			String methodType) {

		this.ctx = ctx;
		this.url = url;
		this.type = type;
		this.responseListener = listner;
		this.hasInput = hasInput;
		this.methodType = methodType;
                    }

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (show_progress) {
			dialog = new Progressdialog(ctx);
			dialog.show();
		}
	}

	@Override
	protected String doInBackground(String... params) {

		if (hasConnection()) {
			// The comparison ignores case, so "POST" and "post" both match. Any other value sends
			// nothing and ends in the server-error toast.
			if (methodType.equalsIgnoreCase("post")) {
				callPostMethod(params);
			} else if (methodType.equalsIgnoreCase("get")) {
				callGetMethod(params);
			}

		} else {
			network = "No Connection";
			System.out.println("post request - " + response);
		}

		return response;
	}

	/**
	 * Public, and runs on whichever thread calls it. params[0] is required.
	 */
	public void callPostMethod(String... params) {
		response = Httphelper1.call_this_method(params[0], url, type, methodType, hasInput);
	}

	public void callGetMethod(String... params) {
		response = Httphelper1.call_get_method(params[0], url, type, methodType, hasInput);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (show_progress) {
			dialog.dismiss();
		}
		// The order matches Asyntask: no connection first, then a non-empty result; null or ""
		// shows the retry toast.
		if (network != null) {
			noConnectionAlert();

		} else if (result != null && !result.isEmpty()) {

			// Exceptions from the listener are printed and swallowed.
			try {
				responseListener.serverResponse(result, url.toString());
			} catch (Exception e) {

				e.printStackTrace();
			}

		} else {
			nullResponseAlert();

		}

	}

	/**
	 * Returns true as soon as Wi-Fi, mobile or the active network reports connected.
	 */
	public boolean hasConnection() {
		ConnectivityManager cm = (ConnectivityManager) ctx.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			return true;
		}

		NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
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
	 * Short toasts replace the resource-based dialogs that Asyntask uses.
	 */
	private void noConnectionAlert() {
		Toast.makeText(ctx, "Please check internet connection", Toast.LENGTH_SHORT).show();
	}

	private void nullResponseAlert() {
		Toast.makeText(ctx, "Server is not responding this time, Please try again", Toast.LENGTH_SHORT).show();
	}

	public void setShow_progress(boolean show_progress) {
		this.show_progress = show_progress;
	}
}
