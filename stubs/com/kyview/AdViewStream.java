package com.kyview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.kyview.interfaces.AdViewInterface;

// Stand-in for the ad service's banner (not rebuilt here): a placeholder that fetches no ad and
// tells its interface when it is shown and when it is tapped.
public class AdViewStream extends TextView implements View.OnClickListener {

    private AdViewInterface adViewInterface;

    public AdViewStream(Context context, String key){
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 100));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(40, 60, 140));
        setTextColor(Color.WHITE);
        setText("Ad");
        setOnClickListener(this);
    }

    public void setAdViewInterface(AdViewInterface adViewInterface){
        this.adViewInterface = adViewInterface;
    }

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        adViewInterface.onDisplayAd();
    }

    @Override
    public void onClick(View v){
        adViewInterface.onClickAd();
    }
}
