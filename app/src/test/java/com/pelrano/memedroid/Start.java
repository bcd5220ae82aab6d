/*
 * Starts the backend, finds the app's launcher activity and builds it. It then follows the chain
 * of screens each one starts, for up to five screens, saving a PNG of every screen under
 * target/screens. For screens whose views contain a DrawerLayout, it also opens the drawer and
 * saves a second PNG. Native graphics mode is used so that drawing into the bitmap produces real
 * pixels.
 */
package com.pelrano.memedroid;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric builds the Application from the manifest; this starts the backend
 * stand-in, opens the launcher activity, follows the screens each one opens and saves a PNG of each
 * (and of its drawer, where it has one) under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer server = Host.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Limiting the query to the app's package keeps other launcher entries out. get(0) throws
        // when the manifest declares no launcher activity.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        Intent next = launch.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        // The loop ends when a screen starts nothing or after the fifth screen, whichever comes
        // first.
        for (int screen = 1; next != null && screen <= 5; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Advances the looper by three seconds, so work the screen posts with a delay of up to
            // that long runs before the capture and before the next intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            save(activity, screen + "-" + activity.getClass().getSimpleName());
            DrawerLayout drawer = findDrawer(activity.getWindow().getDecorView());
            if (drawer != null) {
                drawer.openDrawer(android.view.Gravity.START, false);
                shadowOf(Looper.getMainLooper()).idle();
                save(activity, screen + "-" + activity.getClass().getSimpleName() + "-drawer");
            }
            // Only the first intent still queued is followed; any others the screen started are
            // ignored.
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * Depth-first search that returns the first DrawerLayout found, or null when there is none.
     */
    private static DrawerLayout findDrawer(View view) {
        if (view instanceof DrawerLayout) return (DrawerLayout) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                DrawerLayout found = findDrawer(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects zero sizes, so an unlaid-out root still gets a 1 × 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory the tests run in; mkdirs is a no-op when
        // the folder already exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + new File(dir, name + ".png").getAbsolutePath());
    }
}
