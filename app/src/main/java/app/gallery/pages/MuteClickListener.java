/*
 * Toggles a video page's sound: flips the view's mute flag, saves the matching setting and
 * refreshes the audio toggle.
 */
package app.gallery.pages;

import android.view.View;

public final class MuteClickListener implements View.OnClickListener {
    public final VideoPageAdapter controller;
    public final VideoPageAdapter.VideoPageHolder holder;

    public MuteClickListener(final VideoPageAdapter controller, final VideoPageAdapter.VideoPageHolder holder) {
        this.controller = controller;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        VideoPageAdapter controller = this.controller;
        VideoPageAdapter.VideoPageHolder holder = this.holder;
        boolean mute = !holder.videoView.muted;
        // The stored boolean is !mute, which means sound on, and apply() writes it in the
        // background without blocking the click.
        controller.settings.preferences.edit().putBoolean("idpm_kaesV3XiFi1NtRaROAFwqndIBo8laO3w3gClUjFP", !mute).apply();
        holder.videoView.setMuteSound(mute);
        controller.updateAudioToggle(holder);
    }
}
