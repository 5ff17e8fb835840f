/*
 * Reports 1 only when an active network exists and is connected; no active network, or one not yet
 * connected, gives 0.
 */
package com.pribevel.rootapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkStateUtils {
    //0: 无网络, 1: 已连接
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }
}
