// Stand-in for the Facebook SDK's ShareDialog: the real SDK works only against Facebook's sign-in and
// share service, so this keeps just the members the app calls.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {

	private Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public static boolean canShow(Class<?> contentType) {
		return true;
	}

	/**
	 * Sends the link as plain text with an ACTION_SEND Intent.
	 */
	public void show(ShareLinkContent content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle());
		intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl()));
		activity.startActivity(intent);
	}

	/**
	 * Does nothing: photos go to Facebook only.
	 */
	public void show(SharePhotoContent content) {
	}
}
