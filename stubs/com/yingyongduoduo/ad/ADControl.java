package com.yingyongduoduo.ad;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yingyongduoduo.ad.interfaceimpl.KPAdListener;

/**
 * Stand-in for the yingyongduoduo ad SDK's ADControl: it shows no ads.
 */
public class ADControl {
    public static boolean ISGiveHaoping;
    public static long lastshowadTime;

    //开屏广告：没有广告可显示
    public static void ShowKp(Context context, RelativeLayout adsRl, KPAdListener listener) {
        listener.onAdFailed("no ad");
    }

    //横幅广告位：留空
    public void addAd(LinearLayout layout, Activity activity) {
    }

    //好评提示：不显示
    public void homeGet5Score(Context context) {
    }

    //退出广告：没有广告，直接离开页面
    public void ShowTPAD(Activity activity) {
        activity.finish();
    }
}
