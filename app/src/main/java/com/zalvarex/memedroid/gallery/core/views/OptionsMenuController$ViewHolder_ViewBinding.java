/*
 * Fills each view field of an OptionsMenuController.ViewHolder by looking up its id under the
 * given root view, so the controller can then wire clicks, animations and avatar loading onto
 * those fields.
 */
package com.zalvarex.memedroid.gallery.core.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.FlowLayout;

/**
 * findRequiredView throws if an id is missing from source. findRequiredViewAsType also throws if
 * the view has the wrong type. Every id below must therefore exist in the menu layout. The string
 * names the field in that error.
 */
public class OptionsMenuController$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Fields are assigned in order, so if one lookup throws, the fields set before it stay
     * assigned and the rest stay null.
     */
    @UiThread
    public OptionsMenuController$ViewHolder_ViewBinding(OptionsMenuController.ViewHolder holder, View source) {
        // Bound as a plain View, so any widget type with this id is accepted.
        holder.buttonAddFavorite = Utils.findRequiredView(source, R.id.gallery_options_menu_button_add_favorite, "field 'buttonAddFavorite'");
        holder.buttonRemoveFavorite = Utils.findRequiredView(source, R.id.gallery_options_menu_button_remove_favorite, "field 'buttonRemoveFavorite'");
        // setContentVisible reads this view's visibility first and changes it only when it
        // differs, together with the spacer.
        holder.containerContent = Utils.findRequiredView(source, R.id.gallery_options_menu_container_content, "field 'containerContent'");
        holder.buttonDownload = Utils.findRequiredView(source, R.id.gallery_options_menu_button_download, "field 'buttonDownload'");
        holder.buttonReport = Utils.findRequiredView(source, R.id.gallery_options_menu_button_report, "field 'buttonReport'");
        holder.buttonShare = Utils.findRequiredView(source, R.id.gallery_options_menu_button_share, "field 'buttonShare'");
        // The controller starts its open and close slide animations on this view.
        holder.containerAnimation = Utils.findRequiredView(source, R.id.gallery_options_menu_animation_view, "field 'containerAnimation'");
        holder.containerUserProfile = Utils.findRequiredView(source, R.id.gallery_options_menu_container_user_profile, "field 'containerUserProfile'");
        // These four are type-checked: FlowLayout, ScrollView, ImageView and TextView in turn.
        holder.containerTags = Utils.findRequiredViewAsType(source, R.id.gallery_options_menu_container_tags, "field 'containerTags'", FlowLayout.class);
        holder.scrollTags = Utils.findRequiredViewAsType(source, R.id.gallery_options_menu_scroll_tags, "field 'scrollTags'", ScrollView.class);
        // loadAvatar in the controller loads the uploader's avatar into this ImageView.
        holder.imageAvatar = Utils.findRequiredViewAsType(source, R.id.gallery_options_menu_image_author_avatar, "field 'imageAvatar'", ImageView.class);
        holder.labelAuthorUsername = Utils.findRequiredViewAsType(source, R.id.gallery_options_menu_label_author_username, "field 'labelAuthorUsername'", TextView.class);
        holder.labelDate = Utils.findRequiredViewAsType(source, R.id.gallery_options_menu_label_date, "field 'labelDate'", TextView.class);
        // From here on the lookups take no type, matching the plain View fields in the holder.
        holder.floatingActionButton = Utils.findRequiredView(source, R.id.gallery_options_menu_button_floating_action, "field 'floatingActionButton'");
        // setContentVisible changes this spacer together with containerContent.
        holder.spacerMemeTitle = Utils.findRequiredView(source, R.id.gallery_options_menu_spacer_meme_title, "field 'spacerMemeTitle'");
    }

    @Override
    public void unbind() {
        // The bound views are not released.
    }
}
