/*
 * Base presenter that holds a view reference and an attached flag. initialize only checks that the
 * view was set beforehand, and unbind does nothing unless a subclass overrides it.
 */
package app.mvp.fragment;

import android.os.Bundle;

public abstract class PresenterBase<V extends ViewMarker> {

    public V view;
    public boolean attached;

    public void initialize(Bundle state) {
        if (null == view) {
            throw new RuntimeException("Missing UI");
        }
    }

    public abstract void destroy();

    public void unbind() { }

    public abstract void pause();

    public abstract void resume();

    public abstract void attachView(Bundle savedState);
}
