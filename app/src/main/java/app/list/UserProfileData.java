/*
 * Plain holder for a user profile as parsed from the server, with stats, follow state and level
 * progress. The only logic is the level check and the derivation of a thumbnail URL from the
 * avatar URL.
 */
package app.list;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import app.util.ListUtils;

public class UserProfileData {
    public String displayName;

    public String avatarUrl;

    public String statusText;

    public int rank;

    public boolean following;

    public int followersCount;

    /**
     * True once points reach the threshold: 120 current against 100 needed gives true, and 99
     * gives false.
     */
    public boolean isLevelComplete() {
        return currentPoints >= nextLevelPoints;
    }

    public int currentPoints;

    public int nextLevelPoints;

    public String countryCode;

    public int feedType;

    public List<Pair<Integer, Float>> levelHistory = new ArrayList<>();

    public int followingCount;

    public String getAvatarThumbnailUrl() {
        final String avatarUrl = this.avatarUrl;

        if (avatarUrl != null) {
            final int extIndex = avatarUrl.lastIndexOf('.');
            String thumb = avatarUrl;
            // The URL counts as having an extension only if its last dot is at most five
            // characters from the end, so ".jpeg" and ".png" qualify. A URL whose last dot sits
            // far back, say in the host name, is returned unchanged.
            if (extIndex != -1 && (avatarUrl.length() - extIndex <= 5)) {
                // The builder already holds everything before the dot plus "_thumb_s", and the
                // tail from the dot onward is passed along with it.
                thumb = ListUtils.appendSubstring(avatarUrl, extIndex, avatarUrl.length(),
                        new StringBuilder().append(avatarUrl.substring(0, extIndex)).append("_thumb_s")
                );
            }
            return thumb;
        } else {
            return null;
        }
    }
}
