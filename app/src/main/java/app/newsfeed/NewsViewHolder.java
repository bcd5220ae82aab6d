/*
 * Looks up the child views of one news-feed row once, so that renderers and click listeners can
 * reach the text, date, action button, divider, content area and thumbnail directly.
 */
package app.newsfeed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.memedroidpro.R;

public final class NewsViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public TextView text;
    public TextView date;
    public TextView actionButton;
    public View divider;
    public View contentContainer;
    public View thumbnailContainer;

    public NewsViewHolder(View rootView) {
        super(rootView);
        thumbnail = (ImageView) rootView.findViewById(R.id.row_newsfeed_thumbnail);
        // The thumbnail container is the thumbnail ImageView itself, so a click listener a
        // renderer attaches to the container fires on taps on the image.
        thumbnailContainer = thumbnail;
        text = (TextView) rootView.findViewById(R.id.row_newsfeed_text1);
        date = (TextView) rootView.findViewById(R.id.row_newsfeed_date);
        actionButton = (TextView) rootView.findViewById(R.id.row_newsfeed_button_action);
        divider = rootView.findViewById(R.id.row_newsfeed_row_divider);
        contentContainer = rootView.findViewById(R.id.row_newsfeed_container_content);
    }
}
