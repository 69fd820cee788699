// Stand-in for the Facebook SDK: runs Graph requests, answering on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class GraphRequestAsyncTask {
    private final GraphRequest[] mRequests;

    public GraphRequestAsyncTask(GraphRequest... requests) {
        mRequests = requests;
    }

    public GraphRequestAsyncTask execute() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (GraphRequest request : mRequests) {
                request.run();
            }
        });
        return this;
    }
}
