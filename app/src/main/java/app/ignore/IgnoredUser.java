/*
 * Wraps a username as an ignore-list entry whose equality ignores case, so sets of entries
 * collapse names that differ only in case; ordering stays case-sensitive through String.compareTo.
 */
package app.ignore;

public class IgnoredUser implements Comparable {
    public final String username;

    public IgnoredUser(String username) {
        this.username = username;
    }

    @Override
    public int compareTo(Object other) {
        return this.username.compareTo(((IgnoredUser)other).username);
    }

    @Override
    public boolean equals(Object object) {
        // Any argument that is not an IgnoredUser, or a null username on this side, yields false.
        boolean b = object instanceof IgnoredUser;
        String s = null;
        if(b) {
            s = ((IgnoredUser)object).username;
            String s1 = this.username;
            if(s1 != null && s1.equalsIgnoreCase(s)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        return app.util.ListUtils.hashIgnoreCase(this.username);
    }
}
