package com.kyview.interfaces;

// Stand-in for the ad service's callback interface (the ad service is not rebuilt here)
public interface AdViewInterface {
    void onClickAd();

    void onDisplayAd();

    void onClosedAd();
}
