/*
 * Abstract holder whose subclasses restore from a saved Bundle and release their state.
 */
package app.ui.base;

import android.os.Bundle;

public abstract class StateHolder {

    public StateHolder() { }

    public abstract void restore(Bundle savedState);

    public abstract void release();
}
