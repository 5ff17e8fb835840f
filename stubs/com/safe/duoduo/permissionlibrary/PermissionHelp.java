package com.safe.duoduo.permissionlibrary;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for com.safe.duoduo's permission library: once every named permission is granted it
 * calls onComplete(true); until then it asks Android for the missing ones, and the caller asks
 * again when it resumes after the user's answer: if any is still missing, the user denied it and
 * it calls onComplete(false).
 */
public class PermissionHelp {
    private static final Map<Activity, Boolean> asked = new WeakHashMap<>();

    public interface OnGrantedListener {
        void onComplete(boolean isAllow);
    }

    public static void requestPermissons(Activity activity, OnGrantedListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onComplete(true);
        } else if (asked.containsKey(activity)) {
            listener.onComplete(false);
        } else {
            asked.put(activity, true);
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 100);
        }
    }
}
