/*
 * A slide-down options menu. Rows are added with an id, label and icon; tapping a row records its
 * id and hides the menu, and the id reaches the Listener only once the hide has finished. A
 * four-value State lets show, hide and toggle tell a running animation from a settled one and
 * ignore repeated calls. Each row's enabled and visible flags live in an ItemHolder, and
 * refreshItems pushes them onto the views and hides the divider under the last row.
 */
package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.ViewInitializer;
import com.zalvarex.memedroidpro.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class OptionsMenuView extends FrameLayout
{
    /**
     * Keyed by item id. The LinkedHashMap keeps insertion order, which refreshItems relies on to
     * find the last row. Adding an id again replaces its holder, but the earlier row's view stays
     * in the container.
     */
    private final HashMap<Integer, ItemHolder> items = new LinkedHashMap<Integer, ItemHolder>();
    private ViewGroup contentContainer;
    /**
     * Starts as VISIBLE so that the hide(false) in init actually runs; after construction the menu
     * is HIDDEN and GONE.
     */
    private State state = State.VISIBLE;
    /**
     * Id of the tapped row, waiting to be reported after the hide. A value of 0 means none, so an
     * item added with id 0 is never reported.
     */
    private int selectedId = 0;
    private Listener listener;

    public OptionsMenuView(Context context)
    {
        super(context);
        init();
    }

    public OptionsMenuView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public OptionsMenuView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    private void init()
    {
        this.inflateLayout();

        this.hide(false);

        // Tapping the menu's own area hides it without setting selectedId, so no item is reported
        // unless a row was tapped.
        this.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hide(true);
            }
        });
    }

    private void inflateLayout()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.options_menu_view_base_layout, this);

        this.contentContainer = (ViewGroup) this.findViewById(R.id.options_menu_container_content);
    }

    public void addItem(final int id, int textId, int drawableResId)
    {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.row_options_menu, contentContainer, false);

        ItemHolder itemHolder = new ItemHolder(view);
        items.put(id, itemHolder);

        itemHolder.text.setText(textId);
        itemHolder.text.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);

        contentContainer.addView(view);

        view.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onItemClicked(id);
            }
        });

        this.refreshItems();
    }

    private void onItemClicked(int id)
    {
        selectedId = id;
        this.hide(true);
    }

    private void refreshItems()
    {
        final Collection<ItemHolder> itemHolders = items.values();
        int index = 0;
        for (ItemHolder itemHolder : itemHolders)
        {
            // Position is counted in insertion order, not among visible rows: with three items
            // only the third loses its divider, even when that third row is hidden.
            boolean isLast = (index + 1) >= itemHolders.size();
            itemHolder.divider.setVisibility(isLast ? View.GONE : View.VISIBLE);

            itemHolder.rootView.setEnabled(itemHolder.enabled);
            itemHolder.rootView.setVisibility(itemHolder.visible ? VISIBLE : GONE);

            ++index;
        }
    }

    public void setItemState(int id, boolean visible, boolean enabled)
    {
        ItemHolder itemHolder = items.get(id);
        if (itemHolder != null)
        {
            itemHolder.visible = visible;
            itemHolder.enabled = enabled;

            this.refreshItems();
        }
    }

    public void refresh()
    {
        this.refreshItems();
    }

    public boolean show(boolean animate)
    {
        // Showing only starts from HIDDEN or HIDING. When the state is VISIBLE or SHOWING it
        // returns false, and toggle uses that result to hide instead.
        boolean didShow = state != State.VISIBLE && state != State.SHOWING;
        if (didShow)
        {
            if (!animate)
            {
                clearAnimation();
                setVisibility(VISIBLE);
                state = State.VISIBLE;

                this.onStateChanged();

            }
            else
            {
                state = State.SHOWING;
                this.onStateChanged();
                // The slide-in starts 30 ms later. The state check inside drops it if a hide has
                // moved the state away from SHOWING in the meantime.
                this.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (state != State.SHOWING)
                        {
                            return;
                        }
                        setVisibility(VISIBLE);
                        startAnimation(getShowAnimation());
                    }
                }, 30);
            }
        }
        return didShow;
    }

    private void onStateChanged()
    {
        this.refreshItems();
    }

    public boolean hide(boolean animate)
    {
        boolean didHide = state != State.HIDDEN && state != State.HIDING;
        if (didHide)
        {
            if (!animate)
            {
                clearAnimation();
                setVisibility(GONE);
                state = State.HIDDEN;

                // Without animation the pending selection is reported at once; the animated path
                // reports it from the hide animation's end callback instead.
                this.notifySelection();

            }
            else
            {
                state = State.HIDING;
                startAnimation(getHideAnimation());
            }
        }
        return didHide;
    }

    private void notifySelection()
    {
        // Reports at most once per tap: the id goes back to 0 after the call, and 0 counts as
        // nothing to report, even when no listener is set.
        if (this.selectedId != 0)
        {
            if (this.listener != null)
            {
                this.listener.onItemSelected(this.selectedId);
            }
            this.selectedId = 0;
        }
    }

    public void toggle(boolean animate)
    {
        if (!this.show(animate))
        {
            this.hide(animate);
        }
    }

    private Animation getShowAnimation()
    {
        // Usamos una translación vertical
        Animation animation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);

        // The translation moves Y from -1 to 0 of the view's own height, so the menu slides down
        // from just above its place over 250 ms.
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(false);

        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                state = State.SHOWING;
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The state settles to VISIBLE only here, so a toggle during the slide-in still
                // sees SHOWING and hides.
                state = State.VISIBLE;
                setVisibility(View.VISIBLE);
            }
        });
        return animation;
    }

    private Animation getHideAnimation()
    {
        // Usamos una translación vertical
        Animation animation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);

        // Reverse of the show animation: Y goes from 0 to -1 of its own height, sliding the menu
        // up out of view.
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(false);

        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                state = State.HIDING;
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The view becomes GONE only after the slide finishes; then the state settles and
                // any pending selection goes to the listener.
                setVisibility(View.GONE);
                state = State.HIDDEN;

                notifySelection();
            }
        });
        return animation;
    }

    public boolean hasEnabledItem()
    {
        // Counts a row as usable by its enabled flag alone, whatever its visibility; with no items
        // the result is false.
        for (ItemHolder itemHolder : items.values())
        {
            if (itemHolder.enabled)
            {
                return true;
            }
        }
        return false;
    }

    public static interface Listener
    {
        void onItemSelected(int optionId);
    }

    private static enum State
    {
        VISIBLE,
        HIDING,
        HIDDEN,
        SHOWING;
    }

    /**
     * Holds one row's views and the enabled and visible flags that refreshItems applies; both
     * flags start as true.
     */
    private final class ItemHolder extends ViewInitializer
    {
        private View rootView;
        private TextView text;
        private View divider;

        private boolean enabled = true;
        private boolean visible = true;

        public ItemHolder(View itemView)
        {
            super(itemView);
        }

        @Override
        public void initView(View itemView)
        {
            rootView = itemView;
            text = (TextView) itemView.findViewById(R.id.row_options_menu_text);
            divider = itemView.findViewById(R.id.row_options_menu_divider);
        }
    }
}
