/*
 * Stand-in for the StartApp ad SDK, which no registry here serves: it keeps the app's calls and
 * shows no ads.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppSDK {
    private StartAppSDK() {
    }

    /** The real SDK registers the app id with its ad server; the stand-in has no server. */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
