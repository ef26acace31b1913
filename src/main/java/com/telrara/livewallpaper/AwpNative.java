/*
 * Loads the lwp native library and declares its runLwp entry.
 */
package com.telrara.livewallpaper;

public class AwpNative {

    public static void loadLibraries(){
        System.loadLibrary("lwp");
    }

    public static native void runLwp(String path, String entry, boolean flag);
}
