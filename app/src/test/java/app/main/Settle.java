package app.main;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.main.executor.TaskExecutors;
import app.executor.ExecutorProvider;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Waits for the app's background work (its executors, real threads) and the paused main looper. */
public final class Settle {
    private Settle() {
    }

    /**
     * Runs the main looper until the condition holds, at most 5 s of the looper's clock (and 15 s
     * of real time for the app's threads on a busy machine); returns whether it held.
     */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.nanoTime() + 15_000_000_000L;
        for (int i = 0; i < 250 || System.nanoTime() < deadline; i++) {
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i < 250 ? 20 : 0));
        }
        return condition.getAsBoolean();
    }

    /**
     * A control as a user finds it: scrolled to where its screen can scroll, then shown, with
     * room (non-zero width and height), inside its window; fails the test otherwise.
     */
    public static <V extends View> V shown(V view) {
        shadowOf(Looper.getMainLooper()).idle(); // lays out what the last step changed, as the screen would
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Rect onScreen = new Rect();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(onScreen)
                || onScreen.width() == 0 || onScreen.height() == 0) {
            String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
            throw new AssertionError(name + " is not on screen with room: " + view.getWidth() + "x" + view.getHeight()
                    + ", shown " + view.isShown() + ", visible part " + onScreen.toShortString());
        }
        return view;
    }

    /** The view under view that shows label (a text's words, else its description), as a user finds it; null if none. */
    public static View labelled(View view, String label) {
        if (label.contentEquals(view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription() + "")) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = labelled(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    /** Presses a control as a user does, once {@link #shown} finds it on screen. */
    public static void press(View view) {
        shown(view).performClick();
    }

    /**
     * A finger on the view where it is on screen, held for holdMs, through its window as a user's
     * touch comes in (unlike {@link #press}, an unclickable view ignores it).
     */
    public static void touch(View view, long holdMs) {
        int[] at = new int[2];
        shown(view).getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs the main looper until both app executors have been idle twice in a row. */
    public static void quiet() throws InterruptedException {
        ExecutorProvider executors = (ExecutorProvider) TaskExecutors.mainExecutor;
        int idle = 0;
        for (int i = 0; i < 250 && idle < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            idle = busy((ThreadPoolExecutor) executors.primaryExecutor) || busy((ThreadPoolExecutor) executors.secondaryExecutor) ? 0 : idle + 1;
        }
    }

    private static boolean busy(ThreadPoolExecutor executor) {
        return executor.getActiveCount() > 0 || !executor.getQueue().isEmpty();
    }
}
