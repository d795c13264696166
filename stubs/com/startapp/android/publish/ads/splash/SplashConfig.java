/*
 * Stand-in for the StartApp ad SDK's splash settings: it takes what the app sets; no splash is
 * shown.
 */
package com.startapp.android.publish.ads.splash;

public class SplashConfig {
    public enum Theme { USER_DEFINED }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setCustomScreen(int layoutResId) {
        return this;
    }
}
