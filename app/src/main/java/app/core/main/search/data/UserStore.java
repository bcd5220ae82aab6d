/*
 * Keeps up to ten recent users in SharedPreferences as a single JSON string,
 * {"users":[{"username":...,"avatar":...}]}, and caches the parsed list in memory. getUsers loads
 * lazily: it parses the stored string once and keeps the result in users. addRecentUser updates
 * the cached list under the object lock and writes the whole list back with saveUsers. All access
 * to the users field happens while holding this object's lock.
 */
package app.core.main.search.data;

import android.content.SharedPreferences;

import app.core.main.search.model.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserStore {

    public final SharedPreferences prefs;
    /**
     * Null until first loaded; after that it is the in-memory copy of the stored list.
     */
    public List<User> users;

    public UserStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Once the list is loaded, this method returns a new ArrayList copy, so callers' edits do not
     * reach the cache.
     */
    public List<User> getUsers() {
        synchronized (this) {
            if (users != null) {
                List<User> copy = new ArrayList<>(users);
                return copy;
            }
        }

        // Preferences are read outside the lock. The second check below then keeps the first
        // finished load if two threads race.
        String data = prefs.getString("rsds_HnIm(jk8j7Hg6D", null);

        synchronized (this) {
            if (users == null) {
                List<User> propertyNames = new ArrayList<>();

                try {
                    // A missing key leaves the list empty rather than failing.
                    if (data != null) {
                        JSONObject json = new JSONObject(data);
                        JSONArray jsonArr = json.getJSONArray("users");


                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject node = jsonArr.getJSONObject(i);

                            String userName = node.getString("username");
                            // A missing or JSON-null avatar reads back as a Java null.
                            String avatar = node.isNull("avatar") ? null : node.getString("avatar");

                            User user = new User(userName, avatar);
                            propertyNames.add(user);
                        }
                    }

                } catch (JSONException e) {
                }

                users = propertyNames;
            }

            return users;
        }
    }

    /**
     * Every call rewrites the whole stored string, so the list given here replaces what was
     * stored.
     */
    public final void saveUsers(List<User> users) {
        String result;

        JSONObject json = new JSONObject();

        try {
            JSONArray jsonArr = new JSONArray();

            for (User user : users) {
                JSONObject node = new JSONObject();

                try {
                    node.put("username", user.username);
                    // org.json drops the key when the value is null, and getUsers then reads it
                    // back as null through isNull.
                    node.put("avatar", user.avatarUrl);
                } catch (JSONException e) {
                }

                jsonArr.put(node);
            }

            json.put("users", jsonArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        result = json.toString();

        // apply() writes in the background; the in-memory list is updated separately by the
        // caller.
        prefs.edit().putString("rsds_HnIm(jk8j7Hg6D", result).apply();
    }

    /**
     * Holding the lock across the read, edit and save keeps two concurrent adds from losing each
     * other's entry.
     */
    public void addRecentUser(User user) {
        synchronized (this) {
            List<User> oldUsers = getUsers();

            // An equal entry already in the list is removed first, so the user moves to the front
            // instead of appearing twice.
            oldUsers.remove(user);
            oldUsers.add(0, user);

            // With ten users stored, adding a new one makes eleven. Only the first ten are kept,
            // so the oldest, at the end, is dropped.
            if (oldUsers.size() > 10) {
                oldUsers.retainAll(oldUsers.subList(0, 10));
            }

            saveUsers(oldUsers);
            users = oldUsers;
        }
    }

}
