/*
 * List adapter that shows one row per ignored username, each with a delete button. RalbeRaFragment
 * owns the contents of items: it refills them, sorts them and invalidates the adapter, and getView
 * reads them by position. Rows are recycled through a view holder kept in the row's tag. Each bind
 * attaches a new UnignoreClickListener holding that row's current username, and that listener
 * opens the remove confirmation.
 */
package app.ralbera;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ignore.IgnoredUser;
import app.ui.ViewInitializer;

import com.zalvarex.memedroidpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of ignored usernames. RalbeRaFragment fills, sorts and invalidates items.
 */
public class RalbeRaAdapter extends android.widget.BaseAdapter {

    public final RalbeRaAdapter.AdapterListener listener;
    /**
     * Public and mutable so the fragment can replace its contents; after changing it, a notify
     * call is needed before the list shows the change.
     */
    public final List<IgnoredUser> items = new ArrayList<IgnoredUser>();

    public RalbeRaAdapter(RalbeRaAdapter.AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the username string, not the IgnoredUser object.
        return this.items.get(position).username;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the username's hash, so a name keeps the same id across reloads and
        // re-sorting.
        return this.items.get(position).username.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        RalbeRaAdapter.IgnoredUserViewHolder holder;

        // Only when there is no row to recycle is a layout inflated and a holder created; recycled
        // rows reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_ignored_user, viewGroup, false);
            holder = new RalbeRaAdapter.IgnoredUserViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RalbeRaAdapter.IgnoredUserViewHolder) convertView.getTag();
        }

        String username = this.items.get(position).username;

        holder.usernameLabel.setText(username);
        // A new listener is needed on every bind because a recycled row may now show a different
        // username.
        holder.deleteButton.setOnClickListener(new UnignoreClickListener(this, username));

        return convertView;
    }

    public final class IgnoredUserViewHolder extends ViewInitializer {

        public TextView usernameLabel;
        public View deleteButton;

        public IgnoredUserViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            // Looks up the row's label and delete button once, so later binds only set text and a
            // click listener.
            this.usernameLabel = (TextView) view.findViewById(R.id.ignored_user_label_username);
            this.deleteButton = view.findViewById(R.id.ignored_user_button_delete);
        }
    }

    /**
     * Has no methods. UnignoreClickListener casts the implementation to RalbeRaFragment.
     */
    public interface AdapterListener {
    }
}
