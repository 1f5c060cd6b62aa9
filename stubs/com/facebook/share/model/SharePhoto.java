/* Stand-in for the Facebook SDK's SharePhoto (social service): one photo, by its URI, with a caption. */
package com.facebook.share.model;

import android.net.Uri;

/**
 * Only a URI and a caption here; Facebook's SharePhoto can also hold a Bitmap and extends
 * ShareMedia.
 */
public final class SharePhoto {
    private final Uri imageUrl;
    private final String caption;

    private SharePhoto(Uri imageUrl, String caption) {
        this.imageUrl = imageUrl;
        this.caption = caption;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public String getCaption() {
        return caption;
    }

    public static final class Builder {
        private Uri imageUrl;
        private String caption;

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(imageUrl, caption);
        }
    }
}
