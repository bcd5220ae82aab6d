/*
 * Looks up the task registered under the request's url and runs it with the caller's response
 * wrapper. Its subclass must be an AuthBaseRequest, whose session and executeWithRetry choose the
 * route by request mode. Only requests run directly get the default parameters filled in.
 */
package net.rentarex;

import android.content.Context;

import app.account.UserSession;
import app.auth.model.LoginResult2;
import app.auth.request.AuthBaseRequest;
import app.install.AppInstallId;

import b.b.a.m.k.d.r;

import java.util.HashMap;

/**
 * Registers tasks by their tag and dispatches requests to them.
 */
public abstract class RequestDispatcher  {

    public final String name;
    public final Context context;
    public boolean debug;

    public final HashMap<String, Task> taskMap = new HashMap<String, Task>();

    public RequestDispatcher(Context context, String name) {
        this.context = context.getApplicationContext();
        this.name = name;
    }

    public void registerTask(Task task) {
        synchronized (taskMap) {
            // A later task with the same tag replaces the earlier one, and it takes the
            // dispatcher's current debug flag.
            taskMap.put(((RequestTask) task).tag, task);
            ((RequestTask) task).debug = this.debug;
        }
    }

    public <E extends ApiError> E dispatch(E response, Request request) {
        try {
            dispatchInternal(response, request);
        } catch (UnknownTaskException e) {
            // An unregistered url is reported through the wrapper as a network error instead of an
            // exception.
            response.setNetworkError();
        }
        return response;
    }

    public final <E extends ApiError> E dispatchInternal(E response, Request request) throws UnknownTaskException {
        // The request's url field holds the task tag, not an address.
        Task task = taskMap.get(request.url);
        if (task == null) {
            throw new UnknownTaskException(request.url);
        }

        AuthBaseRequest dispatcher = (AuthBaseRequest) this;
        LoginResult2 session = dispatcher.session.getSession();
        boolean isUnauthenticatedRequest = request.mode == 1;
        boolean isFinalizeSignupRequest = request.mode == 2;

        // Mode 1 always goes through executeWithRetry; mode 2 does so only when the session is
        // loaded; every other mode, and mode 2 without a loaded session, runs directly with
        // default params.
        if (!isUnauthenticatedRequest && (!isFinalizeSignupRequest || !((UserSession) session).isLoaded())) {
            // Handle default parameters like device_id, version, etc.
            addDefaultParams(request);
            task.execute(request, response);
        } else {
            dispatcher.executeWithRetry(task, request, response);
        }

        return response;
    }

    /**
     * Add default parameters to task params like device_id, version_code, etc
     * @param params the constructed RequestParams
     */
    public void addDefaultParams(Request params) {
        // Each default is added only when the caller has not set it; hasParam treats a null value
        // as unset, so it gets replaced.
        if (!params.hasParam("OS")) {
            params.addParam("OS", "1");
        }

        if (!params.hasParam("version_code")) {
            params.addParam("version_code", r.l(context));
        }

        if (!params.hasParam("device_id")) {
            params.addParam("device_id", r.x(context));
        }

        if (!params.hasParam("giid")) {
            params.addParam("giid", AppInstallId.getInstance(context).getId());
        }
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
        // Tasks registered afterwards pick up the flag in registerTask.
        for (Task task : taskMap.values()) {
            task.setDebug(this.debug);
        }
    }

    public static final class UnknownTaskException extends Exception {
        private static final long serialVersionUID = 1L;

        public UnknownTaskException(String url) {
            super(url);
        }
    }

}
