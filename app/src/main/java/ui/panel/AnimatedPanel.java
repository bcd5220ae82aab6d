/*
 * Drives a panel whose content slides down into view and back up out of it. Bound buttons report
 * an int value to a listener and then close the panel. The state field is shared with
 * PanelShowListener and PanelHideListener, which update it when the 250 ms animations start and
 * end. show and hide refuse to restart a transition already heading their way, subclasses bind
 * buttons in initContent, and a click on the panel view itself hides it.
 */
package ui.panel;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public abstract class AnimatedPanel implements View.OnClickListener {

    /**
     * Maps view id to bound value. SparseIntArray.get returns 0 for an unknown id, so 0 means
     * unbound, and a button bound with value 0 never fires.
     */
    public final SparseIntArray valueById = new SparseIntArray();
    /**
     * Reverse lookup from value to view; binding two views to one value keeps only the later view
     * here.
     */
    public final SparseArray<View> viewById = new SparseArray<View>();
    public final View panel;
    public final View content;
    public final ItemClickListener listener;
    // 1 = shown, 2 = showing, 3 = hiding, 4 = hidden
    public int state = 4;

    public AnimatedPanel(View panel, View content, ItemClickListener listener) {
        this.panel = panel;
        this.content = content;
        this.listener = listener;
        this.panel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hide(true);
            }
        });
        // Runs inside the base constructor, before a subclass's field initializers, so initContent
        // cannot rely on subclass fields.
        initContent(panel);
    }

    /**
     * Ids not found under panel are skipped without error, leaving both maps unchanged.
     */
    public void bindButton(int viewId, int value) {
        View v = panel.findViewById(viewId);
        if (v == null) return;
        v.setOnClickListener(this);
        this.valueById.put(viewId, value);
        this.viewById.put(value, v);
    }

    public abstract void initContent(View panel);

    /**
     * Returns true when a hide begins and false if the panel is already hidden (4) or hiding (3).
     * A hide may start while the panel is showing (2).
     */
    public boolean hide(boolean animated) {
        if (state != 4 && state != 3) {
            // Without animation, only content goes GONE and state jumps to 4; the panel view keeps
            // its visibility.
            if (!animated) {
                content.clearAnimation();
                content.setVisibility(View.GONE);
                state = 4;
            } else {
                state = 3;
                panel.getContext();
                // Moves content on Y by -1 times its own height, ending fully above its place.
                // With fillAfter false the end transform is not kept, and PanelHideListener hides
                // the panel when the animation ends.
                Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.setDuration(250L);
                anim.setFillAfter(false);
                anim.setAnimationListener(new PanelHideListener(this));
                content.startAnimation(anim);
            }

            return true;
        }

        return false;
    }

    public boolean show(boolean animated) {
        if (state != 1 && state != 2) {
            // Both views are made visible before animating, because a GONE view would not show the
            // slide.
            this.panel.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            if (!animated) {
                content.clearAnimation();
                this.panel.setVisibility(View.VISIBLE);
                state = 1;
            } else {
                state = 2;
                panel.getContext();
                // Starts one content height above its place (-1) and slides down to rest.
                Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.setDuration(250L);
                anim.setFillAfter(false);
                anim.setAnimationListener(new PanelShowListener(this));
                content.startAnimation(anim);
            }

            return true;
        }

        return false;
    }

    public void onClick(View v) {
        // Unbound ids read as 0 and are ignored; otherwise the listener gets the value before the
        // animated hide begins.
        int value = this.valueById.get(v.getId());
        if (value == 0) return;
        this.listener.onItemClick(value);
        this.hide(true);
    }

    public interface ItemClickListener {
        void onItemClick(int value);
    }
}
