/* Stand-in for the ads configuration library's analytics: events go to the log. */
package com.draronor.adsconfig;

import android.content.Context;
import android.util.Log;

public class AdsAnalytics {
    private AdsAnalytics() {
    }

    public static AdsAnalytics getInstance(Context context) {
        return new AdsAnalytics();
    }

    public void logEvent(String event) {
        Log.i("AdsAnalytics", event);
    }
}
