package app.dialog2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseDialogFragment;

import com.zalvarex.memedroidpro.R;

/**
 * Retained progress dialog that runs one background task. Subclasses read their arguments in
 * onCreate and build the task in createTask; the task is started once, when the dialog first
 * starts, and survives configuration changes with the retained fragment. The task dismisses the
 * dialog when it is done.
 */
public abstract class BaseShareDialog<Params, Progress, Result> extends BaseDialogFragment {

    public AsyncTask<Params, Progress, Result> task;

    public abstract AsyncTask<Params, Progress, Result> createTask();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_loading, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (task == null) {
            task = createTask();
            // No arguments: an empty generic varargs array would be an Object[], which the
            // subclasses' doInBackground(Void...) cannot take.
            task.execute((Params[]) null);
        }
    }

    @Override
    public void onDestroyView() {
        // A retained dialog would otherwise be dismissed on rotation by the framework.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
