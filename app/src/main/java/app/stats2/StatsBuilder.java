/*
 * Fills a StatsContainer with the app's stat and achievement definitions, taken from the StatType
 * and Achievement enums. build first registers one Stat per StatType, with its title, type and
 * mode from the three static lookups. It then walks every achievement kind and chains one award
 * per threshold onto that kind's stat, adding each award both to the stat's list and to the
 * container's map. The second pass reads stats back from the container, so the two loops must run
 * in this order. service is only stored here.
 */
package app.stats2;

import com.zalvarex.memedroidpro.R;

import app.stats.StatsService;
import app.stats.model.AchievementListener;
import app.stats.model.Stat;
import app.stats.model.StatsContainer;

/**
 * Defines the stats and achievements. Every StatType gets a Stat (title string in initialValue);
 * every stats2.Achievement gets one award per threshold, ids baseId + level (1-based), each level's
 * parent the level below, title string in unlockOrder, icon drawable in priority and 10 points per
 * level in repeatCount. Stats with achievements are the ones shown (dirty).
 */
public class StatsBuilder {

    public final StatsService service;

    public StatsBuilder(StatsService service) {
        this.service = service;
    }

    /**
     * listener is passed to every award's constructor; container is changed in place and nothing
     * is returned.
     */
    public void build(StatsContainer container, AchievementListener listener) {
        for (StatType type : StatType.values()) {
            Stat stat = new Stat(type.id);
            stat.initialValue = titleOf(type);
            stat.type = typeOf(type);
            stat.mode = modeOf(type);
            if (type == StatType.RANKING_BEST_WEEK_POSITION) {
                // Lower is better; positions past 5000 (and the start value) count as none.
                stat.direction = 1;
                stat.maxValue = 5000;
                stat.rawValue = Integer.MAX_VALUE;
            }
            // Stats are keyed by id, so two types sharing an id would leave only the later Stat.
            container.stats.put(stat.id, stat);
        }

        for (Achievement kind : Achievement.values()) {
            // The stat is found by the id of the kind's first level and must already have been put
            // in the container by the loop above.
            Stat stat = container.getStat(kind.levels[0].id);
            stat.dirty = true;
            int[] thresholds = kind.thresholds();
            app.stats.model.Achievement parent = null;
            // Worked example: thresholds {10, 50, 100} with baseId 200 give awards 201, 202 and
            // 203. Their thresholds are 10, 50 and 100, goalCount is 3, repeatCount is 10, 20 and
            // 30, and the parents are none, 201 and 202. AchievementAdapter then shows 202 only
            // once 201 is unlocked.
            for (int level = 1; level <= thresholds.length; level++) {
                app.stats.model.Achievement award = new app.stats.model.Achievement(kind.baseId + level, listener);
                award.stat = stat;
                award.threshold = thresholds[level - 1];
                award.currentValue = thresholds[level - 1];
                award.goalCount = thresholds.length;
                // The stat's title resource is reused as each level's title, so every level of a
                // kind shows the same title.
                award.unlockOrder = stat.initialValue;
                award.priority = R.drawable.achievement_icon;
                award.repeatCount = 10 * level;
                award.parentAchievement = parent;
                // Ratios can fall back below a threshold.
                award.revocable = kind == Achievement.VOTE_RATIO_IN_COMMENTS || kind == Achievement.UPLOADS_POSITIVE_RATIO;
                stat.achievements.add(award);
                container.achievements.put(award.id, award);
                // Each award becomes the parent of the next, forming a chain from level 1 upward.
                parent = award;
            }
        }
    }

    /** 2: yes/no stats. */
    public static int typeOf(StatType type) {
        // Only 0 or 2 come out of this lookup, and build stores the result in Stat.type.
        switch (type) {
            case REGISTERED:
            case USE_BETWEEN_12_2:
            case USE_BETWEEN_6_8:
            case PRO_VERSION:
            case CATCH_THE_TROLL:
            case CATCH_THE_FOREVERALONE:
            case CATCH_THE_NINJA:
            case APP_INSTALLED_BOXPURSUIT:
                return 2;
            default:
                return 0;
        }
    }

    /** 1: counted here and sent as increments; 2: set here and sent as values; 0: server only. */
    public static int modeOf(StatType type) {
        switch (type) {
            case ITEMS_VISITED:
            case ITEMS_VOTED:
            case COMMENTS_VOTED:
            case ITEMS_DOWNLOADED:
            case APP_SHARES:
            case UPLOADS_SUBMITED:
                return 1;
            case USE_BETWEEN_12_2:
            case USE_BETWEEN_6_8:
            case CONSECUTIVE_VISITES:
            case MAX_CONSECUTIVE_VISITES:
            case CATCH_THE_TROLL:
            case CATCH_THE_FOREVERALONE:
            case CATCH_THE_NINJA:
            case APP_INSTALLED_BOXPURSUIT:
                return 2;
            default:
                return 0;
        }
    }

    public static int titleOf(StatType type) {
        // Returns a string resource id that build stores in Stat.initialValue. Any type not named
        // in a case gets the stat_ranking_count_top_week title through default.
        switch (type) {
            case REGISTERED: return R.string.stat_registered;
            case ITEMS_VISITED: return R.string.stat_items_visited;
            case ITEMS_VOTED: return R.string.stat_items_voted;
            case ITEMS_COMMENTED: return R.string.stat_items_commented;
            case VOTE_RATIO_IN_COMMENTS: return R.string.stat_vote_ratio_in_comments;
            case USE_BETWEEN_12_2: return R.string.stat_use_between_12_2;
            case USE_BETWEEN_6_8: return R.string.stat_use_between_6_8;
            case COMMENTS_VOTED: return R.string.stat_comments_voted;
            case CONSECUTIVE_VISITES: return R.string.stat_consecutive_visits;
            case MAX_CONSECUTIVE_VISITES: return R.string.stat_max_consecutive_visits;
            case ITEMS_DOWNLOADED: return R.string.stat_items_downloaded;
            case APP_SHARES: return R.string.stat_app_shares;
            case VISITS_ON_SHARED_ITEMS: return R.string.stat_visits_on_shared_items;
            case PRO_VERSION: return R.string.stat_pro_version;
            case CATCH_THE_TROLL: return R.string.stat_catch_the_troll;
            case CATCH_THE_FOREVERALONE: return R.string.stat_catch_the_foreveralone;
            case CATCH_THE_NINJA: return R.string.stat_catch_the_ninja;
            case APP_INSTALLED_BOXPURSUIT: return R.string.stat_app_installed_boxpursuit;
            case UPLOADS_SUBMITED: return R.string.stat_uploads_submitted;
            case UPLOADS_PUBLISHED: return R.string.stat_uploads_published;
            case UPLOADS_MODERATED: return R.string.stat_uploads_moderated;
            case UPLOADS_POSITIVE_RATIO: return R.string.stat_uploads_positive_ratio;
            case FOLLOWERS: return R.string.stat_followers;
            case RANKING_BEST_WEEK_POSITION: return R.string.stat_ranking_best_week_position;
            default: return R.string.stat_ranking_count_top_week;
        }
    }
}
