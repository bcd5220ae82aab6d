/*
 * Routes incoming payloads through a chain of handlers and runs push-registration sync at most
 * once at a time. A volatile running flag, claimed under the object's lock, gates each sync. An
 * asynchronous run clears the flag through ResetRunningFlag when it completes. The connectivity
 * listener either schedules such a run, or syncs inline and clears the flag itself.
 */
package app.push.domain;

import android.os.Looper;

import app.push.domain.port.ConnectivityMonitor;
import net.prilenor.Payload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BasePushController implements PushController {
    public final List<EventHandler> handlers = new ArrayList<>();
    public final PushSync syncTask;
    public final ConnectivityMonitor connectivity;
    public volatile boolean running;

    public BasePushController(PushSync sync, ConnectivityMonitor connectivity, EventHandler ... handlers) {
        this.syncTask = sync;
        this.connectivity = connectivity;
        // Java runs field initializers before the constructor body, so the listener field is
        // already set when it is registered here.
        this.connectivity.addListener(listener);
        this.handlers.addAll(Arrays.asList(handlers));
    }

    @Override
    public final void dispatch(Payload payload) {
        // Handlers are tried in constructor order; the first one that returns true stops the chain
        // for that payload.
        for(EventHandler eh : handlers) {
            if (eh.handle(payload)) { break; }
        }
    }

    @Override
    public final void requestSync() {
        // If a sync is already in flight, this request is dropped, not queued.
        if (claimRunning()) {
            syncTask.presenter.execute(new Runnable() { public void run() {
                syncTask.sync(new ResetRunningFlag(BasePushController.this));
            }});
        }
    }

    private synchronized boolean claimRunning() {
        if (running) { return false; }
        running = true;
        return true;
    }

    public final ConnectivityMonitor.ConnectivityListener listener = new ConnectivityMonitor.ConnectivityListener() {
        public void onConnectivityChanged(boolean connected) {
            boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
            if (connected || mainThread) {
                requestSync();
            } else if (claimRunning()) {
                // Off the main thread without a connection: sync inline on the calling thread.
                // Runs synchronously on this thread, then the flag is cleared directly below.
                syncTask.sync(new NoOpCompletion(syncTask));
                running = false;
            }
        }
    };
}
