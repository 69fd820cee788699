// Stand-in for the Twitter Kit SDK: the API client.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.StatusesService;

public class TwitterApiClient {
    public StatusesService getStatusesService() {
        return new StatusesService();
    }
}
