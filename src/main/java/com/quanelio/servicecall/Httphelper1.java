/*
 * Sends one POST or GET with fixed Accept and Host headers and returns the response body as text.
 * Any exception is printed and leaves the method's starting value "".
 */
package com.quanelio.servicecall;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Unlike Httphelper, this returns the body whatever the status code, and each call uses a new
 * DefaultHttpClient, shut down when the call ends.
 */
public class Httphelper1 {

	/**
	 * Only "POST", in any case, sends a request. Any other methodType returns "" with nothing
	 * sent.
	 */
	public static String call_this_method(String apiData, String url, String type, String methodType,
			boolean hasInput) {
		String response = "";
		HttpClient httpClient = new DefaultHttpClient();

		try {

			if (methodType.equalsIgnoreCase("POST")) {
				HttpPost httpPost = new HttpPost(url.toString());

				httpPost.setHeader("Content-type", type);
				httpPost.setHeader("Accept", "application/json");
				// The Host header is fixed, whatever host the url names.
				httpPost.setHeader("Host", "service.example");

				httpPost.setEntity(new StringEntity(apiData, HTTP.UTF_8));

				HttpResponse http_response = httpClient.execute(httpPost);
				int statusCode = http_response.getStatusLine().getStatusCode();

				Log.e("service url", "" + url);
				Log.e("input format", "" + apiData);
				Log.e("status code", "" + statusCode);

				// Read for every status, so an error page reaches the caller as if it were data.
				response = EntityUtils.toString(http_response.getEntity());

				Log.e("server response", "" + response);
			}

			Log.e("ret", "" + response);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on both success and failure. The body has already been copied into a string
			// before shutdown.
			httpClient.getConnectionManager().shutdown();
		}
		return response;
	}
	
	
	/**
	 * apiData is ignored here; only the URL and headers are sent.
	 */
	public static String call_get_method(String apiData, String url, String type, String methodType,
			boolean hasInput) {
		String response = "";
		HttpClient httpclient = new DefaultHttpClient();

		try {

			HttpGet httpGet = new HttpGet(url.toString());

			httpGet.setHeader("Content-type", type);
			httpGet.setHeader("Accept", "application/json");
			httpGet.setHeader("Host", "service.example");

			HttpResponse httpResponse = httpclient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();

			Log.e("service url", "" + url);
			Log.e("status code", "" + statusCode);

			response = EntityUtils.toString(httpResponse.getEntity());

			Log.e("server response", "" + response);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return response;
	}

}
