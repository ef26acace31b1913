/*
 * Tags each log with the object's runtime class and builds the message from the calling method's
 * name, followed by optional text.
 */
package com.telrara.livewallpaper.utils;

import android.util.Log;

// Logs under the object's class name, with the calling method's name as the message
public class LogUtil {

    public static void i(Object obj){
        Log.i(obj.getClass().getSimpleName(), caller(null));
    }

    public static void i(Object obj, String text){
        Log.i(obj.getClass().getSimpleName(), caller(text));
    }

    public static void e(Object obj){
        Log.e(obj.getClass().getSimpleName(), caller(null));
    }

    /**
     * Must be called straight from an i or e method; any extra frame in between would move index 2
     * off the real caller.
     */
    private static String caller(String text){
        // [0] is this method, [1] the LogUtil method, [2] its caller.
        String method = new Throwable().getStackTrace()[2].getMethodName();
        return text == null ? method : method + " " + text;
    }
}
