/*
 * Home page of the pager: it embeds an OpenGL surface whose Director renders a live wallpaper
 * scene through native code, shows an ad banner, and offers a button that sends the user to the
 * system's live wallpaper picker. The Director is created once in preview, paused and resumed as
 * the page's visibility changes, and ended in onDestroy. The scene starts the first time the
 * surface reports a size matching the requested orientation, by posting a native call to the GL
 * thread. After the picker opens, prompt toasts repeat on timers, and onResume resets their counts
 * and cancels them when the user returns.
 */
package com.telrara.livewallpaper.fragment;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telrara.livewallpaper.AwpNative;
import com.telrara.livewallpaper.AwpService;
import com.telrara.livewallpaper.activity.MainActivity;
import com.telrara.livewallpaper.utils.CommonUtil;
import com.telrara.livewallpaper.utils.HelpUtil;
import com.telrara.livewallpaper.utils.LogUtil;
import com.telrara.lwp.R;
import com.kyview.AdViewStream;
import com.kyview.interfaces.AdViewInterface;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.utils.SelectorManager;
import com.wiyun.engine.utils.TargetSelector;

import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends BaseFragment implements OnClickListener,
                                                          Director.IDirectorLifecycleListener, AdViewInterface {

    static {
        // Native libraries load when the class is first loaded, before any native call such as
        // runLwp can run.
        AwpNative.loadLibraries();
    }

    public static final String TAG = HomeFragment.class.getSimpleName();

    private MainActivity mActivity;

    private RelativeLayout mMainFrame;

    private Director director;

    // high version prompt toast
    private Toast highToast;
    private Timer highTimer;

    // low version prompt toast
    private Toast lowToast;
    private Timer lowTimer;

    private int lowToastCount;
    private int highToastCount;

    private boolean started;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Requires the hosting activity to be MainActivity; with any other host the cast fails.
        mActivity = (MainActivity) getActivity();
    }

    public static HomeFragment launch(int page){
        Bundle args = new Bundle();
        // The page id is stored as the fragment's argument under the TAG key.
        args.putInt(TAG, page);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        LogUtil.i(this);

        // 在这里不处理canvas和runlwp的实例
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        init(view);

        return view;
    }

    private void init(View view){
        preview(view);

        initView(view);

        initAds(view);
    }

    private void initView(View view){
        Button setBtn = (Button) view.findViewById(R.id.set);
        setBtn.setOnClickListener(this);

        ImageView arrowImg = (ImageView) view.findViewById(R.id.guide);
        // The drawable resource must be an AnimationDrawable or the cast fails; the arrow
        // animation starts as soon as it is set.
        AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.slide_arrow);
        arrowImg.setImageDrawable(anim);
        anim.start();
    }

    private void initAds(View view){
        RelativeLayout adContainer = (RelativeLayout) view.findViewById(R.id.home_ad);
        // The ad view takes the activity and an ad key read through CommonUtil, and reports its
        // events to this fragment's AdViewInterface methods.
        AdViewStream adStream = new AdViewStream(mActivity, CommonUtil.getAdKey(mActivity));
        adStream.setAdViewInterface(this);
        adContainer.addView(adStream);
    }

    private void preview(View view){
        // 尝试使用已创建的director
        if(director != null){
            // When a Director already exists, only its GL view is made visible again, so no second
            // surface is built.
            WYGLSurfaceView surfaceview = director.getOpenGLView();
            if(surfaceview != null){
                // 设置surfaceview可见状态
                surfaceview.setVisibility(View.VISIBLE);
            }
        }

        // On the first call the surface is created and added at index 0, so the other children of
        // root_home are drawn above it, and its Director is kept.
        if(director == null){
            LogUtil.i(this, "preview --> Create director");
            mMainFrame = (RelativeLayout) view.findViewById(R.id.root_home);
            mMainFrame.setOnClickListener(this);

            // create surfaceview and  add to container
            WYGLSurfaceView surfaceView = new WYGLSurfaceView(mActivity, false);
            surfaceView.enableSystemHandleBackKey();
            surfaceView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            mMainFrame.addView(surfaceView, 0);

            // init wiyun sdk
            director = surfaceView.getDirector();
            director.setScaleMode(1);
            director.setMinFrameRate(20);
            // The scene is laid out for a 480x800 base size; the scale mode and the minimum frame
            // rate of 20 are passed straight to the Director.
            director.setBaseSize(480, 800);
            director.addLifecycleListener(this);

            // Selectors are registered only when a new Director is created.
            setupSelectors();
        }
    }

    /**
     * Binds the names version and vibrate to this fragment's getVersion and vibrate(int), which
     * are referred to here only by string.
     */
    public void setupSelectors(){
        SelectorManager selectorManager = SelectorManager.getInstance();
        selectorManager.setSelector("version",
                                    new TargetSelector(this, "getVersion", 1));
        selectorManager.setSelector("vibrate",
                                    new TargetSelector(this, "vibrate(int)"));
    }

    public String getVersion(){
        return CommonUtil.getVersionName(mActivity);
    }

    /**
     * Vibrates for the given number of milliseconds through the system vibrator service.
     */
    public void vibrate(int milliseconds){
        ((Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
    }

    private void gotoPreview(){
        // Tries three targets in turn: first the change-live-wallpaper screen preset to
        // AwpService, then the generic live wallpaper chooser, then HelpUtil's intent, started for
        // a result with request code 0. Only the first two paths start prompt toasts, the high and
        // the low variant respectively.
        try{
            LogUtil.e(this);
            // For livewallpaper
            Intent intent = new Intent();
            String packageName = mActivity.getPackageName();
            ComponentName component = new ComponentName(packageName, AwpService.class.getName());
            intent.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    component);
            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            startActivity(intent);
            initHighToast();
            execHighToast();
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
            try{
                Intent intent = new Intent();
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                startActivity(intent);
                initLowToast();
                execLowToast();
            }catch (ActivityNotFoundException e1){
                e1.printStackTrace();
                Intent intent = HelpUtil.chooseIntent(mActivity);
                startActivityForResult(intent, 0);
            }
        }
    }

    private void updateLwp(){
        // Does nothing until a Director exists; otherwise the native start call is queued on the
        // GL thread, where the rendering context lives.
        if(director != null){
            director.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    runLwp();
                }
            });
        }
    }

    private void runLwp(){
        LogUtil.e(this);
        AwpNative.runLwp("lwp/adklwp.lwp", "main", true);
    }

    @Override
    public void onSurfaceCreated(){
        // Background music follows the surface: it resumes when the surface is created and pauses
        // in onSurfaceDestroyed.
        AudioManager.resumeBackgroundMusic();
    }

    @Override
    public void onSurfaceChanged(final int width, final int height){
        LogUtil.i(this, "onSurfaceChanged --> (" + width + "," + height + ")");

        boolean isLandscapeMode = mActivity.getRequestedOrientation()
                                  == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        LogUtil.i(this, "onSurfaceChanged  --> started = " + started);
        // Starts the scene once, and only when the size matches the requested orientation. Outside
        // landscape, a 480x800 surface passes (800 >= 480) while an 800x480 one waits for the next
        // change; landscape needs width >= height.
        if(!started) {
            if (isLandscapeMode && width >= height
                || !isLandscapeMode && height >= width) {
                updateLwp();
                started = true;
            }
        }
    }

    @Override
    public void onSurfaceDestroyed(){
        AudioManager.pauseBackgroundMusic();
    }

    @Override
    public void onDirectorPaused(){
    }

    @Override
    public void onDirectorResumed(){
    }

    @Override
    public void onDirectorEnded(){
    }

    @Override
    public void onDirectorScreenCaptured(String filepath){
    }

    /**
     * Builds the low-version prompt from the prompt layout, pinned to the right edge and centred
     * vertically.
     */
    public void initLowToast(){
        LogUtil.e(this);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.prompt, null);
        lowToast = new Toast(mActivity);
        lowToast.setView(view);
        lowToast.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
        lowToast.setDuration(Toast.LENGTH_LONG);
    }

    private void execLowToast(){
        LogUtil.e(this);
        // Counts down before checking, so the count of 5 set in onResume gives four shows 3
        // seconds apart, at 4, 3, 2 and 1.
        lowToastCount--;
        if(lowToastCount > 0){
            lowToast.show();
            // Any earlier timer is cancelled before a new one is scheduled, so only one chain of
            // reminders runs at a time.
            if (lowTimer != null) {
                lowTimer.cancel();
            }
            lowTimer = new Timer();
            lowTimer.schedule(new TimerTask(){
                @Override
                public void run() {
                    execLowToast();
                }
            },3000);
        }
    }

    public void initHighToast(){
        LogUtil.e(this);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.high_prompt, null);
        highToast = new Toast(mActivity);
        highToast.setView(view);
        highToast.setDuration(Toast.LENGTH_SHORT);
    }

    private void execHighToast(){
        LogUtil.e(this);
        // With the count reset to 2 in onResume, the first call drops it to 1 and shows the toast;
        // the rescheduled call drops it to 0 and stops, so the toast shows once.
        highToastCount--;
        if(highToastCount > 0){
            highToast.show();
            if (highTimer != null) {
                highTimer.cancel();
            }
            highTimer = new Timer();
            highTimer.schedule(new TimerTask(){
                @Override
                public void run() {
                    execHighToast();
                }
            },3000);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        // The pager reports visibility here, so the Director renders only while the home page is
        // showing; before preview has run, director is null and nothing happens.
        if(isVisibleToUser){
            if(director != null){
                director.resume();
            }
        }else{
            if(director != null){
                director.pause();
            }
        }
    }

    @Override
    public void onResume() {
        LogUtil.i(this);
        super.onResume();
        // Counts are reset each time the page resumes, for example on return from the wallpaper
        // picker, and any toast still showing or timer still pending is cancelled.
        lowToastCount = 5;
        highToastCount = 2;
        if (highToast != null && highTimer != null) {
            highToast.cancel();
            highTimer.cancel();
        }
        if (lowToast != null && lowTimer != null) {
            lowToast.cancel();
            lowTimer.cancel();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (director != null){
            // Ends the Director, if preview created one, when the fragment is destroyed.
            director.end();
        }
    }

    // Implement Button's Listener
    @Override
    public void onClick(View v){
        // Only the set button triggers gotoPreview; clicks on the root frame, which also uses this
        // listener, fall to default and do nothing.
        switch (v.getId()) {
            case R.id.set:
                gotoPreview();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClickAd() {
        // Ad events are only logged.
        LogUtil.i(this, "onClickAd");
    }

    @Override
    public void onDisplayAd() {
        LogUtil.i(this, "onDisplayAd");
    }

    @Override
    public void onClosedAd() {
        LogUtil.i(this, "onClosedAd");
    }
}
