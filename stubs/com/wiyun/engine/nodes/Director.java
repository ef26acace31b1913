package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.WYGLSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Stand-in for the game engine's director (engine and renderer not rebuilt here): tells its listeners
// of the surface, pause, resume and end, and runs work on a GL thread of its own. Draws nothing.
public class Director {

    public interface IDirectorLifecycleListener {
        void onSurfaceCreated();
        void onSurfaceChanged(int width, int height);
        void onSurfaceDestroyed();
        void onDirectorPaused();
        void onDirectorResumed();
        void onDirectorEnded();
        void onDirectorScreenCaptured(String filepath);
    }

    private final WYGLSurfaceView view;

    private final List<IDirectorLifecycleListener> listeners = new CopyOnWriteArrayList<IDirectorLifecycleListener>();

    private final ExecutorService glThread = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, "GLThread"));

    public Director(WYGLSurfaceView view){
        this.view = view;
    }

    public WYGLSurfaceView getOpenGLView(){
        return view;
    }

    public void setScaleMode(int mode){
    }

    public void setMinFrameRate(int rate){
    }

    public void setBaseSize(int width, int height){
    }

    public void addLifecycleListener(IDirectorLifecycleListener listener){
        listeners.add(listener);
    }

    public void runOnGLThread(Runnable runnable){
        glThread.execute(runnable);
    }

    public void pause(){
        listeners.forEach(IDirectorLifecycleListener::onDirectorPaused);
    }

    public void resume(){
        listeners.forEach(IDirectorLifecycleListener::onDirectorResumed);
    }

    public void end(){
        listeners.forEach(IDirectorLifecycleListener::onDirectorEnded);
        glThread.shutdown();
    }

    // The view's side: its surface got a size (created is true the first time), or left the window.
    public void surfaceChanged(boolean created, int width, int height){
        for(IDirectorLifecycleListener listener : listeners){
            if(created) listener.onSurfaceCreated();
            listener.onSurfaceChanged(width, height);
        }
    }

    public void surfaceDestroyed(){
        listeners.forEach(IDirectorLifecycleListener::onSurfaceDestroyed);
    }
}
