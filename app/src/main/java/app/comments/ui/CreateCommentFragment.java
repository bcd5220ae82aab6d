/*
 * Shows a read-only preview of a comment above the composer from the base class. onCreate makes a
 * CommentBinder with readOnly set, onCreateView builds the composer views and the PreviewHolder,
 * and showComment replaces the preview's content with a newly built row. previewHolder is cleared
 * in onDestroyView, so showComment does nothing while no view exists. A tap outside the preview is
 * passed to the hosting activity if it implements PreviewListener.
 */
package app.comments.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalvarex.memedroidpro.R;

import app.comment.model.Comment;
import app.ui.ViewInitializer;

public abstract class CreateCommentFragment extends BaseCommentComposerFragment {

    public PreviewHolder previewHolder;

    public CommentBinder binder;

    /**
     * Each call removes the previous preview before adding the new one, so the container holds a
     * single row. The new item starts with default state, so no menu or highlight shows.
     */
    public void showComment(Comment comment) {
        if(previewHolder == null) {
            return;
        }

        previewHolder.container.removeAllViews();
        View newPreview = binder.createPreviewView(previewHolder.container, new CommentItem(comment));
        previewHolder.container.addView(newPreview);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_create_comment_with_preview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binder = new CommentBinder(getActivity());
        // Previews get no listeners and show the body even for low-score comments.
        binder.readOnly = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_create_comment_with_preview, container, false);
        views = new ComposerViewHolder(fragment);
        previewHolder = new PreviewHolder(fragment);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        previewHolder = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity is looked up at click time; if the fragment is detached, getActivity
        // returns null and the instanceof check skips the call.
        previewHolder.touchOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity lifecycleActivity = getActivity();
                if (lifecycleActivity instanceof PreviewListener) {
                    ((PreviewListener) lifecycleActivity).onPreviewClosed();
                }
            }
        });
    }

    /**
     * Resolves the preview container, the reply label and the outside-touch area from the inflated
     * layout.
     */
    public static class PreviewHolder extends ViewInitializer {

        public ViewGroup container;
        public TextView replyLabel;
        public View touchOutside;

        public PreviewHolder(View root) {
            super(root);
        }

        @Override
        public void initView(View root) {
            container = (ViewGroup) root.findViewById(R.id.create_comment_container_comment_preview);
            replyLabel = (TextView) root.findViewById(R.id.create_comment_label_reply);
            touchOutside = root.findViewById(R.id.create_comment_container_touch_outside);
        }
    }

    /**
     * Implemented by the host activity to learn of preview events.
     */
    public interface PreviewListener {
        void onPreviewClosed();
        void onReplyRequested(Comment parent);
    }
}
