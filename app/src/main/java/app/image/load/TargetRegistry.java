/*
 * Adapts Picasso Target callbacks to the app's CacheKey listeners. Both target classes turn a
 * loaded bitmap into a BitmapDrawable using the registry context's resources and pass failure and
 * placeholder drawables through unchanged. KeyedTarget routes them to a fragment, while
 * CallbackTarget calls onDrawableReady.
 */
package app.image.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.util.ObjectsCompat;

import app.chat.rooms.model.BaseFragment;
import app.core.ui.binding.BindingHolder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Map;
import java.util.WeakHashMap;

public class TargetRegistry {
    public final Context context;
    /**
     * Weak keys let an entry vanish once its CacheKey is no longer referenced, while the Target
     * value stays reachable as long as its key is; Picasso itself holds targets only weakly.
     */
    public final Map<CacheKey, Target> targets = new WeakHashMap<>();

    public TargetRegistry(Context context) {
        this.context = context;
    }

    // The key is a binding listener that hands each drawable to its fragment
    public final class KeyedTarget implements Target {
        public final CacheKey key;

        public KeyedTarget(CacheKey key) {
            this.key = key;
        }

        /**
         * Equality and hash follow the key, so two targets built for the same key count as the
         * same target.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            KeyedTarget other = (KeyedTarget) o;
            return ObjectsCompat.equals(key, other.key);
        }

        @Override
        public int hashCode() {
            return ObjectsCompat.hash(key);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            // Requires the key to be a BindingHolder.Listener whose captured value is a
            // BaseFragment.LoadCallback; any other key throws ClassCastException here and in the
            // two callbacks below.
            BindingHolder.Listener l = (BindingHolder.Listener) key;
            BaseFragment.LoadCallback l2 = (BaseFragment.LoadCallback) l.captured;
            Drawable d = new BitmapDrawable(TargetRegistry.this.context.getResources(), bitmap);
            BaseFragment.applyDrawable(l2.fragment, d);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable drawable) {
            BindingHolder.Listener l = (BindingHolder.Listener) key;
            BaseFragment.LoadCallback l2 = (BaseFragment.LoadCallback) l.captured;
            // The drawable may be null when no error placeholder was set.
            BaseFragment.applyDrawable(l2.fragment, drawable);
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
            BindingHolder.Listener l = (BindingHolder.Listener) key;
            BaseFragment.LoadCallback l2 = (BaseFragment.LoadCallback) l.captured;
            BaseFragment.applyDrawable(l2.fragment, drawable);
        }
    }

    /**
     * Target that hands every outcome (loaded bitmap, error or placeholder drawable) to its key.
     */
    public final class CallbackTarget implements Target {
        /**
         * Without an equals override, two CallbackTargets with the same key stay distinct.
         */
        public final CacheKey key;

        public CallbackTarget(CacheKey key) {
            this.key = key;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            key.onDrawableReady(new BitmapDrawable(TargetRegistry.this.context.getResources(), bitmap));
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable drawable) {
            key.onDrawableReady(drawable);
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
            key.onDrawableReady(drawable);
        }
    }
}
