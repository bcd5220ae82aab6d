/*
 * Turns touch events into up or down swipe callbacks. onTouch feeds each event to a
 * GestureDetector, whose listener passes taps to handleTap and checks each fling for direction,
 * speed and enablement before calling the subclass's handleSwipe. The enabled flags are copied at
 * the start of each gesture, so a swipe counts only if its direction was enabled both then and at
 * the fling.
 */
package app.gallery.pages;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class SwipeGestureHandler implements View.OnTouchListener {

    public static enum FlingDirection {
        UP,
        DOWN;
    }


    public GestureDetector gestureDetector;
    public final int maxFlingVelocity;

    public boolean upEnabled = true;
    public boolean downEnabled = true;

    /**
     * Copies of upEnabled and downEnabled, taken at ACTION_DOWN and cleared at ACTION_UP.
     */
    public boolean upWasEnabledAtDown;
    public boolean downWasEnabledAtDown;


    public SwipeGestureHandler(Context context) {
        this.gestureDetector = new GestureDetector(context, this.gestureListener);
        this.maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            upWasEnabledAtDown = upEnabled;
            downWasEnabledAtDown = downEnabled;
        }

        final boolean result = gestureDetector.onTouchEvent(event);

        // Cleared only after the detector runs, because the fling is reported while the ACTION_UP
        // event is processed and that check still needs the copies.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            upWasEnabledAtDown = false;
            downWasEnabledAtDown = false;
        }

        return result;
    }

    public boolean handleTap() {
        return false;
    }

    public abstract void handleSwipe(FlingDirection flingDirection);


    public GestureDetector.OnGestureListener gestureListener =
            new GestureDetector.OnGestureListener() {

                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return handleTap();
                }

                @Override
                public boolean onScroll(MotionEvent start, MotionEvent current,
                                        float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onFling(MotionEvent start, MotionEvent end,
                                       float velocityX, float velocityY) {

                    // With both directions off, the fling is not consumed.
                    if (!upEnabled && !downEnabled) {
                        return false;
                    }

                    final float deltaX = start.getX() - end.getX();
                    final float deltaY = start.getY() - end.getY();

                    /*
                    vertical velocity relative to the maximum fling velocity
                     */
                    final float velocityNorm = velocityY / maxFlingVelocity;

                    // Rejects flings that are mostly sideways or slower than a tenth of the
                    // maximum fling velocity.
                    final boolean valid = isValidFlingOnAxes(deltaX, deltaY);
                    if (!valid || !meetsVelocityThreshold(velocityNorm)) {
                        return false;
                    }

                    // Screen y grows downward, so a positive vertical velocity is a downward
                    // swipe.
                    final FlingDirection direction =
                            (velocityY > 0) ? FlingDirection.DOWN : FlingDirection.UP;
                    if (isSwipeValid(direction)) {
                        handleSwipe(direction);
                        return true;
                    } else {
                        return false;
                    }
                }
            };

    //region Gesture validation

    // the movement has to be mostly vertical
    private boolean isValidFlingOnAxes(float deltaX, float deltaY) {
        // A straight vertical move (deltaX 0) passes; otherwise |deltaY| must be more than twice
        // |deltaX|, so deltaX 50 with deltaY 120 passes at 2.4 and deltaY 90 fails at 1.8.
        return (deltaX == 0) || Math.abs(deltaY / deltaX) > 2;
    }

    /**
     * With a maximum fling velocity of 8000 px/s, a fling must be faster than 800 px/s in either
     * direction.
     */
    private boolean meetsVelocityThreshold(float velocityNorm) {
        /*
        Make sure that the fling gesture is fast enough to be considered intentional.
        */

        return Math.abs(velocityNorm) > 0.10;
    }

    private boolean isSwipeValid(FlingDirection direction) {
        switch (direction) {
            case UP:
                // Both the current flag and the flag copied at the down event must be true, so a
                // direction enabled mid-gesture is ignored.
                return upEnabled && upWasEnabledAtDown;
            case DOWN:
                return downEnabled && downWasEnabledAtDown;
        }
        return false;
    }

    //endregion

}
