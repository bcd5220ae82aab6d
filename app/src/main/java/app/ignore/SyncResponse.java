/*
 * Parses a sync reply. After the base class reads the common fields, a successful reply yields the
 * server's username set, its version, and whether the client was already current.
 */
package app.ignore;

import java.util.HashSet;
import java.util.Set;

import app.ui2.ConcreteScreen;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"TypeParameterUnusedInFormals", "ConstantConditions"})
public class SyncResponse extends ConcreteScreen {

	public Set<String> ralbeRa;
	public boolean clientUpToDate;
	public int version;

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// These fields are filled only on success. Otherwise ralbeRa stays null and version
		// stays 0.
		super.parseJson(json);
		if (this.isOk()) {
			ralbeRa = parseRalbeRa(json);
		}
		if (this.isOk()) {
			// Absent keys give 0 and false.
			this.version = json.optInt("version");
			this.clientUpToDate = json.optBoolean("client_up_to_date");
		}
	}

	public final Set parseRalbeRa(JSONObject json) {
		try {
			HashSet<String> response = new HashSet();
			// A missing or null key gives an empty set, and duplicate names collapse.
			if (!json.isNull("ignored_users")) {
				JSONArray array = json.getJSONArray("ignored_users");
				int i = 0;
				while (i < array.length()) {
					response.add(array.getString(i));
					++i;
				}

			}
			return response;
		} catch (Throwable x) {
			// Rethrows JSON errors unchanged as unchecked exceptions.
			throw sneakyThrow(x);
		}
	}

	// The generic cast is erased, so checked exceptions pass through undeclared.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
