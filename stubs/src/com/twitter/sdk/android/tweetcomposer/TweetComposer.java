// Stand-in for the Twitter Kit SDK: the tweet composer, opened as a plain send intent.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {
    public static class Builder {
        private final Context mContext;
        private String mText;
        private URL mUrl;
        private Uri mImage;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder text(String text) {
            mText = text;
            return this;
        }

        public Builder url(URL url) {
            mUrl = url;
            return this;
        }

        public Builder image(Uri image) {
            mImage = image;
            return this;
        }

        public void show() {
            // An unset text or URL shows as null in the text here; the real composer leaves unset
            // parts out.
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, mText + " " + mUrl);
            if (mImage != null) {
                intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, mImage);
            }
            mContext.startActivity(intent);
        }
    }
}
