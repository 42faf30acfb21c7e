/*
 * Runs one HTTP request off the UI thread and hands a non-empty body to a ResponseListner.
 * onPreExecute shows a Progressdialog unless setShow_progress(false) was called before execute.
 * doInBackground checks connectivity and, if connected, sends params[0] through
 * Httphelper.call_this_method using the stored url, type and requestType. onPostExecute dismisses
 * the dialog and then chooses one outcome: a no-connection alert, a call to the listener, or a
 * server-error alert.
 */
package com.quanelio.servicecall;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.quanelio.R;
import com.quanelio.util.Progressdialog;
import com.quanelio.util.Utils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

public class Asyntask extends AsyncTask<String, Object, String> {

	private String url;

List<NameValuePair> nameValuePairs;
	private ResponseListner responseListener;

	private Progressdialog dialog;

	/**
	 * Each task keeps its own screen's context for its dialogs and the connection check.
	 */
	private Context ctx;

	public Resources res;
	/**
	 * Sent as the Content-type header. The three-argument constructor leaves it null.
	 */
	String type;
	private boolean show_progress = true;
	/**
	 * Set only when the connectivity check fails; onPostExecute treats any non-null value as the
	 * no-connection case.
	 */
	private String network;
	 Utils utils;
	 String requestType;
	 /**
	  * Casts ctx to Activity and then to ResponseListner, so ctx must be an Activity implementing
	  * that interface or a ClassCastException is thrown.
	  */
	 public Asyntask(Context ctx, String url,String requestType) {

		this.ctx = ctx;
		this.url = url;
		this.requestType=requestType;
		this.responseListener = (ResponseListner) (Activity) ctx;
		// the alert dialogs need these as well
		utils = new Utils(ctx);
		res = ctx.getResources();
	}
	/**
	 * Takes the listener explicitly, so ctx here only needs to supply resources, dialogs and
	 * connectivity.
	 */
	public Asyntask(Context ctx, String url,String type,String requestType,ResponseListner listner) {

		this.ctx = ctx;
		this.url = url;
		this.type = type;
		this.requestType=requestType;
		this.responseListener = listner;
		utils = new Utils(ctx);
		res = ctx.getResources();
		this.nameValuePairs=nameValuePairs;
		
	}

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
// The dialog is created only here, so the flag must be set before execute() to have any effect.
if (show_progress) {
    dialog = new Progressdialog(ctx);
    dialog.show();
}
    }

    @Override
    protected String doInBackground(String... params) throws ArrayIndexOutOfBoundsException{

        // Stays "" when there is no connection. execute() with no arguments makes params[0] throw
        // ArrayIndexOutOfBoundsException.
        String response = "";
        
      
        if (hasConnection()) {
            // Httphelper returns null for a non-200 status, and null or "" when an exception is
            // caught. Both end in the server-error alert.
            response = Httphelper.call_this_method(params[0],url.toString(),type,requestType);

        } else {
            network = "No Connection";
            System.out.println("post request - " + response);
        }


        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
 // Checks the same flag used in onPreExecute, because the dialog exists only if that flag was
 // true.
 if (show_progress) {
    dialog.dismiss();
 }
        // The decision order is connection failure first, then a usable body; null and "" both
        // fall through to the server-error alert.
        if (network != null) {
            noConnectionAlert();
  
        } else if (result != null
                && !result.isEmpty()
                ) {
       
			
				// Anything the listener throws, JSONException included, is printed and swallowed,
				// so no alert appears for it.
				try {
					responseListener.serverResponse(result,url.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					
					e.printStackTrace();
				}
			
             	} else {
          nullResponseAlert();
           
        }

    }

    /**
     * Checks Wi-Fi, then mobile, then the active network, and returns true at the first connected
     * one. It goes through the application context.
     */
    public boolean hasConnection() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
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

    private void noConnectionAlert() {
       // Both alerts use the app name as the title and take their message from string resources.
       utils.MsgDialog(ctx,res.getString(R.string.app_name), res.getString(R.string.net_error_msg));
    }

    private void nullResponseAlert() {
        utils.MsgDialog(ctx,res.getString(R.string.app_name), res.getString(R.string.server_error));
      }

	
	public void setShow_progress(boolean show_progress) {
		this.show_progress = show_progress;
	}
}
