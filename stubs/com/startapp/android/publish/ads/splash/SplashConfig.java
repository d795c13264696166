/*
 * Stand-in for the StartApp ad SDK's splash settings: it keeps what the app sets; no splash is
 * shown.
 */
package com.startapp.android.publish.ads.splash;

public class SplashConfig {
    public enum Theme { USER_DEFINED }

    private Theme theme;
    private int customScreen;

    public SplashConfig setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    public SplashConfig setCustomScreen(int layoutResId) {
        this.customScreen = layoutResId;
        return this;
    }
}
