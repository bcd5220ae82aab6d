/*
 * Reads the other user's name and the room id from the fragment arguments, builds a
 * ChatRoomsPresenter with the loaders it needs, and renders what the presenter pushes back through
 * the RoomView methods. The list uses a reversed LinearLayoutManager, so adapter position 0, the
 * newest row, sits at the bottom. Each showMessages call rebuilds every row and then scrolls back
 * to the row that was at the bottom. A loaded avatar is kept in avatar, and onViewCreated requests
 * one only while none is stored.
 */
package app.chat.rooms.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.cache.model2.RoomInfo;
import app.cache.tasks.ChatListLoader;
import app.cache.tasks.IdLookupService;
import app.cache.tasks.MessageListLoader;
import app.cache.tasks.RoomService;
import app.chat.callback.KeyValueStore;
import app.chat.callback.Registry;
import app.chat.remote.error.ErrorClassifier;
import app.mvp.fragment.ViewHolder;
import app.ui.binding.AvatarImageLoader;
import app.ui.binding.UserIdentityChecker;

import b.f.m.factories.AppComponent;
import b.f.m.factories.ComponentHolder;

import com.zalvarex.memedroidpro.R;

/**
 * Chat room screen: the conversation with the user named in the arguments, newest message at the
 * bottom, older ones loaded when scrolling up. Subclasses supply the layout and the input.
 */
public abstract class BaseFragment extends PagedListHost implements ChatRoomsPresenter.RoomView {
    /**
     * These are argument keys; their text carries no meaning and only has to match the keys used
     * when the arguments were built.
     */
    public static final String ARG_USER_NAME = "rxzkXypSswvqlXsQ6kC5";
    public static final String ARG_ROOM_ID = "eaFmRRI1IyhazGl92Dk4";

    /**
     * Set in onCreate from the arguments; they stay null and 0 when no arguments were given.
     */
    public String userName;
    public long roomId;
    /**
     * Holds the last value passed to setInputEnabled, even while no view exists.
     */
    public boolean inputEnabled;
    public Context context;
    /**
     * Both are set by createPresenter, not by the constructor. identity stays null until then, and
     * avatarRegistry must be set before onViewCreated requests the avatar.
     */
    public KeyValueStore identity;
    public Registry avatarRegistry;
    public Drawable avatar;
    public final MessagesAdapter adapter = new MessagesAdapter();

