// Stand-in for the Facebook SDK's CallbackManager: the real SDK works only against Facebook's sign-in and
// share service, so this keeps just the members the app calls.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

	/**
	 * The stand-in starts no Facebook screen, so no result is ever its own: this returns false.
	 */
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
