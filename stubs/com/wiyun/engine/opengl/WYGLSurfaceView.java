package com.wiyun.engine.opengl;

import android.content.Context;
import android.view.View;

import com.wiyun.engine.nodes.Director;

// Stand-in for the game engine's GL view (renderer not rebuilt here): a plain view that owns a
// Director and tells it when its surface gets a size and when it goes.
public class WYGLSurfaceView extends View {

    private final Director director = new Director(this);

    private boolean created;

    public WYGLSurfaceView(Context context, boolean translucent){
        super(context);
    }

    public void enableSystemHandleBackKey(){
    }

    public Director getDirector(){
        return director;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight){
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        director.surfaceChanged(!created, width, height);
        created = true;
    }

    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        director.surfaceDestroyed();
    }
}
