/*
 * Wraps an ACTION_SET_WALLPAPER intent in a system chooser titled with the choose_wallpaper
 * string.
 */
package com.telrara.livewallpaper.utils;

import android.content.Context;
import android.content.Intent;

import com.telrara.lwp.R;

public class HelpUtil {

    public static Intent chooseIntent(Context context){
        return Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                                    context.getString(R.string.choose_wallpaper));
    }
}
