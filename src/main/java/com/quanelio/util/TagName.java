/*
 * Holds JSON key names: status, products and data keys, plus per-item id, name and image_url keys.
 */
package com.quanelio.util;

public class TagName {

	public static final String TAG_STATUS = "status";
	public static final String TAG_PRODUCTS = "products";
	public static final String TAG_DATA = "data";
	public static final String KEY_ID = "id";
	public static final String KEY_NAME = "name";
	public static final String KEY_IMAGE_URL = "image_url";

}
