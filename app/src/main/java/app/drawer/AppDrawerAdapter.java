/*
 * Supplies the rows of a navigation drawer list to a RecyclerView. The DrawerRow enum fixes the
 * row order, populateRows filters it into items, and onBindViewHolder fills each row with a label,
 * a tinted icon and a click listener, plus an expand arrow for SECTION_TOP. getItemViewType sorts
 * rows into three view types (header, section, subsection), and onCreateViewHolder builds a holder
 * for each type. showSubsections, selectedRow, highlightedRows and animateNextBind are read on
 * every bind, so a change to them shows only after the affected rows are rebound. rowFor and
 * openDestination translate between DrawerRow and DrawerDestination, and openDestination passes
 * its result to the Navigator.
 */
package app.drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ListUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.zalvarex.memedroidpro.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adapter for the app drawer list, containing the section headers, sections and top subsections
 */
public class AppDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Application context taken from the constructor argument; the shown code uses it only for the
	 * Play Services check and the preference read at construction, while binding uses each row
	 * view's own context.
	 */
	public final Context appContext;

	/**
	 * Receives the destination worked out by openDestination.
	 */
	public final Navigator navigator;

	/**
	 * Rows currently shown, in DrawerRow declaration order; RecyclerView positions are indexes
	 * into this list, and populateRows rebuilds it.
	 */
	public final List<DrawerRow> items = new ArrayList<DrawerRow>();

	/**
	 * Rows whose highlight view is set VISIBLE on bind; every other row gets INVISIBLE, so the
	 * layout space stays reserved. Adding or removing a row here shows only after that row is
	 * rebound, e.g. through notifyRowChanged.
	 */
	public final Set<DrawerRow> highlightedRows = new HashSet<>();

	/**
	 * Computed once in the constructor; when false, populateRows leaves SECTION_STORE out of
	 * items.
	 */
	public final boolean               playServicesAvailable;
	/**
	 * Starts from a stored boolean preference that defaults to false. It decides whether the four
	 * SUBSECTION_TOP_* rows are listed and how isSelected treats them, so a change needs
	 * populateRows plus a full refresh, because rows appear or disappear.
	 */
	public       boolean               showSubsections;
	/**
	 * Current destination row; null means no row is drawn as selected.
	 */
	public       DrawerRow selectedRow;
	/**
	 * One-shot flag for the next bind of SECTION_TOP: that bind animates the arrow over 300 ms and
	 * resets the flag to false.
	 */
	public boolean animateNextBind;

	public AppDrawerAdapter (final Context context, final Navigator navigator) {
		this.appContext = context.getApplicationContext();
		this.navigator = navigator;

		// Any status other than SUCCESS, such as missing or outdated services, counts as
		// unavailable.
		this.playServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(appContext) == ConnectionResult.SUCCESS;
		this.showSubsections = PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("mda_jMa5QV4mQ4qUZqfgmhOy", false);

		// Must run after both flags above are set, because populateRows reads them, and before the
		// RecyclerView asks for getItemCount.
		this.populateRows();
	}

	/**
	 * Returns null for null and for destinations with no row, such as TEST, UPLOAD, MY_ACCOUNT,
	 * NOTIFICATIONS and FIND_USER. The returned row may be missing from items (a TOP_DAY
	 * subsection while subsections are hidden); isSelected handles that by folding it onto
	 * SECTION_TOP.
	 */
	public final DrawerRow rowFor (final DrawerDestination destination) {
		// A switch on a null enum throws NullPointerException, so null is handled before it.
		if (destination == null) {
			return null;
		}

		switch (destination) {
			case RANKING:
				return DrawerRow.SECTION_RANKING;

			case CHAT:
				return DrawerRow.SECTION_CHAT;

			case UPLOAD_ZONE:
				return DrawerRow.SECTION_MY_UPLOADS;

			case MEMEFACTORY:
				return DrawerRow.SECTION_MEMEFACTORY;

			case MAIN_GALLERY:
				return DrawerRow.SECTION_MAIN_GALLERY;

			case TOP_DAY:
				return DrawerRow.SUBSECTION_TOP_DAY;
			case TOP_WEEK:
				return DrawerRow.SUBSECTION_TOP_WEEK;
			case TOP_MONTH:
				return DrawerRow.SUBSECTION_TOP_MONTH;
			case TOP_EVER:
				return DrawerRow.SUBSECTION_TOP_EVER;

			case RANDOM_GALLERY:
				return DrawerRow.SECTION_RANDOM;

			case MY_SUBSCRIPTIONS:
				return DrawerRow.SECTION_MY_SUBSCRIPTIONS;

			case FAVORITES:
				return DrawerRow.SECTION_FAVORITES;

			case MODERATION:
				return DrawerRow.SECTION_MODERATE;

			case OFFLINE_STORE:
				return DrawerRow.SECTION_OFFLINE_STORE;

			case STORE:
				return DrawerRow.SECTION_STORE;


			case SETTINGS:
				return DrawerRow.SECTION_SETTING;
		}

		return null;
	}

	/**
	 * Header rows and any value not listed fall to icon_error; a null row throws from the switch.
	 */
	public final int getIconRes (DrawerRow drawerRow) {
        switch (drawerRow) {
            case SECTION_MAIN_GALLERY:
                return R.drawable.drawer_button_main_gallery;

            case SECTION_TOP:
                return R.drawable.drawer_button_top;

            case SUBSECTION_TOP_DAY:
                return R.drawable.drawer_button_top_day;

            case SUBSECTION_TOP_WEEK:
                return R.drawable.drawer_button_top_week;

            case SUBSECTION_TOP_MONTH:
                return R.drawable.drawer_button_top_month;

            case SUBSECTION_TOP_EVER:
            	return R.drawable.drawer_button_top_ever;

            case SECTION_RANDOM:
                return R.drawable.drawer_button_random_gallery;

            case SECTION_MY_SUBSCRIPTIONS:
                return R.drawable.drawer_button_subscriptions;

            case SECTION_MODERATE:
                return R.drawable.drawer_button_moderate;

            case SECTION_FAVORITES:
                return R.drawable.drawer_button_favourites;

            case SECTION_OFFLINE_STORE:
                return R.drawable.drawer_button_offline_store;

            case SECTION_MY_UPLOADS:
                return R.drawable.drawer_button_upload_zone;

            case SECTION_MEMEFACTORY:
                return R.drawable.drawer_button_memefactory;

            case SECTION_CHAT:
                return R.drawable.drawer_button_chat;

            case SECTION_RANKING:
                return R.drawable.drawer_button_ranking;

            case SECTION_SETTING:
                return R.drawable.drawer_button_settings;

            case SECTION_STORE:
                return R.drawable.drawer_button_store;

            default:
                return R.drawable.icon_error;
        }
    }

	/**
	 * Rows without their own string, including the headers, fall to R.string.unknown; headers get
	 * their titles in the HeaderHolder branch of onBindViewHolder instead.
	 */
	public final int getLabelRes (DrawerRow drawerRow) {
		switch (drawerRow) {
			case SECTION_RANKING:
				return R.string.ranking;

			case SECTION_CHAT:
				return R.string.drawer_title_chat;

			case SECTION_MAIN_GALLERY:
				return R.string.latest_memes;

			case SECTION_TOP:
				return R.string.top_memes;

			case SUBSECTION_TOP_DAY:
				return R.string.top_day;

			case SUBSECTION_TOP_WEEK:
				return R.string.top_week;

			case SUBSECTION_TOP_MONTH:
				return R.string.top_month;

			case SUBSECTION_TOP_EVER:
				return R.string.top_ever;

			case SECTION_RANDOM:
				return R.string.random_gallery_drawer_title;

			case SECTION_MY_SUBSCRIPTIONS:
				return R.string.my_subscriptions;

			case SECTION_MODERATE:
				return R.string.moderate;

            case SECTION_FAVORITES:
                return R.string.favorites;

			case SECTION_OFFLINE_STORE:
				return R.string.offline_store;

			case SECTION_STORE:
				return R.string.store;

			case SECTION_MY_UPLOADS:
				return R.string.upload_zone;

			case SECTION_MEMEFACTORY:
				return R.string.memefactory;

			case SECTION_SETTING:
				return R.string.settings;

			default:
				return R.string.unknown;
		}
	}

	/**
	 * Walks DrawerRow.values() once, so the enum's declaration order is the on-screen order and
	 * each row appears at most once. With both flags false, 20 values minus 4 subsections minus
	 * the store give 15 rows. The adapter is not notified here, so the caller must do it.
	 */
	public final void populateRows () {
		// Clearing first keeps repeated calls from duplicating rows.
		this.items.clear();

		for (DrawerRow row : DrawerRow.values()) {
			switch (row) {
				case SUBSECTION_TOP_DAY:
				case SUBSECTION_TOP_WEEK:
				case SUBSECTION_TOP_MONTH:
				case SUBSECTION_TOP_EVER:
					// continue skips the add below; break falls through to it.
					if (! this.showSubsections) {
						continue;
					}
					break;

				case SECTION_STORE:
					if (! this.playServicesAvailable) {
						continue;
					}
					break;

				default:
					break;
			}

			this.items.add(row);
		}
	}

	/**
	 * While subsections are hidden, a selected subsection marks its parent SECTION_TOP as
	 * selected; otherwise only an exact match counts. Example: selectedRow is SUBSECTION_TOP_WEEK
	 * and showSubsections is false, so isSelected(SECTION_TOP) is true and
	 * isSelected(SUBSECTION_TOP_WEEK) is false.
	 */
	public final boolean isSelected (final DrawerRow row) {
		if (this.selectedRow == null) {
			return false;
		}

		if (! this.showSubsections) {
			// There is no default case, so every other selected row falls through to the exact
			// comparison below.
			switch (this.selectedRow) {
				case SUBSECTION_TOP_DAY:
				case SUBSECTION_TOP_WEEK:
				case SUBSECTION_TOP_MONTH:
				case SUBSECTION_TOP_EVER:
					return row == DrawerRow.SECTION_TOP;
			}
		}

		return row == this.selectedRow;
	}

	/**
	 * Rebinds a single row, e.g. after selectedRow or highlightedRows changed; null is ignored.
	 */
	public final void notifyRowChanged (final DrawerRow row) {
		if (row == null) {
			return;
		}

		// indexOf finds the row's current position, which shifts when subsections or the store row
		// are shown or hidden.
		final int index = this.items.indexOf(row);

		// Not in the list (-1) or first header (0) --> no update needed

		if (index > 0) {
			this.notifyItemChanged(index);
		}
	}

	/**
	 * Maps a tapped row to its destination and passes it to the navigator. Headers, SECTION_TOP
	 * and any unlisted row fall to MAIN_GALLERY, and a null row throws from the switch.
	 */
	public final void openDestination (DrawerRow drawerRow) {
		final DrawerDestination destination;

		switch (drawerRow) {
			case SUBSECTION_TOP_DAY:
				destination = DrawerDestination.TOP_DAY;
				break;
			case SUBSECTION_TOP_WEEK:
				destination = DrawerDestination.TOP_WEEK;
				break;
			case SUBSECTION_TOP_MONTH:
				destination = DrawerDestination.TOP_MONTH;
				break;
			case SUBSECTION_TOP_EVER:
				destination = DrawerDestination.TOP_EVER;
				break;
			case SECTION_MAIN_GALLERY:
				destination = DrawerDestination.MAIN_GALLERY;
				break;

			case SECTION_MY_UPLOADS:
				destination = DrawerDestination.UPLOAD_ZONE;
				break;

			case SECTION_MEMEFACTORY:
				destination = DrawerDestination.MEMEFACTORY;
				break;

			case SECTION_RANDOM:
				destination = DrawerDestination.RANDOM_GALLERY;
				break;

			case SECTION_MY_SUBSCRIPTIONS:
				destination = DrawerDestination.MY_SUBSCRIPTIONS;
				break;

			case SECTION_MODERATE:
				destination = DrawerDestination.MODERATION;
				break;

			case SECTION_FAVORITES:
				destination = DrawerDestination.FAVORITES;
				break;

			case SECTION_STORE:
				destination = DrawerDestination.STORE;
				break;

			case SECTION_CHAT:
				destination = DrawerDestination.CHAT;
				break;

			case SECTION_RANKING:
				destination = DrawerDestination.RANKING;
				break;

			case SECTION_OFFLINE_STORE:
				destination = DrawerDestination.OFFLINE_STORE;
				break;

			case SECTION_SETTING:
				destination = DrawerDestination.SETTINGS;
				break;

			default:
				destination = DrawerDestination.MAIN_GALLERY;
		}

		this.navigator.navigate(destination);
	}

	@Override
	public int getItemCount () {
		// Counts the filtered list, not every enum value.
		return items.size();
	}

	@Override
	public int getItemViewType (int position) {
		// Type 0 is a header, 2 is a subsection, and 1 is everything else, including SECTION_TOP;
		// onCreateViewHolder relies on the same numbers.
		final DrawerRow row = this.items.get(position);
		switch (row) {
			case HEADER_GALLERIES:
			case HEADER_MY_MEMES:
			case HEADER_OTHER:
				return 0;

			case SUBSECTION_TOP_DAY:
			case SUBSECTION_TOP_WEEK:
			case SUBSECTION_TOP_MONTH:
			case SUBSECTION_TOP_EVER:
				return 2;
		}

		return 1;
	}

	/**
	 * Rotates the view about its own centre, with the duration in milliseconds.
	 */
	public final void rotateView (View v, float startDegrees, float endDegrees, int duration) {
		final RotateAnimation rotateAnimation = new RotateAnimation(startDegrees, endDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// Keeps the end angle after the animation finishes; without this the arrow would snap back
		// to its unrotated state.
		rotateAnimation.setFillAfter(true);

		rotateAnimation.setDuration(duration);
		rotateAnimation.setInterpolator(new AccelerateInterpolator());

		v.startAnimation(rotateAnimation);
	}

	@Override
	public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
		// The branch is picked by holder class, which matches the row because onCreateViewHolder
		// built the holder from getItemViewType for this position.
		final DrawerRow row = this.items.get(position);

		if (holder instanceof SectionHolder) {
			final SectionHolder sectionHolder = (SectionHolder) holder;
			final Context context = sectionHolder.itemView.getContext();

			// Populate label
			sectionHolder.label.setText(this.getLabelRes(row));

			// Prepare drawable
			final Drawable unwrappedDrawable = context.getResources().getDrawable(this.getIconRes(row));
			// The wrapped drawable accepts DrawableCompat tinting on every API level.
			final Drawable iconDrawable = DrawableCompat.wrap(unwrappedDrawable);

			// The selected row is made unclickable and tinted with the main app color; the others
			// are clickable and white. Both branches set clickability because a recycled holder
			// would otherwise keep the previous row's state.
			if (this.isSelected(row)) {
				sectionHolder.itemView.setClickable(false);
				DrawableCompat.setTint(iconDrawable, context.getResources().getColor(R.color.app_main_color));
			}
			else {
				sectionHolder.itemView.setClickable(true);
				DrawableCompat.setTint(iconDrawable, context.getResources().getColor(com.mopub.mobileads.R.color.white));
			}

			sectionHolder.icon.setImageDrawable(iconDrawable);

			final int ultimateIndex = this.getItemCount() - 1;
			final int penultimateIndex = ultimateIndex - 1;
			// Looks up the next row's type; the result is not used
			if (position < penultimateIndex) {
				getItemViewType(position + 1);
			}

			// SECTION_TOP toggles the subsections instead of navigating, so it gets a
			// ToggleClickListener and shows the arrow and a "less" or "more" label.
			if (row == DrawerRow.SECTION_TOP) {
				sectionHolder.itemView.setOnClickListener(new ToggleClickListener(AppDrawerAdapter.this));
				sectionHolder.expandArrow.setVisibility(View.VISIBLE);
				sectionHolder.expandLabel.setVisibility(View.VISIBLE);
				sectionHolder.expandLabel.setText(this.showSubsections ? R.string.button_less : R.string.more);

				// The arrow sits at 90 degrees when expanded and 0 when collapsed, and the start
				// angle is the opposite one: expanding animates 0 to 90, collapsing 90 to 0.
				int toArrowAngle = 0;
				int fromArrowAngle = 90;
				if (this.showSubsections) {
					toArrowAngle = 90;

					fromArrowAngle = 0;

				}
				// After a toggle, the arrow turns over 300 ms from the old angle to the new one.
				// Otherwise, an arrow with no animation attached, such as a fresh view, gets a 10
				// ms rotation from 0 that fillAfter holds, which sets it to the current angle.
				if (this.animateNextBind) {
					this.animateNextBind = false;
					rotateView(sectionHolder.expandArrow, fromArrowAngle, toArrowAngle, 300);
				}
				else if (sectionHolder.expandArrow.getAnimation() == null) {
					rotateView(sectionHolder.expandArrow, 0f, toArrowAngle, 10);
				}
			}
			else {
				// Ordinary sections navigate through SectionTapListener; the arrow and label are
				// hidden because this holder may last have shown SECTION_TOP.
				sectionHolder.itemView.setOnClickListener(new SectionTapListener(AppDrawerAdapter.this, row, position));
				sectionHolder.expandArrow.setVisibility(View.GONE);
				sectionHolder.expandLabel.setVisibility(View.GONE);
			}

			// Runs for every section, so a recycled holder never keeps another row's highlight.
			boolean showHighlight = this.highlightedRows.contains(row);
			sectionHolder.highlight.setVisibility(showHighlight ? View.VISIBLE : View.INVISIBLE);
		}
		else if (holder instanceof SubsectionHolder) {
			// Subsections use the same selection tint and clickability as sections but have no
			// arrow or highlight, and they use SectionClickListener.
			SubsectionHolder leafHolder = (SubsectionHolder) holder;
			Context context = leafHolder.itemView.getContext();

			// Setup contents
			leafHolder.label.setText(this.getLabelRes(row));

			// Prepare drawable
			final Drawable unwrappedDrawable = context.getResources().getDrawable(this.getIconRes(row));
			final Drawable iconDrawable = DrawableCompat.wrap(unwrappedDrawable);

			if (this.isSelected(row)) {
				leafHolder.itemView.setClickable(false);
				DrawableCompat.setTint(iconDrawable, context.getResources().getColor(R.color.app_main_color));
			}
			else {
				leafHolder.itemView.setClickable(true);
				DrawableCompat.setTint(iconDrawable, context.getResources().getColor(com.mopub.mobileads.R.color.white));
			}

			leafHolder.icon.setImageDrawable(iconDrawable);

			leafHolder.itemView.setOnClickListener(new SectionClickListener(AppDrawerAdapter.this, row, position));
		}
		else if (holder instanceof HeaderHolder) {
			HeaderHolder headerViewHolder = (HeaderHolder) holder;

			int labelRes;

			// Header titles are chosen here rather than in getLabelRes; an unexpected row shows
			// R.string.error.
			switch (row) {
				case HEADER_GALLERIES:
					labelRes = R.string.galleries;
					break;
				case HEADER_MY_MEMES:
					labelRes = R.string.my_memes;
					break;
				case HEADER_OTHER:
					labelRes = R.string.other;
					break;

				default:
					labelRes = R.string.error;
			}

			headerViewHolder.title.setText(labelRes);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
		// Case numbers must match getItemViewType: 0 builds a header, 2 a subsection, and anything
		// else (1) a section.
		switch (viewType) {
			case 0: {
				// Header
				View headerView = ListUtils.inflate(parent, R.layout.row_app_drawer_section_header, parent, false);
				return new HeaderHolder(headerView);
			}
			case 2: {
				// Leaf
				View leafView = ListUtils.inflate(parent, R.layout.row_app_drawer_subsection, parent, false);
				return new SubsectionHolder(leafView);
			}
			default: {
				// Sections
				View sectionView = ListUtils.inflate(parent, R.layout.row_app_drawer_section, parent, false);
				SectionHolder sectionHolder = new SectionHolder(sectionView);
				return sectionHolder;
			}
		}
	}

	/**
	 * Holds the title view of a group header row.
	 */
	public static class HeaderHolder extends RecyclerView.ViewHolder {

		public TextView title;

		public HeaderHolder (View itemView) {
			super(itemView);

			this.title = (TextView) itemView.findViewById(R.id.app_drawer_header_title);
		}
	}

	/**
	 * Caches the views of a subsection row, looked up once per inflated view.
	 */
	public static class SubsectionHolder extends RecyclerView.ViewHolder {

		public TextView label;
		public ImageView icon;
		public View divider;

		public SubsectionHolder (View itemView) {
			super(itemView);

			this.label = (TextView) itemView.findViewById(R.id.row_app_drawer_label_item);
			this.icon = (ImageView) itemView.findViewById(R.id.row_app_drawer_image_item_icon);
			this.divider = (View) itemView.findViewById(R.id.row_app_drawer_divider);
		}
	}

	/**
	 * Caches the views of a section row, including the expand arrow and label used only by
	 * SECTION_TOP and the highlight toggled by highlightedRows.
	 */
	public static class SectionHolder extends RecyclerView.ViewHolder {
		public TextView label;
		public ImageView icon;
		public View highlight;
		public View expandArrow;
		public TextView expandLabel;

		public SectionHolder (View itemView) {
			super(itemView);

			this.label = (TextView) itemView.findViewById(R.id.row_app_drawer_label_item);
			this.icon = (ImageView) itemView.findViewById(R.id.row_app_drawer_image_item_icon);
			this.expandArrow = itemView.findViewById(R.id.row_app_drawer_button_expandable);
			this.expandLabel = (TextView) itemView.findViewById(R.id.row_app_drawer_label_expandable);
			this.highlight = itemView.findViewById(R.id.row_app_activity_highlight);
		}
	}

	/**
	 * Declaration order is display order because populateRows walks values(), and the three
	 * HEADER_ values start the three groups. A new value needs cases in getIconRes, getLabelRes
	 * and openDestination, or it gets their defaults.
	 */
	public enum DrawerRow {
        HEADER_GALLERIES,
        SECTION_MAIN_GALLERY,
        SECTION_TOP,
        SUBSECTION_TOP_DAY,
        SUBSECTION_TOP_WEEK,
        SUBSECTION_TOP_MONTH,
        SUBSECTION_TOP_EVER,
        SECTION_RANDOM,
		SECTION_MY_SUBSCRIPTIONS,
		SECTION_FAVORITES,
        SECTION_MODERATE,
        SECTION_OFFLINE_STORE,

		HEADER_MY_MEMES,
        SECTION_MY_UPLOADS,
        SECTION_MEMEFACTORY,

		HEADER_OTHER,
		SECTION_CHAT,
        SECTION_RANKING,
        SECTION_STORE,
        SECTION_SETTING
	}
}
