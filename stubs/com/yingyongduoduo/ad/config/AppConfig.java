package com.yingyongduoduo.ad.config;

import android.content.Context;

/**
 * Stand-in for the yingyongduoduo ad SDK's AppConfig: no config is fetched; the splash slot is
 * on (and gets no ad) and the ROOT purchase stays in force.
 */
public class AppConfig {
    public static void Init(Context context) {
    }

    public static void InitLocal(Context context) {
    }

    public static boolean isShowKP() {
        return true;
    }

    public static boolean isRootPay() {
        return true;
    }
}
