/*
 * Runs on a background executor, started from BaseContentActivity.onCreate. It fetches the app
 * status and, when the response is valid and carries a warning popup, posts a ProfileDialogTask to
 * the main handler so the dialog is shown on the main thread.
 */
package app.ui.handlers;

import app.executor.ExecutorProvider;
import app.core.main.executor.TaskExecutors;
import app.main.AppComponent;
import app.main.AppStatusResponse;
import app.main.AppController;
import app.main.WarningPopup;

public class ProfileLoadTask implements Runnable {

    public final BaseContentActivity activity;

    public ProfileLoadTask(BaseContentActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        // Requires the component holder to return an AppController.
        AppStatusResponse response = ((AppController) AppComponent.ComponentHolder.getInstance(activity)).fetchAppStatus(false);
        // An invalid response ends the task without posting anything.
        if (!response.isValid()) return;

        WarningPopup warning = response.warningPopup;
        if (warning != null) {
            ((ExecutorProvider) TaskExecutors.mainExecutor).mainHandler.post(new ProfileDialogTask(this, warning));
        }
    }


}
