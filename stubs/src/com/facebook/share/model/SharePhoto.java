// Stand-in for the Facebook SDK: one shared photo.
package com.facebook.share.model;

import android.net.Uri;

public final class SharePhoto {
    public static class Builder {
        public Builder setImageUrl(Uri imageUrl) {
            return this;
        }

        public Builder setCaption(String caption) {
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto();
        }
    }
}
