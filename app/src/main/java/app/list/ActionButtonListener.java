package app.list;

import android.view.View;

import app.core.main.executor.TaskExecutors;
import app.executor.ExecutorProvider;

/**
 * The profile feedback view's action (retry) button: loads the profile again, as onViewCreated
 * does.
 */
public class ActionButtonListener implements View.OnClickListener {

    public final UserProfileFragment fragment;

    public ActionButtonListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.new LoadProfileTask().executeOnExecutor(((ExecutorProvider) TaskExecutors.mainExecutor).executor, new Void[0]);
    }
}
