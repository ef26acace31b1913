/*
 * Runs MainActivity under Robolectric with logs echoed to the console. For each pager page it
 * settles the screen with real sleeps and looper idling, draws the decor view to a PNG and prints
 * the visible view tree. It then creates an AwpService engine, signals its surface and tears the
 * activity down.
 */
package com.telrara.livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrara.livewallpaper.activity.MainActivity;
import com.telrara.lwp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;

// The start, not a test (mvn -q test -Dtest=Launch): MainActivity's pages printed and saved as
// target/page-N.png, then the live wallpaper started as the wallpaper picker would.
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // setup drives create, start, resume and visible, so the decor view has a size before it
        // is drawn.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View screen = controller.get().getWindow().getDecorView();
        for (int page = 0; page < 2; page++) {
            ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(page);
            // Real 100 ms sleeps, each followed by 100 ms of looper time, give work on other
            // threads time to finish and post its results.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // Drawing also runs the pager's scroll to its end, so the page is printed after it.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // target/ must exist, or FileOutputStream throws FileNotFoundException.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/page-" + page + ".png"));
            System.out.println("Page " + page + " (target/page-" + page + ".png) shows:");
            print(screen, "  ");
        }
        WallpaperService.Engine engine = Robolectric.setupService(AwpService.class).onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        // Destroying the activity ends its director, which shuts its GL thread down.
        controller.pause().stop().destroy();
    }

    private static void print(View view, String indent) {
        // Hidden or off-screen views, and everything under them, are skipped, because recursion
        // happens only inside this check.
        if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            System.out.println(indent + view.getClass().getSimpleName()
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
