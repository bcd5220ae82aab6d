/*
 * Answers isComplete with whether a Wi-Fi network is currently connected, using
 * ConnectivityManager. The check is skipped and the method reports true when the network-state
 * permission is missing.
 */
package app.di.providers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import app.offline.model.Completable;
import app.util.IntentRouter;

public class NetworkStatus implements Completable {
  public final Context context;

  public NetworkStatus(AppModule appModule, Context context) {
    this.context = context;
  }

  @Override
  public boolean isComplete() {
    boolean isConnected = true;
    Context ctx = context.getApplicationContext();
    // Without the permission the connection is assumed to be available
    if (!IntentRouter.hasPermission(ctx, "android.permission.ACCESS_NETWORK_STATE")) {
      return true;
    }
    ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Only the Wi-Fi network type is queried, so a connected mobile-data network still yields
    // false.
    NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    // A null NetworkInfo counts as not connected.
    isConnected = activeNetwork != null ? activeNetwork.isConnected() : false;

    return isConnected;
  }
}
