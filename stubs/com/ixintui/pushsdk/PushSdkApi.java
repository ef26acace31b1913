package com.ixintui.pushsdk;

import android.content.Context;
import android.util.Log;

// Stand-in for the push SDK (a push service, not rebuilt here): register logs the registration
public class PushSdkApi {

    public static void register(Context context, int appkey, String channel, String version){
        Log.i("PushSdkApi", "register appkey=" + appkey + " channel=" + channel + " version=" + version);
    }
}
