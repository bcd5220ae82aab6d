/*
 * Binds ranking entries into row_ranking rows for the RecyclerView, and can also bind the current
 * user's row into another ViewGroup for pinning. The presenter replaces items and sets
 * selectedPosition, and the fragment's header and footer read both. Each row shows rank, change,
 * score, name, avatar and flag, with colors chosen from the entry, and passes clicks to the
 * listener.
 */
package app.ranking.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.load.AppImageLoader;
import app.image.load.ImageRequest;
import app.image.load.PicassoRequest;
import app.ranking.load.model.RankingEntry;
import app.ui.listing.MemeUtils;

import com.zalvarex.memedroidpro.R;

import java.util.ArrayList;
import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter {

    /**
     * The presenter fills this directly and must call notifyDataSetChanged afterwards.
     */
    public final List<RankingEntry> items = new ArrayList<>();
    public RankingItemListener listener;

    /**
     * Index of the first entry flagged as the current user, or -1 for none; addCurrentUserRow and
     * refreshHeaderFooter both do nothing at -1.
     */
    public int selectedPosition = -1;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        onBindViewHolder((RankingViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    /**
     * Inflates without attaching, so the same method serves RecyclerView rows and the rows that
     * addCurrentUserRow attaches itself.
     */
    public RankingViewHolder createViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ranking, parent, false);
        return new RankingViewHolder(root);
    }

    public void onBindViewHolder(RankingViewHolder holder, final int position) {
        final RankingEntry entry = this.items.get(position);
        Context context = holder.itemView.getContext();
        // The text color follows the entry's rank value, while the badge background follows the
        // adapter position.
        holder.indexLabel.setTextColor(context.getResources().getColor(getIndexTextColorResId(entry)));
        holder.indexLabel.setText(String.valueOf(entry.position));
        holder.indexLabel.setBackgroundDrawable(context.getResources()
                .getDrawable(getIndexBackgroundResId(position)));
        // Picks the positive, negative or neutral icon by the sign of delta; it is placed on the
        // right side of the label.
        int startDrawable = entry.delta > 0 ? R.drawable.icon_ranking_delta_positive
                : entry.delta < 0 ? R.drawable.icon_ranking_delta_negative : R.drawable.icon_ranking_delta_neutral;
        // Traced examples: delta 5 gives "+5", delta -7 gives "-7", delta 1000 gives "+1k", delta
        // 2500 is capped to 1000 and gives "1k+", and delta 0 leaves the text empty.
        String deltaText = "";
        if (entry.delta != 0) {
            int abs = Math.abs(entry.delta);
            String sign;
            if (abs > 1000) {
                abs = 1000;
                sign = "+";
            } else if (entry.delta > 0) {
                deltaText += "+";
                sign = "";
            } else {
                sign = "";
            }

            String intPart = abs < 1000 ? String.valueOf(entry.delta) : String.valueOf(abs / 1000) + "k";
            deltaText = deltaText + intPart + sign;
        }

        holder.deltaLabel.setText(deltaText);
        holder.deltaLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, startDrawable, 0);
        holder.deltaLabel.setTextColor(context.getResources()
                .getColor(getDeltaTextColorResId(entry)));
        holder.scoreLabel.setText(MemeUtils.formatNumber(entry.score));
        holder.usernameLabel.setText(entry.username);
        // The cast requires loadAvatar to return a PicassoRequest; any other request type throws
        // ClassCastException.
        ImageRequest avatarRequest = AppImageLoader.getInstance(context).loadAvatar(entry.avatarUrl);
        ((PicassoRequest) avatarRequest).loadInto(holder.avatarImage, null);
        MemeUtils.loadFlag(holder.countryImage, entry.countryCode);

        // Holders are reused, so other users' rows must be reset to transparent, or a recycled
        // highlighted row would keep its color.
        if (entry.currentUser) {
            holder.itemView.setBackgroundColor(context.getResources()
                    .getColor(R.color.ranking_current_user_highlight_background));
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.itemView.setActivated(entry.currentUser); // the name and score turn dark on the highlight

        // The entry is captured as bound, but the listener is read on each click, so one set after
        // binding still receives clicks; with no listener set, clicks are ignored.
        holder.backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankingItemListener listener = RankingAdapter.this.listener;
                if (listener != null) {
                    listener.onRankingItemClicked(entry);
                }
            }
        });

    }

    /**
     * Builds a fresh row, outside recycling, for the selected entry and appends it to root;
     * callers clear root first so copies do not stack.
     */
    public void addCurrentUserRow(ViewGroup root) {
        if (selectedPosition == -1) {
            return;
        }
        RankingViewHolder viewHolder = createViewHolder(root);
        onBindViewHolder(viewHolder, selectedPosition);
        root.addView(viewHolder.itemView);
    }

    private int getDeltaTextColorResId(RankingEntry entry) {
        if (entry.delta > 0) {
            return R.color.ranking_delta_positive;
        } else if (entry.delta < 0) {
            return R.color.ranking_delta_negative;
        }

        return R.color.ranking_delta_neutral;
    }

    /**
     * Keyed on the rank value: 0 and 1 give gold, 2 silver, 3 bronze and every other value the
     * default.
     */
    private int getIndexTextColorResId(RankingEntry entry) {
        switch (entry.position) {
            case 0:
            case 1:
                return R.color.ranking_gold;
            case 2:
                return R.color.ranking_silver;
            case 3:
                return R.color.ranking_bronze;
            default:
                return R.color.ranking_default;
        }
    }

    /**
     * Keyed on adapter position: the first three rows get gold, silver and bronze backgrounds, and
     * later rows get green.
     */
    private int getIndexBackgroundResId(int position) {
        switch (position) {
            case 0:
                return R.drawable.ranking_position_background_gold;
            case 1:
                return R.drawable.ranking_position_background_silver;
            case 2:
                return R.drawable.ranking_position_background_bronze;
            default:
                return R.drawable.ranking_position_background_green;
        }
    }

    public interface RankingItemListener {

        void onRankingItemClicked(RankingEntry entry);

    }

    /**
     * Looks up each row view once at creation, so binding only sets values.
     */
    public static final class RankingViewHolder extends RecyclerView.ViewHolder {

        public TextView indexLabel;
        public TextView usernameLabel;
        public TextView scoreLabel;
        public TextView deltaLabel;
        public ImageView avatarImage;
        public ImageView countryImage;
        public View backgroundView;

        public RankingViewHolder(View root) {
            super(root);
            this.indexLabel = root.findViewById(R.id.row_ranking_label_index);
            this.usernameLabel = root.findViewById(R.id.row_ranking_label_username);
            this.scoreLabel = root.findViewById(R.id.row_ranking_label_score);
            this.deltaLabel = root.findViewById(R.id.row_ranking_label_delta);
            this.avatarImage = root.findViewById(R.id.row_ranking_image_avatar);
            this.countryImage = root.findViewById(R.id.row_ranking_image_country);
            this.backgroundView = root.findViewById(R.id.row_ranking_container_background);
        }
    }

}
