/*
 * Runs background work on a thread pool whose size follows the device's network connection. The
 * constructor starts with three threads and registers a ConnectivityReceiver on the application
 * context for connectivity-change broadcasts. Each broadcast resizes the pool from the active
 * network's type and mobile subtype. Worker threads drop to background priority before running
 * tasks. Both shutdown methods unregister the receiver first, guarded by its registered flag so
 * that a second call does not unregister twice.
 */
package offline.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetworkAwareExecutor extends ThreadPoolExecutor {
    public final ConnectivityReceiver receiver;

    public static class PriorityThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r);
        }
    }

    public static class PriorityThread extends Thread {
        public PriorityThread(Runnable runnable) {
            super(runnable);
        }

        @Override
        public void run() {
            // This is set inside run rather than in the constructor because setThreadPriority
            // applies to the calling thread, which must be the new worker.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

    public NetworkAwareExecutor(Context context) {
        // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in the
        // queue and no threads beyond the current size are started.
        super(3, 3, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new PriorityThreadFactory());
        this.receiver = new ConnectivityReceiver(context, this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registering on the application context keeps the receiver tied to the app's lifetime
        // rather than to the caller's context.
        this.receiver.appContext.registerReceiver(this.receiver, filter);
        this.receiver.registered = true;
    }

    @Override
    public void shutdown() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, which is why the flag is checked.
        if (this.receiver.registered) {
            this.receiver.appContext.unregisterReceiver(this.receiver);
            this.receiver.registered = false;
        }
        super.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        if (this.receiver.registered) {
            this.receiver.appContext.unregisterReceiver(this.receiver);
            this.receiver.registered = false;
        }
        return super.shutdownNow();
    }

    public static class ConnectivityReceiver extends BroadcastReceiver {
        public final Context appContext;
        public final NetworkAwareExecutor executor;
        public boolean registered;

        public ConnectivityReceiver(Context context, NetworkAwareExecutor executor) {
            this.appContext = context.getApplicationContext();
            this.executor = executor;
        }

        // Resizes the pool to fit the speed of the active connection
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent leaves the pool size unchanged.
            if (intent == null) {
                return;
            }

            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                NetworkAwareExecutor executor = this.executor;
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();

                // Sizes are 1 thread for GPRS or EDGE; 2 for UMTS, CDMA or EVDO; 4 for LTE, eHRPD
                // or HSPA+; 3 for other mobile subtypes; 6 for Wi-Fi, Ethernet or WiMAX; 3 for any
                // other type; and 3 when there is no connection.
                if (info != null && info.isConnectedOrConnecting()) {
                    switch(info.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:
                            // Every inner case returns, so the mobile case never falls through
                            // into the Wi-Fi case below it.
                            switch(info.getSubtype()) {
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                    resize(executor, 1);
                                    return;
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                    resize(executor, 2);
                                    return;
                                case TelephonyManager.NETWORK_TYPE_LTE:
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                    resize(executor, 4);
                                    return;
                                default:
                                    resize(executor, 3);
                                    return;
                            }
                        case ConnectivityManager.TYPE_WIFI:
                        case ConnectivityManager.TYPE_ETHERNET:
                        case ConnectivityManager.TYPE_WIMAX:
                            resize(executor, 6);
                            return;
                        default:
                            resize(executor, 3);
                            return;
                    }
                } else {
                    // With no connection the pool returns to the constructor's size of 3 instead
                    // of stopping work.
                    resize(executor, 3);
                }
            }
        }

        /**
         * setMaximumPoolSize rejects a value below the current core size, and newer runtimes also
         * reject a core size above the maximum. So growing raises the maximum first and shrinking
         * lowers the core first. For example, going from 3 to 6 with core set first would put 6
         * above a maximum of 3, and going from 6 to 1 with the maximum set first would put 1 below
         * a core of 6.
         */
        private static void resize(NetworkAwareExecutor executor, int size) {
            if (size > executor.getMaximumPoolSize()) {
                executor.setMaximumPoolSize(size);
                executor.setCorePoolSize(size);
            } else {
                executor.setCorePoolSize(size);
                executor.setMaximumPoolSize(size);
            }
        }
    }
}
