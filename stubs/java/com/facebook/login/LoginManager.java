// Stand-in for the Facebook SDK's LoginManager: the real SDK works only against Facebook's sign-in and
// share service, so this keeps just the members the app calls.
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

	private static LoginManager instance;

	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		if (instance == null)
			instance = new LoginManager();
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	/**
	 * Answers at once, before returning, with the fixed test profile of LoginResult.
	 */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		if (callback != null)
			callback.onSuccess(new LoginResult());
	}
}
