// Stand-in for the Facebook SDK's ShareLinkContent: the real SDK works only against Facebook's sign-in and
// share service, so this keeps just the members the app calls.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {

	private String contentTitle;
	private String contentDescription;
	private Uri imageUrl;
	private Uri contentUrl;

	public String getContentTitle() {
		return contentTitle;
	}

	public Uri getContentUrl() {
		return contentUrl;
	}

	public static class Builder {

		private final ShareLinkContent content = new ShareLinkContent();

		public Builder setContentTitle(String contentTitle) {
			content.contentTitle = contentTitle;
			return this;
		}

		public Builder setContentDescription(String contentDescription) {
			content.contentDescription = contentDescription;
			return this;
		}

		public Builder setImageUrl(Uri imageUrl) {
			content.imageUrl = imageUrl;
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			content.contentUrl = contentUrl;
			return this;
		}

		public ShareLinkContent build() {
			return content;
		}
	}
}
