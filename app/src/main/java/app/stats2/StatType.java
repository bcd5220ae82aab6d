/*
 * Gives each tracked statistic a fixed numeric id and a reverse lookup from id to type, using a
 * table built when the class loads. All the ids are multiples of ten, which lets Achievement add a
 * level digit to form award ids.
 */
package app.stats2;

import android.util.SparseArray;

public enum StatType {
    REGISTERED(100),
    ITEMS_VISITED(200),
    ITEMS_VOTED(300),
    ITEMS_COMMENTED(400),
    VOTE_RATIO_IN_COMMENTS(500),
    USE_BETWEEN_12_2(600),
    USE_BETWEEN_6_8(610),
    COMMENTS_VOTED(700),

    CONSECUTIVE_VISITES(1600),
    MAX_CONSECUTIVE_VISITES(1700),
    ITEMS_DOWNLOADED(900),
    APP_SHARES(1000),
    VISITS_ON_SHARED_ITEMS(1100),
    PRO_VERSION(1200),
    CATCH_THE_TROLL(1300),
    CATCH_THE_FOREVERALONE(1310),
    CATCH_THE_NINJA(1320),

    APP_INSTALLED_BOXPURSUIT(2000),

    UPLOADS_SUBMITED(3000),
    UPLOADS_PUBLISHED(3100),
    UPLOADS_MODERATED(3200),
    UPLOADS_POSITIVE_RATIO(3300),
    FOLLOWERS(3500),
    RANKING_BEST_WEEK_POSITION(3600),
    RANKING_COUNT_TOP_WEEK(3700);

    public static SparseArray<StatType> byId = new SparseArray<>();

    static {

        for (StatType type : values()) {
            byId.put(type.id, type);
        }
    }

    public final int id;

    private StatType(int id) {
        this.id = id;
    }

    /**
     * Exact match only: an id with a level digit, such as 201, returns null.
     */
    public static StatType fromId(int statId) {
        return byId.get(statId);
    }
}
