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
	 * The context given to sdkInitialize. The real SDK initialises itself when the app starts, so
	 * before any call this answers the running application.
	 */
	public static Context getApplicationContext() {
		if (applicationContext == null) {
			try {
				applicationContext = (Context) Class.forName("android.app.ActivityThread")
						.getMethod("currentApplication").invoke(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return applicationContext;
	}
}
