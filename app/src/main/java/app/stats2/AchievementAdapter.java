/*
 * Lists achievement levels in a RecyclerView. setItems filters a collection down to the levels
 * that are first levels or whose parent is unlocked, and onBindViewHolder fills each row's badge,
 * icon, title and progress bar from the kept Achievement. Rows are inflated from row_achievement,
 * and their views are looked up once in AchievementViewHolder.
 */
package app.stats2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.memedroidpro.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.stats.model.Achievement;

/**
 * One row per achievement level that is reached or next: a level shows once the level below it
 * (its parent) is unlocked. Each row has the badge for the level, the icon, the title and the
 * progress towards it.
 */
public class AchievementAdapter extends RecyclerView.Adapter {

    public final List<Achievement> items = new ArrayList<>();
    public Listener listener;

    /**
     * Rebuilds the list from scratch in the input's iteration order. For example, with levels 1 to
     * 3 and only level 1 unlocked, the rows are levels 1 and 2.
     */
    public void setItems(Collection<Achievement> items) {
        synchronized (items) {
            this.items.clear();
            for (Achievement achievement : items) {
                if (achievement.parentAchievement == null || achievement.parentAchievement.isUnlocked()) {
                    this.items.add(achievement);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_achievement, parent, false);
        return new AchievementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AchievementViewHolder h = (AchievementViewHolder) holder;
        Achievement achievement = items.get(position);

        h.badge.setImageDrawable(app.stats2.Achievement.getBadgeDrawable(h.itemView.getResources(), achievement));
        // priority carries a drawable resource id, which StatsBuilder sets to the achievement
        // icon. When it is 0 the icon is cleared, so a recycled row does not keep an earlier
        // image.
        if (achievement.priority != 0) {
            h.icon.setImageResource(achievement.priority);
        } else {
            h.icon.setImageDrawable(null);
        }
        // unlockOrder carries a string resource id for the title, so the resource overload of
        // setText is used.
        h.title.setText(achievement.unlockOrder);
        h.progress.setMax(100);
        // progress is scaled against a max of 100, so for example 0.456 rounds to 46.
        h.progress.setProgress(Math.round(achievement.progress * 100));
        // Locked levels are dimmed.
        h.itemView.setAlpha(achievement.isUnlocked() ? 1f : 0.5f);
    }

    /** The fragment showing the list. */
    public interface Listener {
    }

    public static class AchievementViewHolder extends RecyclerView.ViewHolder {

        public final ImageView badge, icon;
        public final TextView title;
        public final ProgressBar progress;

        public AchievementViewHolder(View itemView) {
            super(itemView);
            badge = itemView.findViewById(R.id.achievement_badge);
            icon = itemView.findViewById(R.id.achievement_icon);
            title = itemView.findViewById(R.id.achievement_title);
            progress = itemView.findViewById(R.id.achievement_progress);
        }
    }
}
