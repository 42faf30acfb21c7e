// Stand-in for the Facebook SDK's FacebookSdk: the real SDK works only against Facebook's sign-in and
// share service, so this keeps just the members the app calls.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private static Context applicationContext;

	public static void sdkInitialize(Context context) {
		applicationContext = context;
	}

	/**
	 * The context given to sdkInitialize; FacebookInitProvider calls it at start-up.
	 */
	public static Context getApplicationContext() {
		return applicationContext;
	}
}
