/*
 * Reports memory and storage sizes and formats byte counts: RAM figures come from
 * ActivityManager's memory info, storage from StatFs on the external storage directory.
 */
package com.pribevel.rootapp.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.text.DecimalFormat;

public class FileSizeUtil {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * 格式化文件大小，如 1.50GB；isInteger 为 true 时不带小数，如 2GB
     */
    public static String formatFileSize(long size, boolean isInteger) {
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB: 1536 gives 1.50KB,
        // values past 1024 TB stay in TB, and zero or negative sizes stay in B.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // The "0" pattern rounds with DecimalFormat's default half-even mode, so both 1.5GB and
        // 2.5GB become 2GB.
        return new DecimalFormat(isInteger ? "0" : "0.00").format(value) + UNITS[unit];
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    //可用运行内存
    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    //总运行内存
    public static long getTotalMemorySize(Context context) {
        return memoryInfo(context).totalMem;
    }

    //可用内置存储
    public static long getAvailableExternalMemorySize() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    //总内置存储
    public static long getTotalExternalMemorySize() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
    }
}
