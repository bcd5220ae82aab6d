/*
 * Lifecycle callbacks implemented by the banner and interstitial types: start, stop, pause, resume
 * and destroy.
 */
package app.ads;

public interface Lifecycle {

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onDestroy();

}
