package app.loading;

import app.dialog.AppContextHolder;
import app.gallery.host.Host;

/**
 * Host of the template list presenter, tied to the application context holder.
 */
public class LoaderBinding implements Host {

    public final AppContextHolder holder;

    public LoaderBinding(AppContextHolder holder) {
        this.holder = holder;
    }
}
