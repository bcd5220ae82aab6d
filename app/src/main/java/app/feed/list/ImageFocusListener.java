/*
 * Widens the rounded border of a preview image while it has focus and narrows it back when focus
 * leaves. The view must be a RoundedImageView.
 */
package app.feed.list;

import android.view.View;

import b.b.a.m.k.d.r;

import com.makeramen.roundedimageview.RoundedImageView;

public class ImageFocusListener implements View.OnFocusChangeListener {
    public ImageFocusListener(PreviewAdapter adapter) {
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        ((RoundedImageView) view).setBorderWidth(hasFocus ? r.X(view.getContext(), 10.0F) : r.X(view.getContext(), 5.0F));
    }
}
