/*
 * Links each achievement to one StatType and defines its level thresholds, the map from numeric
 * award ids to achievements, and badge images. An award id is a StatType id (a multiple of ten)
 * plus a level digit. The static block registers baseId plus each level index, and fromId rounds
 * an id down to its tens before the lookup. getBadgeDrawable reads the level from the last digit
 * to choose the badge.
 */
package app.stats2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.zalvarex.memedroidpro.R;


public enum Achievement {
    REGISTERED(StatType.REGISTERED),
    ITEMS_VISITED(StatType.ITEMS_VISITED),
    ITEMS_VOTED(StatType.ITEMS_VOTED),
    ITEMS_COMMENTED(StatType.ITEMS_COMMENTED),
    VOTE_RATIO_IN_COMMENTS(StatType.VOTE_RATIO_IN_COMMENTS),
    USE_BETWEEN_12_2(StatType.USE_BETWEEN_12_2),
    USE_BETWEEN_6_8(StatType.USE_BETWEEN_6_8),
    COMMENTS_VOTED(StatType.COMMENTS_VOTED),
    MAX_CONSECUTIVE_VISITES(StatType.MAX_CONSECUTIVE_VISITES),
    ITEMS_DOWNLOADED(StatType.ITEMS_DOWNLOADED),
    APP_SHARES(StatType.APP_SHARES),
    VISITS_ON_SHARED_ITEMS(StatType.VISITS_ON_SHARED_ITEMS),
    PRO_VERSION(StatType.PRO_VERSION),
    CATCH_THE_TROLL(StatType.CATCH_THE_TROLL),
    CATCH_THE_FOREVERALONE(StatType.CATCH_THE_FOREVERALONE),
    CATCH_THE_NINJA(StatType.CATCH_THE_NINJA),
    UPLOADS_SUBMITED(StatType.UPLOADS_SUBMITED),
    UPLOADS_PUBLISHED(StatType.UPLOADS_PUBLISHED),
    UPLOADS_MODERATED(StatType.UPLOADS_MODERATED),
    UPLOADS_POSITIVE_RATIO(StatType.UPLOADS_POSITIVE_RATIO),
    FOLLOWERS(StatType.FOLLOWERS),
    RANKING_BEST_WEEK_POSITION(StatType.RANKING_BEST_WEEK_POSITION),
    RANKING_COUNT_TOP_WEEK(StatType.RANKING_COUNT_TOP_WEEK),;

    /**
     * Filled once when the class loads, with keys from baseId to baseId+levelCount-1; for example
     * ITEMS_VISITED, with base 200 and five thresholds, gets keys 200 to 204.
     */
    public static SparseArray<Achievement> byId = new SparseArray<>();

    static {

        for (Achievement achievement : Achievement.values()) {
            for (int i = 0; i < achievement.levelCount(); i++) {
                byId.put(achievement.baseId + i, achievement);
            }
        }
    }

    public final StatType[] levels;
    public final int baseId;

    private Achievement(StatType... types) {
        this.levels = types;
        // Every constant here passes exactly one type, so baseId is that StatType's id; the 0 only
        // applies when there is not exactly one type.
        this.baseId = types.length == 1? types[0].id : 0;
    }


    public int levelCount() {

        StatType type = levels[0];
        // The number of levels equals the number of thresholds: five for the stats listed in
        // thresholds(), including APP_SHARES with its five zeros, and one for the rest.
        return thresholds().length;
    }

    public static Drawable getBadgeDrawable(Resources resources, app.stats.model.Achievement award) {

        //get the level from id. ids end in level
        int level = award.id % 10,
                id = award.id;

        Achievement knownAchievement = Achievement.fromId(id);
        // An award is marked as mocked when its achievement is known and the level digit is not
        // below its level count; for example REGISTERED has one level, so id 101 gives 1 <= 1,
        // mocked, and level 1 < 5 picks the level-4 badge. Unknown ids are never mocked.
        boolean mocked = knownAchievement != null? knownAchievement.levelCount() <= id % 10 : false;

        int badgeId;

        if (mocked) {

            if (level < 5)
                badgeId = R.drawable.achievement_badge_level4;
            else
                badgeId = R.drawable.achievement_badge_level5;
        } else {

            // Levels 1 to 5 map to their own badge, and a level digit of 0 or above 5 falls back
            // to the level-1 badge.
            switch (level) {

                case 1:
                    badgeId = R.drawable.achievement_badge_level1;
                    break;

                case 2:
                    badgeId = R.drawable.achievement_badge_level2;
                    break;

                case 3:
                    badgeId = R.drawable.achievement_badge_level3;
                    break;

                case 4:
                    badgeId = R.drawable.achievement_badge_level4;
                    break;

                case 5:
                    badgeId = R.drawable.achievement_badge_level5;
                    break;

                default:
                    badgeId = R.drawable.achievement_badge_level1;
            }
        }

        return resources.getDrawable(badgeId);
    }

    public static Achievement fromId(int achievementId) {
        // Integer division drops the level digit, so 203/10*10 = 200; ids whose tens were never
        // registered return null.
        return byId.get((achievementId/10)*10);
    }

    public int[] thresholds() {

        StatType type = levels[0];
        // Only the first StatType decides the thresholds.
        switch (type) {

            case ITEMS_VISITED:
                return new int[] {100, 500, 1500, 5000, 100000};

            case ITEMS_VOTED:
                return new int[] {50, 250, 750, 2500, 20000};

            case ITEMS_COMMENTED:
                return new int[] {10, 50, 150, 300, 1000};

            case VOTE_RATIO_IN_COMMENTS:
                return new int[] {60, 70, 80, 90, 95};

            case COMMENTS_VOTED:
                return new int[] {10, 50, 200, 600, 3000};

            case MAX_CONSECUTIVE_VISITES:
                return new int[] {7, 15, 30, 60, 100};

            case ITEMS_DOWNLOADED:
                return new int[] {1, 5, 10, 100, 200};

            case APP_SHARES:
                return new int[5];

            case VISITS_ON_SHARED_ITEMS:
                return new int[] {1, 10, 30, 50, 100};

            case UPLOADS_SUBMITED:
                return new int[] {1, 10, 50, 100, 250};

            case UPLOADS_PUBLISHED:
                return new int[] {1, 10, 50, 100, 150};

            case UPLOADS_MODERATED:
                return new int[] {50, 250, 500, 1500, 3000};

            case UPLOADS_POSITIVE_RATIO:
                return new int[] {60, 70, 80, 90, 95};

            case FOLLOWERS:
                return new int[] {5, 50, 500, 1500, 2000};

            case RANKING_BEST_WEEK_POSITION:
                // These thresholds run downward from 1000 to 1, unlike all the other lists, which
                // rise.
                return new int[] {1000, 100, 50, 10, 1};

            case RANKING_COUNT_TOP_WEEK:
                return new int[] {1, 3, 5, 10, 30};

            default:
                // Stats not listed above, such as REGISTERED, PRO_VERSION and the CATCH_THE_
                // types, get one level.
                return new int[1];
        }
    }
}
