/* Stand-in for the ads configuration library: an ad is always due, but its interstitials never load and nothing is shown. */
package com.draronor.adsconfig;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.h;

public class AdsManager {
    private AdsManager() {
    }

    public static boolean shouldShowAd() {
        return true;
    }

    public static AdsManager getInstance(Context context) {
        return new AdsManager();
    }

    public h newInterstitial() {
        return new h();
    }

    public void showInterstitial(Activity activity) {
    }
}
