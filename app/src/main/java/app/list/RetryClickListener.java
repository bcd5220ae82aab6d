package app.list;

import android.view.View;

import app.core.main.executor.TaskExecutors;
import app.executor.ExecutorProvider;

/**
 * The feedback view's retry button: loads the list again on the main executor, as
 * onViewCreated does.
 */
public class RetryClickListener implements View.OnClickListener {

    public final BaseListFragment fragment;

    public RetryClickListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.new LoadTask().executeOnExecutor(((ExecutorProvider) TaskExecutors.mainExecutor).executor, new Void[0]);
    }
}
