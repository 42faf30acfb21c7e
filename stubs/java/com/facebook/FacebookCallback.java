// Stand-in for the Facebook SDK's FacebookCallback: the real SDK works only against Facebook's sign-in and
// share service, so this keeps just the members the app calls.
// The stand-in never cancels or fails, so only onSuccess is kept.
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);
}
