/*
 * Shows the chat room list. createPresenter wires a FeedPresenter to the app component's
 * repository, executors, event source and error texts, and the presenter then pushes rooms,
 * loading state and errors back through the FeedView methods here. RoomsAdapter copies each pushed
 * list and binds one row per room. Scrolling to the last row asks the presenter for another page,
 * and a tap opens the room through the presenter's launcher.
 */
package app.chat.rooms.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.cache.model2.CacheItem;
import app.cache.tasks.EntryLoader;
import app.chat.launch.ChatLauncher;
import app.mvp.fragment.MvpFragment;
import app.mvp.fragment.ViewHolder;

import b.f.m.factories.AppComponent;
import b.f.m.factories.ComponentHolder;

import com.squareup.picasso.Picasso;
import com.zalvarex.memedroidpro.R;

/**
 * The list of chat rooms (one per conversation), newest message first; rooms with unread messages
 * are in bold. A tap opens the room; more rooms load when scrolling to the end.
 */
public class ChatRoomsFragment extends MvpFragment<FeedPresenter, ViewHolder> implements FeedPresenter.FeedView {

    /**
     * This is null until bindContext runs, and showSummary drops its toast while it is null.
     */
    public Context context;
    public final RoomsAdapter adapter = new RoomsAdapter();

    @Override
    public void bindContext(Context attached) {
        this.context = attached;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_rooms;
    }

    @Override
    public FeedPresenter createPresenter() {
        // The application object must implement ComponentHolder, or this cast throws
        // ClassCastException.
        final AppComponent component = ((ComponentHolder) requireActivity().getApplication()).getAppComponent();
        final FeedPresenter feedPresenter = new FeedPresenter(
                new EntryLoader(component.backgroundExecutor(), component.callbackExecutor(), component.chatRoomRepository()),
                component.chatEventSource(), component.provideErrorMessageProvider(),
                new ChatLauncher(requireActivity()), new RefreshTimer());
        // The view is set here because FeedPresenter.initialize throws "Missing UI" when no view
        // is assigned.
        feedPresenter.view = this;
        return feedPresenter;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final RecyclerView list = view.findViewById(R.id.chat_rooms_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // With 20 rows, reaching index 19 meets 19 >= 20 - 1 and requests a page. Repeated
                // scroll events are absorbed by loadNextPage's loading and endReached guard.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    presenter.loadNextPage();
                }
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showLoading(boolean loading) {
        // Loading updates that arrive while no view holder exists are dropped.
        if (viewHolder != null) {
            viewHolder.rootView.findViewById(R.id.chat_rooms_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        // The empty state reuses showEmptySummary with a fixed text.
        showEmptySummary(getString(R.string.chat_rooms_empty));
    }

    @Override
    public void showSummary(String summary) {
        if (context != null) {
            Toast.makeText(context, summary, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showEmptySummary(String summary) {
        // The text view is shown here and hidden again by showItems once rows arrive.
        if (viewHolder != null) {
            final TextView empty = viewHolder.rootView.findViewById(R.id.chat_rooms_empty);
            empty.setText(summary);
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showItems(List<FeedItem> items) {
        // An empty list leaves the empty text as it is; publishItems follows an empty push with
        // showEmpty.
        if (viewHolder != null && !items.isEmpty()) {
            viewHolder.rootView.findViewById(R.id.chat_rooms_empty).setVisibility(View.GONE);
        }
        // The adapter is updated even without a view holder, so rows are current when the list is
        // shown.
        adapter.setItems(items);
    }

    public class RoomsAdapter extends RecyclerView.Adapter<RoomsAdapter.Row> {
        public final List<FeedItem> items = new ArrayList<>();

        /**
         * The rows are copied into the adapter's own list, so later changes to the presenter's
         * list appear only on the next showItems. notifyDataSetChanged rebinds every row.
         */
        public void setItems(List<FeedItem> newItems) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_room, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Row row, int position) {
            // key is shown as the room name, version.name as the last message, and title is used
            // as the avatar URL.
            final CacheItem room = items.get(position).chatItem;
            row.name.setText(room.key);
            row.message.setText(room.version.name);
            // Unread rooms stand out.
            row.name.setTypeface(null, room.isAlive() ? Typeface.BOLD : Typeface.NORMAL);
            // A null or empty title clears the avatar, so a reused row does not keep the previous
            // room's image.
            if (room.title != null && !room.title.isEmpty()) {
                Picasso.get().load(room.title).into(row.avatar);
            } else {
                row.avatar.setImageDrawable(null);
            }
            // The tap passes the room's key and local id to ChatLauncher.launchChatRoom.
            row.itemView.setOnClickListener(v -> presenter.settings.launchChatRoom(room.key, room.id));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class Row extends RecyclerView.ViewHolder {
            public final ImageView avatar;
            public final TextView name;
            public final TextView message;

            /**
             * The three views are looked up once per row and reused on every bind.
             */
            public Row(View view) {
                super(view);
                avatar = view.findViewById(R.id.chat_room_item_avatar);
                name = view.findViewById(R.id.chat_room_item_name);
                message = view.findViewById(R.id.chat_room_item_message);
            }
        }
    }
}
