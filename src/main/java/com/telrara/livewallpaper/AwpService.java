/*
 * Wallpaper service whose engines call runLwp with a fixed path and entry, on the calling thread,
 * each time a surface is created. The static block loads the native library before any engine can
 * call it.
 */
package com.telrara.livewallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

// The live wallpaper: runs the home page preview's lwp once its surface exists
public class AwpService extends WallpaperService {

    static {
        AwpNative.loadLibraries();
    }

    @Override
    public Engine onCreateEngine(){
        return new Engine() {
            @Override
            public void onSurfaceCreated(SurfaceHolder holder){
                super.onSurfaceCreated(holder);
                AwpNative.runLwp("lwp/adklwp.lwp", "main", true);
            }
        };
    }
}
