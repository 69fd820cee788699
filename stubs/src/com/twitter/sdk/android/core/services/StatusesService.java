// Stand-in for the Twitter Kit SDK: posting a status; reports success on the main thread.
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.models.Tweet;

public class StatusesService {
    public void update(String status, Long inReplyToStatusId, Boolean possiblySensitive, Double latitude, Double longitude,
                       String placeId, Boolean displayCoordinates, Boolean trimUser, final Callback<Tweet> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.success(new Result<Tweet>(new Tweet())));
    }
}
