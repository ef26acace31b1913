/*
 * Reads facts about the app's own package from the package manager: the last segment of its name,
 * two manifest meta-data strings and the version name. A NameNotFoundException becomes null.
 */
package com.telrara.livewallpaper.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CommonUtil {

    // The part of the package name after its last dot
    public static String getPkgNameEnd(Context context){
        String packageName = context.getPackageName();
        // With no dot, lastIndexOf gives -1 and the whole name is returned; "com.example.lwp"
        // gives "lwp".
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    public static String getUmengChannel(Context context){
        return getMetaData(context, "UMENG_CHANNEL");
    }

    public static String getAdKey(Context context){
        return getMetaData(context, "ADVIEW_KEY");
    }

    public static String getVersionName(Context context){
        try{
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }catch (PackageManager.NameNotFoundException e){
            return null;
        }
    }

    private static String getMetaData(Context context, String name){
        try{
            // getString gives null when the meta-data has no such key.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(name);
        }catch (PackageManager.NameNotFoundException e){
            return null;
        }
    }
}
