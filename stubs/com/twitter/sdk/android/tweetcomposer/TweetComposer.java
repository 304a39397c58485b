// Stand-in for Twitter Kit and Twitter's sign-in service (not rebuilt): the composer opens a share intent
// holding the text, the url and the image.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {
    public static class Builder {
        private final Context context;
        private String text = "";
        private URL url;
        private Uri image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public void show() {
            Intent intent = new Intent(Intent.ACTION_SEND).setType(image == null ? "text/plain" : "image/*");
            intent.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
            if (image != null) {
                intent.putExtra(Intent.EXTRA_STREAM, image);
            }
            context.startActivity(intent);
        }
    }
}