    @Override
    public void bindContext(Context attached) {
        // showError uses this context, so errors reported before it is set are not shown.
        this.context = attached;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate because createPresenter hands both values to the presenter; a
        // missing key leaves null or 0.
        final Bundle args = getArguments();
        userName = args == null ? null : args.getString(ARG_USER_NAME);
        roomId = args == null ? 0 : args.getLong(ARG_ROOM_ID, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public ChatRoomsPresenter createPresenter() {
        // The application must implement ComponentHolder, or this cast throws.
        final AppComponent component = ((ComponentHolder) requireActivity().getApplication()).getAppComponent();
        identity = new UserIdentityChecker(component.accountService());
        avatarRegistry = new AvatarImageLoader(requireContext().getApplicationContext(), component.imageLoader());
        final ErrorClassifier limits = new ErrorClassifier();
        return new ChatRoomsPresenter(this,
                new MessageListLoader(component.backgroundExecutor(), component.callbackExecutor(),
                        component.chatRoomRepository(), component.chatEventSource(), limits),
                new IdLookupService(component.backgroundExecutor(), component.callbackExecutor(), component.chatRoomRepository()),
                new RoomService(component.backgroundExecutor(), component.callbackExecutor(), component.chatEventSource()),
                new ChatListLoader(component.backgroundExecutor(), component.callbackExecutor(), component.chatRoomRepository()),
                component.chatEventSource(), component.provideErrorMessageProvider(), userName, roomId);
    }

    @Override
    public ViewHolder createViewHolder(View container) {
        return new BaseViewHolder(container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final BaseViewHolder holder = (BaseViewHolder) viewHolder;
        if (holder.titleView != null) {
            holder.titleView.setText(userName);
        }
        // reverseLayout true puts position 0 at the bottom, which matches the adapter's
        // newest-first rows.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, true);
        holder.list.setLayoutManager(layoutManager);
        holder.list.setAdapter(adapter);
        holder.list.addOnScrollListener(new MoreScrollListener(this, layoutManager));
        if (holder.actionButton != null) {
            holder.actionButton.setOnClickListener(v -> sendMessage());
        }
        // A drawable already stored by applyDrawable is reused; otherwise a load starts only when
        // there is a user name.
        if (avatar != null) {
            applyDrawable(this, avatar);
        } else if (userName != null) {
            avatarRegistry.register(avatarUrl(userName), new ImageKey(this));
        }
    }

    public static String avatarUrl(String userName) {
        // The name is URL-encoded so that characters such as spaces or & stay inside the query
        // value. UTF-8 is always available on the JVM, so the null branch does not occur in
        // practice.
        try {
            return "https://api.photos.example/user_profile/get_user_avatar?username="
                    + URLEncoder.encode(userName, "UTF-8") + "&thumb=1";
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Sends the typed text (blank text is ignored) and clears the input.
     */
    public void sendMessage() {
        final BaseViewHolder holder = (BaseViewHolder) viewHolder;
        if (holder == null || holder.inputText == null) {
            return;
        }
        // Leading and trailing whitespace is trimmed first, so input made only of spaces is
        // dropped.
        final String text = holder.inputText.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // The field is cleared before the presenter is called, so the same text is handed over
        // only once.
        holder.inputText.setText("");
        presenter.sendMessage(text);
    }

    /**
     * Shows the other user's avatar once it has loaded.
     */
    public static void applyDrawable(BaseFragment fragment, Drawable drawable) {
        // Stored before the view check, so a drawable that arrives while no view exists is shown
        // by the next onViewCreated.
        fragment.avatar = drawable;
        final BaseViewHolder holder = (BaseViewHolder) fragment.viewHolder;
        if (holder != null && holder.avatarView != null) {
            holder.avatarView.setImageDrawable(drawable);
        }
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        this.inputEnabled = enabled;
        // Each of these views may be missing from a subclass layout, because findViewById gives
        // null for an absent id.
        final BaseViewHolder holder = (BaseViewHolder) viewHolder;
        if (holder != null) {
            if (holder.actionButton != null) {
                holder.actionButton.setEnabled(enabled);
            }
            if (holder.inputText != null) {
                holder.inputText.setEnabled(enabled);
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        final BaseViewHolder holder = (BaseViewHolder) viewHolder;
        if (holder != null && holder.progress != null) {
            holder.progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showMessages(List<ChatRoomsPresenter.Message> messages, List<RoomInfo> pending) {
        final LinearLayoutManager layout = viewHolder == null ? null
                : (LinearLayoutManager) ((BaseViewHolder) viewHolder).list.getLayoutManager();
        // The row at the bottom of the list stays where it is; while that row is the newest (or none
        // is laid out yet) the newest one is put there.
        final int bottom = layout == null ? -1 : layout.findFirstVisibleItemPosition();
        // In the reversed layout the first visible position is the bottom row. NO_POSITION (-1),
        // position 0 and positions past the old rows leave row null, and the list goes back to the
        // newest row.
        final View row = bottom <= 0 || bottom >= adapter.rows.size() ? null : layout.findViewByPosition(bottom);
        final Object kept = row == null ? null : adapter.rows.get(bottom);
        // This is the gap between the row's bottom edge and the list's padded bottom; a 1000 px
        // list with no padding and a row ending at 960 gives an offset of 40.
        final int offset = row == null ? 0 : layout.getHeight() - layout.getPaddingBottom() - layout.getDecoratedBottom(row);
        adapter.setItems(messages, pending);
        if (layout != null) {
            // indexOf finds the kept item by equals among the new rows, so rows added in front of
            // it do not move it on screen. An item that is gone gives -1, and max turns that into
            // position 0. In a reversed layout the offset is measured from the bottom edge.
            layout.scrollToPositionWithOffset(Math.max(0, adapter.rows.indexOf(kept)), offset);
        }
    }

    /**
     * Owner key for the avatar load.
     */
    public static class ImageKey implements Registry.RegistryKey {
        public final BaseFragment fragment;

        public ImageKey(BaseFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Owner of an image load whose result goes to fragment's avatar.
     */
    public static class LoadCallback {
        public final BaseFragment fragment;

        public LoadCallback(BaseFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Each view is null when the layout lacks its id. Only list is used without a null check, so
     * every layout needs chat_room_list.
     */
    public static class BaseViewHolder extends ViewHolder {
        public final RecyclerView list;
        public final ImageView avatarView;
        public final TextView titleView;
        public final View progress;
        public View actionButton;
        public EditText inputText;

        public BaseViewHolder(View container) {
            super(container);
            list = container.findViewById(R.id.chat_room_list);
            avatarView = container.findViewById(R.id.chat_room_avatar);
            titleView = container.findViewById(R.id.chat_room_title);
            progress = container.findViewById(R.id.chat_room_progress);
            actionButton = container.findViewById(R.id.chat_room_button_send);
            inputText = container.findViewById(R.id.chat_room_input_message);
        }
    }

    /**
     * Rows of the conversation, newest first (the list is laid out from the bottom): messages still
     * being sent, then the sent ones. Own messages are aligned to the right.
     */
    public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.Row> {
        public final List<Object> rows = new ArrayList<>();

        /**
         * Both lists are copied in reverse, pending items first. With pending [p1, p2] and
         * messages [m1, m2, m3] the rows become p2, p1, m3, m2, m1, so inputs given oldest first
         * come out newest first.
         */
        public void setItems(List<ChatRoomsPresenter.Message> messages, List<RoomInfo> pending) {
            rows.clear();
            for (int i = pending.size() - 1; i >= 0; i--) {
                rows.add(pending.get(i));
            }
            for (int i = messages.size() - 1; i >= 0; i--) {
                rows.add(messages.get(i));
            }
            // Rebinds every row; showMessages restores the scroll position afterwards.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Row row, int position) {
            final Object item = rows.get(position);
            if (item instanceof RoomInfo) {
                // A pending item shows its url field as the text, right-aligned like an own
                // message, with the sending view visible.
                row.body.setText(((RoomInfo) item).url);
                row.body.setGravity(Gravity.END);
                row.status.setVisibility(View.VISIBLE);
            } else {
                final ChatRoomsPresenter.Message message = (ChatRoomsPresenter.Message) item;
                row.body.setText(message.body);
                // A message is right-aligned when the session owns its user id; until
                // createPresenter sets identity, every message is left-aligned.
                row.body.setGravity(identity != null && identity.containsId(message.userId) ? Gravity.END : Gravity.START);
                row.status.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        public class Row extends RecyclerView.ViewHolder {
            public final TextView body;
            public final View status;

            public Row(View view) {
                super(view);
                body = view.findViewById(R.id.chat_message_body);
                status = view.findViewById(R.id.chat_message_sending);
            }
        }
    }
}
