/*
 * RecyclerView adapter that lists stats as title and value rows. It keeps only the stats whose
 * dirty flag is set and formats each value by kind.
 */
package app.stats2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.memedroidpro.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.stats.model.Stat;

public class StatsAdapter extends RecyclerView.Adapter {

    public final List<Stat> items = new ArrayList<>();

    /**
     * Replaces the whole list with the dirty stats and then signals a full data change. Inside
     * this method, items is the parameter, which hides the field, so the lock is taken on the
     * incoming collection.
     */
    public void setItems(Collection<Stat> items) {

        synchronized (items) {
            this.items.clear();
            for (Stat stat : items) {

                if (stat.dirty)
                    this.items.add(stat);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        StatViewHolder h = (StatViewHolder) holder;
        Stat stat = items.get(position);

        // The value below is checked in order: a best-week position below 0 or above 5000 shows
        // "-"; then type 2 shows yes or no; then type 1 or either ratio stat shows a percent sign,
        // so VOTE_RATIO_IN_COMMENTS at 75 gives "75%"; anything else shows the plain number.
        h.title.setText(stat.initialValue);

        // type 2 is shown as yes/no, type 1 as a percentage
        h.value.setText(
                (stat.id == StatType.RANKING_BEST_WEEK_POSITION.id && (stat.getEffectiveValue() < 0 || stat.getEffectiveValue() > 5000)) ?
                        "-"
                        : (stat.type == 2 ?
                        h.itemView.getContext().getString(stat.getEffectiveValue() > 0 ?
                                R.string.yes : R.string.no)
                        : (stat.type == 1 || stat.id == StatType.UPLOADS_POSITIVE_RATIO.id || stat.id == StatType.VOTE_RATIO_IN_COMMENTS.id  ?
                        stat.getEffectiveValue() + "%" :
                        String.valueOf(stat.getEffectiveValue())))
        );

        holder.itemView.setSoundEffectsEnabled(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null root, the attach flag has no effect, and the inflated row is returned
        // unattached.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_stat, null, true);

        return new StatViewHolder(view);
    }

    /**
     * Looks up the title and value views once per row, so binding does not search for them again.
     */
    public static class StatViewHolder extends RecyclerView.ViewHolder {

        public TextView title, value;

        public StatViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.stat_title);
            value = itemView.findViewById(R.id.stat_value);
        }
    }
}
