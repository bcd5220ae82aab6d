/*
 * Chat room screen built on BaseFragment. It supplies a layout and a view holder that wraps an
 * emoticon keyboard and an inline feedback label. setInputEnabled stores the flag that
 * onCreateOptionsMenu later reads, then asks for the menu to be rebuilt. Submitting from the
 * keyboard calls sendMessage, and the ignore menu item opens RalbeRaActivity with userName. Most
 * callbacks return early when viewHolder is null.
 */
package app.ui.chatroom;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.chat.rooms.model.BaseFragment;
import app.gallery.pages.FlashMessage;
import app.mvp.fragment.ViewHolder;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.RalbeRaActivity;
import com.pelrano.memedroid.views.widgets.AbstractEmoticonKeyboard;
import com.pelrano.memedroid.views.widgets.EmoticonKeyboard;

public class ChatRoomFragment extends BaseFragment {

    /**
     * With enabled false, actionButton, inputText and the keyboard end up disabled and the ignore
     * item greys out. With enabled true, only the keyboard and the menu item come back.
     */
    @Override
    public void setInputEnabled(final boolean enabled) {
        this.inputEnabled = enabled;

        // The base input views always stay disabled; only the emoticon keyboard follows the flag
        if (viewHolder != null) {
            if (((BaseViewHolder) viewHolder).actionButton != null) {
                ((BaseViewHolder) viewHolder).actionButton.setEnabled(false);
            }

            if (((BaseViewHolder) viewHolder).inputText != null) {
                ((BaseViewHolder) viewHolder).inputText.setEnabled(false);
            }
        }

        // getActivity is null when the fragment is detached. Invalidating makes Android rebuild
        // the menu, and onCreateOptionsMenu then reads the inputEnabled set above, so that
        // assignment must come first.
        final Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
        // This is checked again because the block above may have been skipped. The cast assumes
        // createViewHolder produced a ChatRoomViewHolder.
        if (viewHolder != null) {
            ((ChatRoomViewHolder)viewHolder).keyboard.setEnabled(enabled);
        }
    }

    @Override
    public ViewHolder createViewHolder(final View container) {
        return new ChatRoomViewHolder(container);
    }

    @Override
    public void onIgnoredByReceiver() {
        // With no view holder the notice is dropped silently rather than shown.
        final ChatRoomViewHolder holder = (ChatRoomViewHolder) viewHolder;
        if (holder == null) {
            return;
        }
        final String message = holder.getContext().getString(R.string.chat_error_ignored_by_receiver);
        holder.feedbackPresenter.showText(message);
    }

    @Override
    public void onIgnoredBySender() {
        final ChatRoomViewHolder holder = (ChatRoomViewHolder) viewHolder;
        if (holder == null) {
            return;
        }
        final String message = holder.getContext().getString(R.string.chat_error_ignored_by_sender);
        holder.feedbackPresenter.showText(message);
    }

    @Override
    public void setLoading(final boolean loading) {
        // Loading state goes only to the keyboard; without a view holder the call does nothing.
        final ChatRoomViewHolder holder = (ChatRoomViewHolder) viewHolder;
        if (holder == null) {
            return;
        }
        holder.keyboard.setLoadingStatus(loading);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not run for this
        // fragment, and the ignore item would never appear.
        setHasOptionsMenu(true);
    }

    /**
     * Keyboard state changes are ignored. On submit the passed text is not used here; sendMessage
     * is called with no argument.
     */
    public AbstractEmoticonKeyboard.EmoticonKeyboardListener emoticonListener = new AbstractEmoticonKeyboard.EmoticonKeyboardListener() {
        @Override
        public void onKeyboardStateChanged(final AbstractEmoticonKeyboard.KeyboardState keyboardState) {
        }

        @Override
        public void onSubmit(final String message) {
            sendMessage();
        }
    };

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.chat_room, menu);

        // The item mirrors inputEnabled as it stands when the menu is built.
        menu.findItem(R.id.menu_chatroom_ignore).setEnabled(inputEnabled);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The selection is consumed and true is returned even when no activity is attached and
        // nothing is launched.
        if (item.getItemId() == R.id.menu_chatroom_ignore) {
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                RalbeRaActivity.launch(activity, userName);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // This casts viewHolder with no null check, so it must already hold a ChatRoomViewHolder
        // here. The send button is enabled whatever inputEnabled says.
        super.onViewCreated(view, savedInstanceState);
        ((ChatRoomViewHolder)viewHolder).keyboard.setEmoticonKeyboardListener(emoticonListener);
        ((ChatRoomViewHolder)viewHolder).keyboard.setSendButtonEnabled(true);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_room_memedroid;
    }

    /**
     * inputText points at the keyboard's own edit text, so disabling inputText in setInputEnabled
     * acts on the keyboard's field.
     */
    public static class ChatRoomViewHolder extends BaseViewHolder {

        public FlashMessage feedbackPresenter;
        public EmoticonKeyboard keyboard;
        public TextView feedbackLabel;

        public ChatRoomViewHolder(final View container) {
            super(container);

            keyboard = (EmoticonKeyboard) container.findViewById(R.id.chat_room_emoticon_keyboard_message);
            inputText = keyboard.getEditText();

            feedbackLabel = (TextView) container.findViewById(R.id.chat_room_label_inline_feedback);
            // FlashMessage wraps the inline label; both ignored-by callbacks show their error
            // strings through it.
            feedbackPresenter = new FlashMessage(feedbackLabel);
        }
    }
}
