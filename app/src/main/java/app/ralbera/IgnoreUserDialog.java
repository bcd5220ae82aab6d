/*
 * Confirmation dialog that adds a username to, or removes it from, the current user's ignored
 * list, depending on a mode read from its arguments. onCreate must run first: it reads mode and
 * username from the arguments and gets the shared manager, which the text getters and the click
 * handler then use. A positive click shows a toast at once, then hands the database work to a
 * background executor. After writing, that work logs the change, posts a listener notification to
 * the main handler and starts a sync on the background executor.
 */
package app.ralbera;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;
import app.database.RefCountedDatabase;
import app.dialog2.MessageDialog;
import app.executor.ExecutorProvider;
import app.ignore.RalbeRaComponent;
import app.ignore.RalbeRaManager;
import app.ignore.NotifyListenersTask;

import com.zalvarex.memedroidpro.R;

public class IgnoreUserDialog extends MessageDialog {

    /**
     * These keys must match the literal keys that RalbeRaFragment and UnignoreClickListener
     * put into the arguments Bundle.
     */
    private static final String ARGS_USERNAME = "g1xzoLalHJwav210HqxS";
    private static final String ARGS_MODE = "4rplcnOR0XpIdOwWD1To";
    public String username;
    public int mode;

    public RalbeRaComponent repository;


    @Override
    public CharSequence getTitle() {
        return getString(R.string.ignored_users);
    }

    @Override
    public CharSequence getMessage() {
        switch (mode) {
            case 1:
                // The username fills each confirmation string's format argument; mode 1 asks to
                // add, mode 2 asks to remove, and any other mode has no message.
                return getString(R.string.ignored_users_add_confirmation_message, this.username);
            case 2:
                return getString(R.string.ignored_users_remove_confirmation_message, this.username);
            default:
                return null;
        }
    }

    @Override
    public String getPositiveText() {
        return getString(R.string.yes);
    }

    @Override
    public String getNegativeText() {
        return getString(R.string.no);
    }

    @Override
    public boolean onPositiveClick(View view) {
        Context context = view.getContext();
        switch (mode) {
            case 1:
                // The toast is chosen from mode alone and shown before the background work starts,
                // so it also appears when that work finds a zero user id and writes nothing.
                Toast.makeText(context, context.getString(R.string.messages_blacklist_user_ignored_sucessfully, this.username), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(context, context.getString(R.string.messages_blacklist_user_unignored_sucessfully, this.username), Toast.LENGTH_SHORT).show();
                break;
        }

        // The cast assumes mainExecutor is an ExecutorProvider; the same provider's background
        // executor and main handler are used again inside the task.
        TaskExecutor executor = TaskExecutors.mainExecutor;
        ((ExecutorProvider) executor).backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                switch (mode) {
                    case 1: {
                        RalbeRaManager manager = (RalbeRaManager) repository;
                        // Holding the manager's monitor keeps the insert, the log entry and the
                        // two follow-up posts of an add together against other code that
                        // synchronizes on the same manager.
                        synchronized (manager) {
                            long userId = manager.getCurrentUserId();
                            // A zero id skips the write, the log entry, the notification and the
                            // sync.
                            if (userId != 0L) {
                                manager.database.insertUser(userId, username);
                                // The log entry records an add with code 2; the removal branch
                                // below records code 1.
                                manager.database.insertLogEntry(username, userId, 2);
                                TaskExecutor taskExecutor = TaskExecutors.mainExecutor;
                                NotifyListenersTask notifyTask = new NotifyListenersTask(manager);
                                ((ExecutorProvider) taskExecutor).mainHandler.post(notifyTask);
                                Runnable syncTask = () -> manager.performSync(true);
                                ((ExecutorProvider) taskExecutor).backgroundExecutor.execute(syncTask);
                            }
                        }
                        break;
                    }
                    case 2: {
                        RalbeRaManager manager = (RalbeRaManager) repository;
                        long userId = manager.getCurrentUserId();
                        // As with an add, a zero id skips every step below.
                        if (userId != 0L) {
                            RefCountedDatabase database = manager.database;
                            ContentValues values = new ContentValues();
                            values.put("username", username);
                            values.put("uid", Long.valueOf(userId));
                            // Deletes only the row whose uid and username both match, then closes
                            // the database straight after.
                            database.openDatabase().delete("ignored_users", "uid=? AND username=?", new String[]{String.valueOf(userId), username});
                            database.close();
                            manager.database.insertLogEntry(username, userId, 1);
                            TaskExecutor taskExecutor = TaskExecutors.mainExecutor;
                            NotifyListenersTask notifyTask = new NotifyListenersTask(manager);
                            ExecutorProvider provider = (ExecutorProvider) taskExecutor;
                            provider.mainHandler.post(notifyTask);
                            Runnable syncTask = () -> manager.performSync(true);
                            provider.backgroundExecutor.execute(syncTask);
                        }
                        break;
                    }
                }
            }
        });

        return false;
    }

    @Override
    public boolean onNegativeClick(View view) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, so without a mode the message is null and a
        // positive click writes nothing.
        this.mode = getArguments().getInt(ARGS_MODE);
        this.username = getArguments().getString(ARGS_USERNAME);
        // The manager comes from the hosting activity, the same way RalbeRaFragment gets it in
        // onAttach.
        this.repository = RalbeRaComponent.ManagerHolder.getInstance(getLifecycleActivity());
    }
}
