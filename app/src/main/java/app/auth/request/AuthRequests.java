/*
 * Builds this dispatcher's table of auth endpoints when it is constructed: the base constructor
 * binds the session first, then each of the nineteen blocks creates one FormPostTask, gives it its
 * form fields, and hands it to registerTask. Every task gets the same trailing arguments, 1 and
 * false, and differs only in its name, its path and its field set. Sending, token handling and
 * default parameters are left to the AuthBaseRequest and RequestDispatcher methods; this class
 * adds no state beyond the registered tasks.
 */
package app.auth.request;

import app.auth.session.AuthApi;
import net.rentarex.FormPostTask;
import net.rentarex.Param;

/**
 * Registers one form-POST task per auth endpoint. Each task's path is the section string followed
 * directly by the task name, so any separator must already end the section; for example, "auth/"
 * gives "auth/login_by_email". Each Param key matches the form field it fills.
 */
public class AuthRequests extends AuthBaseRequest implements AuthRequest {
    /**
     * The super call must come first: it stores the session, and getAppContext() in every block
     * below reads the context through that session, while this.name, used as each path prefix,
     * comes from the superclass.
     */
    public AuthRequests(String section, AuthApi authApi) {
        super(section, authApi);

        {
            // Each block is its own brace scope, so the local name task can be reused without
            // clashing; the first argument, the task name, matches the endpoint suffix in the
            // path.
            FormPostTask task = new FormPostTask(getAppContext(), "check_register_by_email", this.name + "check_register_by_email", 1, false);
            task.params.put("email", new Param("email"));
            registerTask(task);
        }
        {
            // Facebook and Google variants send a single "external_token" field instead of email
            // and password.
            FormPostTask task = new FormPostTask(getAppContext(), "check_register_by_fb", this.name + "check_register_by_fb", 1, false);
            task.params.put("external_token", new Param("external_token"));
            registerTask(task);
        }
        {
            FormPostTask task = new FormPostTask(getAppContext(), "check_register_by_google", this.name + "check_register_by_google", 1, false);
            task.params.put("external_token", new Param("external_token"));
            registerTask(task);
        }
        {
            // Registration takes the same email and password fields as login, plus "username".
            FormPostTask task = new FormPostTask(getAppContext(), "register_by_email", this.name + "register_by_email", 1, false);
            // Unlike login_by_email, this field set also carries a username, so a caller must
            // supply all three values for this task.
            task.params.put("email", new Param("email"));
            task.params.put("password", new Param("password"));
            task.params.put("username", new Param("username"));
            registerTask(task);
        }
        {
            FormPostTask task = new FormPostTask(getAppContext(), "register_by_fb", this.name + "register_by_fb", 1, false);
            task.params.put("external_token", new Param("external_token"));
            task.params.put("username", new Param("username"));
            registerTask(task);
        }
        {
            FormPostTask task = new FormPostTask(getAppContext(), "register_by_google", this.name + "register_by_google", 1, false);
            task.params.put("external_token", new Param("external_token"));
            task.params.put("username", new Param("username"));
            registerTask(task);
        }
        {
            // Anonymous registration sends no fields of its own; only the request's default
            // parameters go with it.
            FormPostTask task = new FormPostTask(getAppContext(), "register_anonymous", this.name + "register_anonymous", 1, false);
            // Registered with an empty params map, so the task is still known to the dispatcher
            // even though it declares no fields.
            registerTask(task);
        }
        {
            // The identify_anonymous_* endpoints take the same fields as the matching register_*
            // endpoints.
            FormPostTask task = new FormPostTask(getAppContext(), "identify_anonymous_by_email", this.name + "identify_anonymous_by_email", 1, false);
            task.params.put("email", new Param("email"));
            task.params.put("password", new Param("password"));
            task.params.put("username", new Param("username"));
            registerTask(task);
        }
        {
            FormPostTask task = new FormPostTask(getAppContext(), "identify_anonymous_by_fb", this.name + "identify_anonymous_by_fb", 1, false);
            task.params.put("external_token", new Param("external_token"));
            task.params.put("username", new Param("username"));
            registerTask(task);
        }
        {
            FormPostTask task = new FormPostTask(getAppContext(), "identify_anonymous_by_google", this.name + "identify_anonymous_by_google", 1, false);
            task.params.put("external_token", new Param("external_token"));
            task.params.put("username", new Param("username"));
            registerTask(task);
        }
        {
            // The two password logins differ only in the identifier field: this one sends email,
            // the next one username.
            FormPostTask task = new FormPostTask(getAppContext(), "login_by_email", this.name + "login_by_email", 1, false);
            task.params.put("email", new Param("email"));
            task.params.put("password", new Param("password"));
            registerTask(task);
        }
        {
            FormPostTask task = new FormPostTask(getAppContext(), "login_by_username", this.name + "login_by_username", 1, false);
            task.params.put("username", new Param("username"));
            task.params.put("password", new Param("password"));
            registerTask(task);
        }
        {
            // Login by token takes only external_token, without the username that the
            // register_by_* and identify_anonymous_by_* token variants also send.
            FormPostTask task = new FormPostTask(getAppContext(), "login_by_fb", this.name + "login_by_fb", 1, false);
            task.params.put("external_token", new Param("external_token"));
            registerTask(task);
        }
        {
            FormPostTask task = new FormPostTask(getAppContext(), "login_by_google", this.name + "login_by_google", 1, false);
            task.params.put("external_token", new Param("external_token"));
            registerTask(task);
        }
        {
            // Sends the stored refresh token, not the access token.
            FormPostTask task = new FormPostTask(getAppContext(), "refresh_access_token", this.name + "refresh_access_token", 1, false);
            // Unlike the other tasks here, this one is what a token refresh relies on, so its
            // field name must match what the refresh call fills in.
            task.params.put("refresh_token", new Param("refresh_token"));
            registerTask(task);
        }
        {
            // Uses its own field names, old_pass and new_pass, instead of the password key used by
            // the login, register and reset tasks, so the two values can't be mixed up.
            FormPostTask task = new FormPostTask(getAppContext(), "change_password", this.name + "change_password", 1, false);
            task.params.put("old_pass", new Param("old_pass"));
            task.params.put("new_pass", new Param("new_pass"));
            registerTask(task);
        }
        {
            // recover_password and request_new_password each send the same single email field but
            // are registered as separate tasks with separate paths.
            FormPostTask task = new FormPostTask(getAppContext(), "recover_password", this.name + "recover_password", 1, false);
            task.params.put("email", new Param("email"));
            registerTask(task);
        }
        {
            FormPostTask task = new FormPostTask(getAppContext(), "request_new_password", this.name + "request_new_password", 1, false);
            task.params.put("email", new Param("email"));
            registerTask(task);
        }
        {
            // The reset token and the new password are sent together in one request.
            FormPostTask task = new FormPostTask(getAppContext(), "reset_password", this.name + "reset_password", 1, false);
            // Here the new password goes under the plain password key, the same key login_by_email
            // uses, while token carries the reset value.
            task.params.put("token", new Param("token"));
            task.params.put("password", new Param("password"));
            registerTask(task);
        }
    }
}
