package app.core.ui.binding;

import android.graphics.drawable.Drawable;

import app.chat.rooms.model.BaseFragment;
import app.image.load.CacheKey;

/**
 * Keys for image loads bound to a screen element.
 */
public final class BindingHolder {

    private BindingHolder() {
    }

    /**
     * Key that carries the load's owner (captured, a BaseFragment.LoadCallback) and hands it each
     * drawable.
     */
    public static class Listener implements CacheKey {
        public final Object captured;

        public Listener(Object captured) {
            this.captured = captured;
        }

        @Override
        public void onDrawableReady(Drawable drawable) {
            BaseFragment.applyDrawable(((BaseFragment.LoadCallback) captured).fragment, drawable);
        }
    }
}
