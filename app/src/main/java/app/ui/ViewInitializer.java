package app.ui;

import android.content.Context;
import android.view.View;

/**
 * Holds the views of a screen: given the root view, it keeps the root and its context and lets the
 * subclass look up its views in initView.
 */
public abstract class ViewInitializer {
    public final View root;

    public final Context context;

    public ViewInitializer(View root) {
        this.root = root;
        this.context = root.getContext();
        initView(root);
    }

    public abstract void initView(View view);
}
