/*
 * Stand-in for the StartApp ad SDK's interstitial and splash ads: it follows the host's
 * lifecycle calls and shows no ads.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.ads.splash.SplashConfig;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onBackPressed() {
    }

    /** @return whether an ad was shown; the stand-in has none to show. */
    public boolean showAd() {
        return false;
    }

    public static void disableSplash() {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }
}
