package app.chat.callback;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Starts a picker screen for a fragment and reads the picked id back from the result data.
 */
public interface FragmentNavigator {
    void showFragment(Fragment fragment, int requestCode);

    String extractId(Bundle data);
}
