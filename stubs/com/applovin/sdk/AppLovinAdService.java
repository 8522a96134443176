// Stand-in for the AppLovin ad SDK, an ad service that is not rebuilt here: no ad is served, so
// every load tells the listener that no ad was received.
package com.applovin.sdk;

public class AppLovinAdService {
    public static final int NO_FILL = 204;

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        listener.failedToReceiveAd(NO_FILL);
    }
}
