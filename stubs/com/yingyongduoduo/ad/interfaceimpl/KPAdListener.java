package com.yingyongduoduo.ad.interfaceimpl;

/**
 * Stand-in for the yingyongduoduo ad SDK's splash ad listener.
 */
public interface KPAdListener {
    void onAdDismissed();

    void onAdFailed(String message);

    void onAdPresent();

    void onAdClick();
}
