/*
 * Callback that receives a response body and the URL it came from. Callers catch anything it
 * throws.
 */
package com.quanelio.servicecall;

import org.json.JSONException;

public interface ResponseListner {
	
	public void serverResponse(String response,String url) throws JSONException, Exception;

}
