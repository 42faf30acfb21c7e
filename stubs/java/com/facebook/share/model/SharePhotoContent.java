// Stand-in for the Facebook SDK's SharePhotoContent: the real SDK works only against Facebook's sign-in and
// share service, so this keeps just the members the app calls.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent {

	private final List<SharePhoto> photos = new ArrayList<SharePhoto>();

	public static class Builder {

		private final SharePhotoContent content = new SharePhotoContent();

		public Builder addPhoto(SharePhoto photo) {
			content.photos.add(photo);
			return this;
		}

		public SharePhotoContent build() {
			return content;
		}
	}
}
