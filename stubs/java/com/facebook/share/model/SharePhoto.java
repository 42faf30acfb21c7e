// Stand-in for the Facebook SDK's SharePhoto: the real SDK works only against Facebook's sign-in and
// share service, so this keeps just the members the app calls.
package com.facebook.share.model;

public final class SharePhoto {

	private String caption;

	public static class Builder {

		private final SharePhoto photo = new SharePhoto();

		public Builder setCaption(String caption) {
			photo.caption = caption;
			return this;
		}

		public SharePhoto build() {
			return photo;
		}
	}
}
