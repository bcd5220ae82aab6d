/*
 * Wraps a root view, looks up child views by id and exposes the view's Context.
 */
package app.mvp.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

public class ViewHolder {

    public final View rootView;

    public ViewHolder(View view) {
        this.rootView = view;
    }

    @Nullable
    public final <T extends View> T findView(@IdRes int resId) {
        return rootView.findViewById(resId);
    }

    public Context getContext() {
        return rootView.getContext();
    }
}
