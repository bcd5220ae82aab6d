/*
 * Tracks how far one achievement is toward completion against a Stat. updateProgress turns the
 * stat's bounds, the target held in currentValue and the stat's effective value into a fraction
 * from 0 to 1, then sets or clears awardDate. Stat.updateAchievements calls it for each locked
 * achievement. When an award happens with notification enabled, an AwardToast is posted to the
 * shared executor's handler.
 */
package app.stats.model;

import app.context.ValueHolder;
import app.executor.ExecutorProvider;
import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;
import app.stats2.AwardToast;
import app.stats2.UsageTracker;

import java.util.Date;

public class Achievement extends ValueHolder<Integer> {

    public int unlockOrder;
    public Achievement parentAchievement;

    public int currentValue;
    public int goalCount;
    public float progress;
    public boolean revocable;

    public Date awardDate;
    public final AchievementListener listener;
    public Stat stat;
    public int threshold;

    public Achievement(Integer id, AchievementListener listener) {
        super(id);
        this.listener = listener;
    }

    public int repeatCount;
    public int priority;
    public void updateProgress(boolean showNotification) {
        float result = 0;
        if (stat != null) {
            int goal = currentValue;
            long statMax = stat.getMax();
            long statMin = stat.getMin();
            long goalAdjusted = goal;

            // direction 2: progress runs from the stat's minimum up to the goal
            boolean usesMax = true;
            if (stat.direction != 2) {
                usesMax = false;
            }
            // Span from the fixed bound to the target: goal minus minimum for direction 2,
            // otherwise maximum minus goal.
            long numerator = usesMax ? goalAdjusted - statMin : statMax - goalAdjusted;

            if (stat.direction == 2) {
                statMax = stat.getEffectiveValue();
            } else {
                statMin = stat.getEffectiveValue();
            }
            // For direction 2, with min 0, target 10 and effective 5, this gives 5/10 = 0.5;
            // otherwise, with max 100, target 20 and effective 60, it gives (100-60)/(100-20) =
            // 0.5.
            float diff = statMax - statMin;
            // A zero span would divide by zero, so progress becomes all or nothing, depending on
            // whether the effective value lies strictly beyond the fixed bound.
            if (numerator == 0) {
                result = diff > 0 ? 1 : 0;
            } else {
                result = diff / numerator;
                if (result > 1) result = 1;
                if (result < 0) result = 0;
            }
        }

        this.progress = result;
        // The date is set only on the first crossing, so repeated updates at full progress neither
        // restamp it nor post the toast again.
        if (this.progress >= 1 && awardDate == null) {
            awardDate = new Date();
            if (showNotification && listener != null) {
                // The listener must be a UsageTracker here, or the cast throws ClassCastException.
                UsageTracker tracker = (UsageTracker) listener;
                TaskExecutor executor = TaskExecutors.instance;
                AwardToast toast = new AwardToast(tracker, this);
                ((ExecutorProvider) executor).handler.post(toast);
            }
        } else if (this.progress < 1 && this.awardDate != null && revocable) {
            // Only revocable achievements lose their award when progress falls back below 1.
            this.awardDate = null;
        }
    }

    public boolean isUnlocked() {
        return awardDate != null;
    }

}
