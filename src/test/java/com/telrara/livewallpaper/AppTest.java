/*
 * Robolectric tests that drive MainActivity through its ActivityController and check what it does
 * outside itself: stub logs, pager pages, lwp runs under the AwpNative tag, the set button's
 * intents and toasts as fewer actions resolve, engine selectors, director events, ad callbacks,
 * AwpService and hot-list paging. Logs and toast counts build up over each test, so every asserted
 * count includes everything since @Before.
 */
package com.telrara.livewallpaper;

import static android.app.WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.service.wallpaper.WallpaperService;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrara.livewallpaper.activity.MainActivity;
import com.telrara.livewallpaper.adapter.HotAdapter;
import com.telrara.livewallpaper.fragment.HomeFragment;
import com.telrara.livewallpaper.fragment.HotFragment;
import com.telrara.lwp.R;
import com.wiyun.engine.nodes.Director.IDirectorLifecycleListener;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.utils.SelectorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Each run logs this prefix and then the name of its thread, as in RUN + "GLThread".
     */
    private static final String RUN = "runLwp(lwp/adklwp.lwp, main, true) on ";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * The orientation is requested after create but before the views get a size. Waiting on the GL
     * thread at the end lets runs queued during start-up reach the log.
     */
    private void start(int orientation) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        activity.setRequestedOrientation(orientation);
        controller.start().resume().visible();
        nativeRuns();
    }

    /**
     * Runs before each test. A later start(int) replaces controller and activity with a second
     * activity, while the first one's logs remain.
     */
    @Before
    public void start() throws Exception {
        start(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Uses the tag FragmentPagerAdapter gives its fragments; the result is null until that page
     * exists.
     */
    private Fragment page(int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    private WYGLSurfaceView surface() {
        return (WYGLSurfaceView) ((ViewGroup) activity.findViewById(R.id.root_home)).getChildAt(0);
    }

    // What the native player was asked to run, once the GL thread has done its queued work
    private List<String> nativeRuns() throws Exception {
        // The GL thread runs queued work in order, so once this countdown has run, every earlier
        // run has logged. await has no timeout.
        CountDownLatch done = new CountDownLatch(1);
        surface().getDirector().runOnGLThread(done::countDown);
        done.await();
        return logs("AwpNative");
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    // Taps set where only this action finds an activity
    private void resolveOnly(String action) {
        // With this on, starting an intent that no registered filter matches throws, so only the
        // action given here can start. Filters need CATEGORY_DEFAULT to match implicit starts.
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName handler = new ComponentName("android", action);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(handler, filter);
        activity.findViewById(R.id.set).performClick();
    }

    @Test
    public void startRegistersPushAndChannelAndShowsBothPages() throws Exception {
        assertEquals(List.of("register appkey=1968314653 channel=official version=1.0"), logs("PushSdkApi"));
        assertEquals(List.of("setChannel lwp"), logs("AnalyticsConfig"));
        PagerAdapter pages = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        assertEquals("Home Hot", pages.getPageTitle(0) + " " + pages.getPageTitle(1));
        assertEquals(List.of(HomeFragment.class, HotFragment.class), List.of(page(0).getClass(), page(1).getClass()));
    }

    @Test
    public void lwpRunsOnceOnTheGlThreadWhenTheSurfaceFitsTheOrientation() throws Exception {
        // @Before already produced one run, as the service test below also sees, so resizing to
        // another portrait size must add none.
        surface().layout(0, 0, 300, 500);
        assertEquals(List.of(RUN + "GLThread"), nativeRuns());
        // The first activity's run stays in the log, so 1 means the landscape surface, as first
        // sized, did not run; laying it out wide makes 2.
        start(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(1, nativeRuns().size());
        surface().layout(0, 0, 500, 300);
        assertEquals(2, nativeRuns().size());
    }

    @Test
    public void setPreviewsAwpServiceAndShowsTheHighPrompt() throws Exception {
        activity.findViewById(R.id.set).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(activity, AwpService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(activity.getString(R.string.high_prompt), ((TextView) ShadowToast.getLatestToast().getView()).getText());
        // 3.5 s of real time bring no second toast on this path, unlike the chooser path below.
        Thread.sleep(3500);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutPreviewSetOpensTheChooserAndRepeatsTheLowPromptUntilComingBack() throws Exception {
        resolveOnly(ACTION_LIVE_WALLPAPER_CHOOSER);
        assertEquals(ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // The preview action fails to resolve, so the chooser opens and the prompt repeats: 2
        // toasts after 3.5 s, and still 2 after pause and resume.
        Thread.sleep(3500);
        assertEquals(2, ShadowToast.shownToastCount());
        controller.pause().resume();
        Thread.sleep(3500);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void withNeitherSetStartsTheWallpaperChooserForAResult() throws Exception {
        // Neither live wallpaper action resolves, so the HelpUtil.chooseIntent chooser is started
        // for a result.
        resolveOnly(Intent.ACTION_CHOOSER);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void engineSelectorsGiveTheVersionAndVibrate() throws Exception {
        // With no arguments, invoke uses the selector's stored values; 200 goes to the int
        // parameter and reaches the shadow Vibrator.
        assertEquals("1.0", SelectorManager.getInstance().getSelector("version").invoke());
        SelectorManager.getInstance().getSelector("vibrate").invoke(200);
        assertEquals(200, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void swipingPausesAndResumesTheDirectorAndLeavingEndsIt() throws Exception {
        List<String> events = new ArrayList<>();
        // Records every listener call by method name. Because it is added after start-up, it
        // misses the surface events already sent.
        surface().getDirector().addLifecycleListener((IDirectorLifecycleListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {IDirectorLifecycleListener.class},
                (proxy, method, args) -> events.add(method.getName()) ? null : null));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        controller.pause().stop().destroy();
        // Page 1 pauses, page 0 resumes, and teardown detaches the view before it ends the
        // director.
        assertEquals(List.of("onDirectorPaused", "onDirectorResumed", "onSurfaceDestroyed", "onDirectorEnded"), events);
    }

    @Test
    public void adDisplayAndTapReachTheHomePage() throws Exception {
        ((ViewGroup) activity.findViewById(R.id.home_ad)).getChildAt(0).performClick();
        // Each message is LogUtil's caller name followed by its text, so each callback logs its
        // own name; the display came when the ad view was attached.
        assertEquals(List.of("onDisplayAd onDisplayAd", "onClickAd onClickAd"),
                logs("HomeFragment").stream().filter(m -> m.contains("Ad")).collect(Collectors.toList()));
    }

    @Test
    public void awpServiceIsTheLiveWallpaperAndRunsLwpOnItsSurface() throws Exception {
        Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(new ComponentName(activity, AwpService.class));
        assertEquals("android.permission.BIND_WALLPAPER",
                activity.getPackageManager().resolveService(intent, 0).serviceInfo.permission);
        WallpaperService.Engine engine = Robolectric.setupService(AwpService.class).onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        // The first run belongs to the activity from @Before; the engine's run happens on the
        // test's own thread, because AwpService calls runLwp directly.
        assertEquals(List.of(RUN + "GLThread", RUN + Thread.currentThread().getName()), logs("AwpNative"));
    }

    @Test
    public void hotPageLoadsTheNextPageWhenItsLastRowShowsAndDownloads() throws Exception {
        // The fragment's view wraps the ListView from onCreateView, so the list is its first
        // child.
        ListView list = (ListView) ((ViewGroup) page(1).getView()).getChildAt(0);
        HotAdapter adapter = (HotAdapter) list.getAdapter();
        adapter.clearData();
        ((HotFragment) page(1)).onLoad(0);
        assertEquals(4, adapter.getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        adapter.getView(5, null, list);
        // 6 rather than 4 + 4 means the onLoad cap reached the end of the items, so asking for the
        // last row added nothing more.
        assertEquals(6, adapter.getCount());

        View row = list.getChildAt(2);
        assertEquals("Comet", ((TextView) row.findViewById(R.id.name)).getText());
        ImageView image = (ImageView) row.findViewById(R.id.image);
        // Waits up to 50 rounds of 100 ms, idling the main looper each time so that a posted image
        // can be set.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        row.findViewById(R.id.download).performClick();
        assertEquals(activity.getResources().getStringArray(R.array.hot_links)[2],
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
