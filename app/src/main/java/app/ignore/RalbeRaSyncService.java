/*
 * Builds and sends the single form-post request that uploads ignore-list changes and downloads one
 * page of the server's list.
 */
package app.ignore;

import app.auth.session.AuthApi;
import app.main.AuthenticatedClient;
import net.rentarex.FormPostTask;
import net.rentarex.Param;
import net.rentarex.Request;
import net.rentarex.RequestTask;

public class RalbeRaSyncService extends AuthenticatedClient {

	private static final String REQ_IGNORED_USERS = "sync_ignored_users";
	private static final String PARAM_VERSION = "version";
	private static final String PARAM_TO_ADD = "to_add";
	private static final String PARAM_TO_DELETE = "to_delete";
	private static final String PARAM_OFFSET = "offset";
	private static final String PARAM_QUANTITY = "quantity";

	public RalbeRaSyncService(String baseUrl, AuthApi session) {
		super(baseUrl, session);
		// Registers the request under its name, posting to this client's name followed by the
		// request name, and declares a version parameter.
		RequestTask task = new FormPostTask(this.getAppContext(), REQ_IGNORED_USERS, this.name + REQ_IGNORED_USERS, 1, false);
		Param param = new Param(PARAM_VERSION);
		task.params.put(PARAM_VERSION, param);
		this.registerTask(task);
	}

	public SyncResponse sendSyncRequest(SyncResponse ralbeRaSyncResponse, String toAdd,
			String toDelete, int version, int offset, int quantity) {
		// Versions of 0 or below, including the -1 and -2 sentinels, are sent as 0; paging calls
		// pass null for the add and delete lists.
		Request request = new Request(REQ_IGNORED_USERS, 1)
				.addParam(PARAM_VERSION, version > 0 ? version : 0)
				.addParam(PARAM_TO_ADD, toAdd)
				.addParam(PARAM_TO_DELETE, toDelete)
				.addParam(PARAM_OFFSET, offset)
				.addParam(PARAM_QUANTITY, quantity);
		return this.sendRequest(ralbeRaSyncResponse, request);
	}
}
