// A replacement for Twitter's TweetComposer (Twitter Kit), used because no package registry here
// serves it: Builder(Context).text(String).image(Uri).createIntent() builds a plain share Intent.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TweetComposer {

	public static class Builder {

		private String text;
		private Uri imageUri;

		public Builder(Context context) {
		}

		public Builder text(String text) {
			this.text = text;
			return this;
		}

		public Builder image(Uri imageUri) {
			this.imageUri = imageUri;
			return this;
		}

		/**
		 * An ACTION_SEND Intent for images carrying the text and the image.
		 */
		public Intent createIntent() {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.putExtra(Intent.EXTRA_STREAM, imageUri);
			return intent;
		}
	}
}
