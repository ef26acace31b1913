package com.umeng.analytics;

import android.util.Log;

// Stand-in for the analytics SDK (not rebuilt here): keeps and logs the channel
public class AnalyticsConfig {

    private static String channel;

    public static void setChannel(String value){
        channel = value;
        Log.i("AnalyticsConfig", "setChannel " + channel);
    }
}
