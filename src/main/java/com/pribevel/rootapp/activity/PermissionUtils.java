/*
 * Checks and requests the two external-storage permissions; the request goes out only when at
 * least one of them is missing, and its answer comes back to the activity under request code 1.
 */
package com.pribevel.rootapp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    //没有存储权限时向用户申请
    public static void verifyStoragePermissions(Context context) {
        if (!haveStoragePermissions(context)) {
            // The context must be an Activity or this cast fails; the user's choice arrives later
            // in that activity's permission callback.
            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    public static boolean haveStoragePermissions(Context context) {
        for (String permission : PERMISSIONS_STORAGE) {
            // Stops at the first permission not granted, so the result is true only if both are
            // granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
