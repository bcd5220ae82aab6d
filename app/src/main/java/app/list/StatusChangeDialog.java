/*
 * Dialog for editing the user's status text. The constructor fills the title, message and layout
 * arguments that BaseMessageDialogFragment reads, and MyProfileFragment adds the current status
 * before showing it. onViewCreated binds the input and pre-fills it on first creation. The
 * positive button trims the text and starts SetStatusTask, which sends update_user_status, updates
 * the cached profile, posts an observer notification to the main thread, and then dismisses the
 * dialog or shows the error.
 */
package app.list;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvarex.memedroidpro.R;

import app.core.main.executor.TaskExecutors;
import app.dialog.BaseMessageDialogFragment;
import app.executor.ExecutorProvider;
import app.main.AuthenticatedClient;
import net.rentarex.DefaultResponse;
import app.util.IntentRouter;
import app.core.common.task.BackgroundTask;
import app.ui.ViewInitializer;
import app.ui.swipe.FragmentPresenter;
import net.rentarex.Request;

public class StatusChangeDialog extends BaseMessageDialogFragment {

    /**
     * Zero is passed as the message resource id.
     */
    private static final int messageResId = 0;

    public StatusDialogViews views2;
    public UserProfileObserver userSession;

    /**
     * Arguments are set here so callers can add keys through getArguments() before calling show.
     */
    public StatusChangeDialog() {
        Bundle args = new Bundle();
        args.putInt("title", R.string.new_status);
        args.putInt("message", messageResId);
        args.putInt("view", R.layout.change_status_input);
        setArguments(args);
    }

    @Override
    public void setupNegativeButton(TextView neutralButton) {
        // The negative button is hidden, so the only action is the positive one.
        neutralButton.setVisibility(View.GONE);
    }

    @Override
    public void setupPositiveButton(TextView positiveButton) {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status2 = views2.statusInput.getText().toString().trim();
                // Blank input is sent as a null status; for example "   " trims to "" and then
                // becomes null.
                status2 = status2.length() == 0 ? null : status2;
                new SetStatusTask(status2).executeOn(
                        ((ExecutorProvider) TaskExecutors.mainExecutor).backgroundExecutor, new Void[0]);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast to UserProfileManager in SetStatusTask to reach its API client and cached profile.
        userSession = IntentRouter.observerFor(getLifecycleActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        views2 = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        views2 = new StatusDialogViews(view);
        views2.errorHandler = new FragmentPresenter(getLifecycleActivity());
        // Pre-fills only on first creation; after recreation the EditText keeps the user's edit.
        // Selecting all lets typing replace the old status.
        if (savedInstanceState == null) {
            views2.statusInput.setText(getArguments().getString("OlDyNgOeGjbAdAxC3FH"));
            views2.statusInput.setSelection(0, views2.statusInput.getText().length());
        }
    }

    public static final class StatusDialogViews extends ViewInitializer {

        public FragmentPresenter errorHandler;
        public EditText statusInput;

        public StatusDialogViews(View root) {
            super(root);
        }

        @Override
        public void initView(View root) {
            statusInput = (EditText)root.findViewById(R.id.input_change_status);
        }
    }

    public class SetStatusTask extends BackgroundTask {

        public final String status;

        public SetStatusTask(String s) {
            status = s;
        }

        @Override
        public Object doInBackground(Object[] params) {
            UserProfileManager manager = (UserProfileManager) userSession;
            AuthenticatedClient client = manager.api;
            DefaultResponse template = new DefaultResponse();
            Request request = new Request("update_user_status", 1);
            request.addParam("status", status);
            DefaultResponse response = (DefaultResponse) client.sendRequest(template, request);
            response.debugMode = false;
            // Local state is touched only after the server accepts the change.
            if (response.isOk()) {
                manager.clearRoomInfo();
                UserProfileData profile = manager.getCachedProfile();
                // With no cached profile, only the server copy changes.
                if (profile != null) {
                    profile.statusText = status;
                    manager.saveCachedProfile(profile);
                }
                ((ExecutorProvider) TaskExecutors.mainExecutor).mainHandler.post(new ProfileObserversNotifier(manager));
            }
            return response;
        }

        @Override
        public void onPreExecute() {
            // Paired with setLoading(false) in onPostExecute, around the request.
            setLoading(true);
        }

        @Override
        public void onPostExecute(Object o) {

            DefaultResponse res = (DefaultResponse)o;

            setLoading(false);

            if (res.isOk()) {
                try {
                    // Exceptions from dismiss are swallowed, so a dialog that can no longer be
                    // dismissed does not crash the result handling.
                    dismiss();
                } catch (Exception e) {
                    // ignored
                }
            } else {
                StatusDialogViews views = views2;
                // If the dialog's view is already gone, the error is dropped.
                if (views != null) {
                    views.errorHandler.showError(views.context, res);
                }
            }
        }
    }
}
