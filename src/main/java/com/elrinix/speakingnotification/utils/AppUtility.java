package com.elrinix.speakingnotification.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Package questions that the app lists ask of the package manager.
 */
public class AppUtility {
    private Context mContext;

    public AppUtility(Context context) {
        mContext = context;
    }

    /**
     * True when the installed package carries the system flag; false when it is not installed.
     */
    public boolean isSystemApp(String packageName) {
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
