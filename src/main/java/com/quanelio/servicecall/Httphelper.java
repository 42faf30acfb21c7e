/*
 * Sends GET or POST requests through the shared client in Utils.final_httpClient and returns the
 * body as a string. call_this_method picks the verb from requestType. Each request sets
 * Content-type from type, logs the URL, input and status, and returns the body only for status
 * 200. A non-200 status gives null, and a caught exception gives the method's starting value.
 */
package com.quanelio.servicecall;

import android.util.Log;

import com.quanelio.util.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class Httphelper {
	
	/**
	 * The verb match ignores case. Any other requestType returns "" without sending, and a null
	 * requestType throws NullPointerException.
	 */
	public static String call_this_method(String apiData,String url,String type,String requestType) {
		String response = "";
		if(requestType.equalsIgnoreCase("post")){
			response=httpPostRequest(apiData,url,type);
		}else if(requestType.equalsIgnoreCase("get")){
			response = httpGetRequest(apiData, url , type) ;
		}
		
		
		return response;
	}
	
	
	/**
	 * apiData is only logged; a GET sends no body.
	 */
	public static String httpGetRequest(String apiData,String url,String type){
		// Starts as null, so a caught exception here also returns null.
		String response = null;
		
		HttpGet httpGet = new HttpGet(url);
        httpGet.setHeader("Content-type", type);
        try {
        	// Every call shares the one client held in Utils.final_httpClient.
        	HttpResponse http_response = Utils.final_httpClient.execute(httpGet);
        	
            /**checking response **/
            // read content

            int statusCode = http_response.getStatusLine().getStatusCode();
            Log.e("service url",""+url );
            Log.e("input format",""+apiData);
            Log.e("status code",""+statusCode);
            // Any other status, for example 201 or 404, returns null and discards the body.
            if (statusCode == HttpStatus.SC_OK) {
                response = EntityUtils.toString(http_response.getEntity());
                Log.e("Get server response",""+response);

            } else {
                response = null;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
		
		 return response;
	}
	
	
	public static String httpPostRequest(String apiData,String url,String type){
		// Starts as "", so a caught exception returns "" while a non-200 status returns null.
		// Asyntask treats both as a server error.
		String response = "";
		HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("Content-type", type);
        try {
          
            // The body is encoded as UTF-8.
            httpPost.setEntity(new StringEntity(apiData, HTTP.UTF_8));
            HttpResponse http_response = Utils.final_httpClient.execute(httpPost); 

            /**checking response **/
            // read content

            int statusCode = http_response.getStatusLine().getStatusCode();
            Log.e("service url",""+url );
            Log.e("input format",""+apiData);
            Log.e("status code",""+statusCode);
            if (statusCode == HttpStatus.SC_OK) {
                response = EntityUtils.toString(http_response.getEntity());
                Log.e("Post server response",""+response);

            } else {
                response = null;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
		
		 return response;
	}
}
