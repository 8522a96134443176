// Stand-in for the AppLovin ad SDK, an ad service that is not rebuilt here: no ad is ever loaded,
// so showing shows nothing.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;

public class AppLovinInterstitialAdDialog {
    public void showAndRender(AppLovinAd ad) {
    }
}
