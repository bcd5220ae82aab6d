/*
 * Image view that lets the user pan with one finger and zoom with two by editing a matrix, shown
 * through the MATRIX scale type. Every touch event, measure and resize ends in clampMatrix, which
 * closes gaps at the view edges and keeps the image at least as wide as the view, then refreshes
 * four edge flags. canScrollBy combines those flags with the drag direction to decide whether the
 * parent may take the gesture, and onTouchEvent reports that through
 * requestDisallowInterceptTouchEvent. setImageDrawable, setImageBitmap and setImageResource reset
 * zoom to fit the width and pick a software layer for images over 2048 pixels on a side.
 */
package com.pelrano.memedroid.views.widgets;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

    public class MultiTouchImageView
        extends ImageView {
        /**
         * Tolerance in pixels for the edge flags. The image counts as touching an edge while it
         * overhangs that edge by at most this much.
         */
        protected static final int SLOP = 6;
        protected static final int TOUCH_MODE_DRAG = 1;
        protected static final int TOUCH_MODE_NONE = 0;
        protected static final int TOUCH_MODE_PINCH = 2;
        /**
         * Refreshed by updateEdgeFlags and read by canScrollBy and by subclasses that enable
         * swipes.
         */
        public boolean atBottomEdge;
        public boolean atLeftEdge;
        public boolean atRightEdge;
        public boolean atTopEdge;
        /**
         * Working transform. Moves and pinches rebuild it from savedMatrix, and clampMatrix
         * corrects it before it is shown.
         */
        public Matrix imageMatrix = new Matrix();
        public PointF lastTouchPoint = new PointF();
        public PointF midPoint = new PointF();
        /**
         * Set during each touch event, then turned into
         * requestDisallowInterceptTouchEvent(!parentMayIntercept) at its end.
         */
        public boolean parentMayIntercept = false;
        /**
         * Snapshot taken when a drag or pinch starts. Each move starts again from it, so offsets
         * replace one another instead of adding up.
         */
        public Matrix savedMatrix = new Matrix();
        /**
         * Finger distance when the pinch began, the divisor for the zoom scale.
         */
        public float startSpacing = 1f;
        public int touchMode = TOUCH_MODE_NONE;

        public MultiTouchImageView(Context p_Context, AttributeSet p_Attrs, int p_DefStyle) {
            super(p_Context, p_Attrs, p_DefStyle);

            setScaleType(ScaleType.MATRIX);
        }

        public MultiTouchImageView(Context p_Context, AttributeSet p_Attrs) {
            super(p_Context, p_Attrs);

            setScaleType(ScaleType.MATRIX);
        }

        public MultiTouchImageView(Context p_Context) {
            super(p_Context);

            setScaleType(ScaleType.MATRIX);
        }

        public void updateEdgeFlags() {
            final RectF currRect = new RectF(0, 0, getWidth(), getHeight());
            final Drawable drawable = getDrawable();

            // Give a few pixels of slop to compensate frame drops and motion in super fast strokes
            if (drawable != null) {
                final RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                imageMatrix.mapRect(bounds);

                // This compares the drawable's bounds, mapped through the matrix, with the view.
                // With an image left of -4, 0 - (-4) = 4 <= 6, so atLeftEdge is true. atRightEdge
                // holds while the image right is at most width + 6.
                atLeftEdge = currRect.left -bounds.left <= SLOP;
                atRightEdge = currRect.right -bounds.right >= -SLOP;
                atBottomEdge = currRect.bottom -bounds.bottom >= -SLOP;
                atTopEdge = currRect.top -bounds.top <= SLOP;

            } else {
                atLeftEdge = false;
                atRightEdge = false;
                atBottomEdge = false;
                atTopEdge = false;
            }
        }

        /**
         * Images over 2k * 2k lead to software rendering only. Disabling hardware acceleration on this
         * view is a necessary burden
         */
        @TargetApi(11)
        public final void updateLayerType() {
            final Drawable drawable = getDrawable();
            // Images over 2048 on the side can't be rendered without software rendering
            boolean shouldUseSoftware = drawable != null &&
                (drawable.getIntrinsicWidth() > 2048 || drawable.getIntrinsicHeight() > 2048);

            final int currLayerType = getLayerType();

            // The layer type is changed only when it differs. Small images are always put back on
            // a hardware layer, whatever type was set before.
            if (shouldUseSoftware && currLayerType != View.LAYER_TYPE_SOFTWARE) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else if (!shouldUseSoftware && currLayerType != View.LAYER_TYPE_HARDWARE) {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }

        /**
         * Parent views should only intercept touch events when the drag events are outside drawable
         */
        public boolean canScrollBy(float p_X) {
            updateEdgeFlags();

            // A negative p_X is a drag to the left. Dragging left with the image's right edge
            // already showing, or right with its left edge showing, leaves nothing to pan, so the
            // parent may scroll.
            if (atRightEdge && p_X < 0) {
                return true;
            }

            if (atLeftEdge && p_X > 0) {
                return true;
            }

            return false;
        }

        public void fitToWidth() {
            final Drawable drawable = getDrawable();
            if (drawable != null) {
                // The scale is view width over image width, for example 1080 / 540 = 2. The reset
                // discards any earlier pan or zoom.
                float fitWidthScale = (float) getWidth() / (float) drawable.getIntrinsicWidth();
                imageMatrix.reset();
                imageMatrix.postScale(fitWidthScale, fitWidthScale, 0, 0);
            }

            clampMatrix();
        }

        public void clampMatrix() {

            // Snap to the view boundaries
            final RectF currRect = new RectF(0, 0, getWidth(), getHeight());
            final Drawable drawable = getDrawable();

            if (drawable != null) {
                final RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                final RectF zoomedBounds = new RectF(bounds);
                imageMatrix.mapRect(bounds);

                final float dTop = currRect.top -bounds.top;
                final float dBottom = currRect.bottom -bounds.bottom;
                final float dLeft = currRect.left -bounds.left;
                final float dRight = currRect.right -bounds.right;

                // A negative dTop means the image top is below the view top, so the image moves up
                // to close the gap.
                if (dTop < 0) {
                    imageMatrix.postTranslate(0, dTop);
                } else if (dBottom > 0) {
                    // This closes a bottom gap, but by no more than dTop, so the top never drops
                    // below the view top. With view height 1000, top -300 and bottom 900, it moves
                    // 100. With top -20 and bottom 500, it moves 20 and stays pinned to the top.
                    imageMatrix.postTranslate(0, Math.min(dBottom, dTop));
                }

                // The same rule applies horizontally: a left gap is always closed, and a right gap
                // is closed only as far as the left edge allows.
                if (dLeft < 0) {
                    imageMatrix.postTranslate(dLeft, 0);
                } else if (dRight > 0) {
                    imageMatrix.postTranslate(Math.min(dRight, dLeft), 0);
                }

                // zoomedBounds is mapped through the final matrix, after the translations, to test
                // whether the image is narrower than the view.
                imageMatrix.mapRect(zoomedBounds);
                if (zoomedBounds.right < currRect.right) {
                    final float fitWidth = currRect.right -currRect.left;
                    final float currZoomedWidth = zoomedBounds.right -zoomedBounds.left;
                    // With a view 1080 wide and an image 540 wide, the ratio is 2. Scaling about
                    // the origin keeps a left edge already at 0 in place, so zooming out below
                    // fit-width is undone.
                    final float fillRatio = fitWidth / currZoomedWidth;

                    // Scale up so the image fills the view width
                    imageMatrix.postScale(fillRatio, fillRatio, 0, 0);
                }
            }

            setImageMatrix(imageMatrix);
            // The flags are refreshed last so that they describe the matrix just applied.
            updateEdgeFlags();
        }

        public float getFingerSpacing(MotionEvent event) {
            // With a single pointer there is no second finger to measure, so the spacing is 0.
            if (event.getPointerCount() == 1) {
                return 0;
            }

            float x = event.getX(0) -event.getX(1);
            float y = event.getY(0) -event.getY(1);
            // This is the straight-line distance between the first two pointers. Offsets of 3 and
            // 4 give 5.
            return (float) Math.sqrt(x * x + y * y);

        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        }

        @Override
        public void onMeasure(int p_WidthMeasureSpec, int p_HeightMeasureSpec) {
            super.onMeasure(p_WidthMeasureSpec, p_HeightMeasureSpec);

            // Measuring can change the view size, so the matrix is corrected against the new
            // bounds.
            clampMatrix();
        }

        @Override
        public void onSizeChanged(int p_W, int p_H, int p_Oldw, int p_Oldh) {
            super.onSizeChanged(p_W, p_H, p_Oldw, p_Oldh);
            // A width change above 10% refits the image. 1080 to 1920 differs by 840, which is
            // more than 108, so it refits. 1080 to 1040 differs by only 40, so it is just clamped.
            // On the first layout the old width is 0, so it always refits.
            if (p_W * 0.1 < Math.abs(p_W -p_Oldw)) {
                fitToWidth();
            } else {
                clampMatrix();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The result is ignored, since this method always returns true. The call still lets
            // ImageView handle clicks and other base behavior.
            super.onTouchEvent(event);

            // Handle touch events here...
            final Drawable drawable = getDrawable();
            // Without a drawable of real size there is nothing to pan or zoom, so the gesture is
            // offered to the parent.
            if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                parentMayIntercept = true;
            } else {
                // ACTION_MASK removes the pointer index bits, so POINTER_DOWN and POINTER_UP match
                // for any finger.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        savedMatrix.set(imageMatrix);
                        lastTouchPoint.set(event.getX(), event.getY());
                        touchMode = TOUCH_MODE_DRAG;
                        break;
                    // Lifting any finger ends the gesture entirely. The finger that remains does
                    // not pan again until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = TOUCH_MODE_NONE;
                        parentMayIntercept = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        touchMode = TOUCH_MODE_NONE;
                        parentMayIntercept = true;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = getFingerSpacing(event);
                        // Below 10 pixels no pinch starts. This avoids a tiny divisor, which would
                        // make the first move produce a huge scale.
                        if (startSpacing > 10f) {
                            savedMatrix.set(imageMatrix);
                            midPoint.set((event.getX(0) +event.getX(1)) / 2, (event.getY(0) +event.getY(1)) / 2);
                            touchMode = TOUCH_MODE_PINCH;
                            parentMayIntercept = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == TOUCH_MODE_DRAG) {
                            imageMatrix.set(savedMatrix);
                            final float dX = event.getX() -lastTouchPoint.x;
                            final float dY = event.getY() -lastTouchPoint.y;
                            imageMatrix.postTranslate(dX, dY);
                            // Mostly vertical drags stay with this view
                            parentMayIntercept = !(dY != 0f && Math.abs(dX / dY) < 1.5) && canScrollBy(dX);
                        } else if (touchMode == TOUCH_MODE_PINCH) {
                            parentMayIntercept = false;
                            float newDist = getFingerSpacing(event);
                            if (newDist > 10f) {
                                imageMatrix.set(savedMatrix);

                                // The scale is relative to the start of the pinch: fingers going
                                // from 200 to 300 apart give 1.5, about the midpoint taken when
                                // the pinch began.
                                float scale = (newDist / startSpacing);

                                imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
            }

            // Let the parent intercept only when this view can't use the gesture itself
            getParent().requestDisallowInterceptTouchEvent(!parentMayIntercept);
            // Clamping after every event, including DOWN and UP, keeps the shown matrix and the
            // edge flags valid.
            clampMatrix();

            // Always returning true keeps the rest of the gesture coming to this view.
            return true;
        }

        @Override
        public void setImageBitmap(Bitmap p_Bm) {
            // The bitmap is wrapped with the view's resources and sent through setImageDrawable,
            // so the layer-type and fit-width steps also run for bitmaps.
            setImageDrawable(new BitmapDrawable(getContext().getResources(), p_Bm));
        }

        @Override
        public void setImageDrawable(Drawable p_Drawable) {
            super.setImageDrawable(p_Drawable);

            // The layer type is chosen before fitting, from the new drawable's intrinsic size.
            updateLayerType();
            fitToWidth();
        }

        @Override
        public void setImageResource(int p_ResId) {
            super.setImageResource(p_ResId);

            // The same two steps run for resources as for drawables.
            updateLayerType();
            fitToWidth();
        }

        @Override
        public void setImageURI(Uri p_Uri) {
            // Guard condition
            if (p_Uri == null) {
                // A null URI goes straight to ImageView, skipping the decoding below.
                super.setImageURI(p_Uri);
                return;
            }

            Drawable drawable = null;
            // content URIs are read through the ContentResolver; any other scheme passes the URI
            // path to createFromPath.
            if (ContentResolver.SCHEME_CONTENT.equals(p_Uri.getScheme())) {
                InputStream stream = null;
                try {
                    stream = getContext().getContentResolver().openInputStream(p_Uri);
                    drawable = Drawable.createFromStream(stream, null);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed whether decoding succeeded or failed.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                drawable = Drawable.createFromPath(p_Uri.getPath());
            }

            if (drawable == null) {

                // When the drawable could not be built here, ImageView's own setImageURI is given
                // the URI.
                super.setImageURI(p_Uri);
            } else {
                setImageDrawable(drawable);
            }
        }
    }
