package app.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.BaseFragment;
import app.ui.ViewInitializer;

import com.zalvarex.memedroidpro.R;

/**
 * Screen about the installed version: a message, a button that opens the app's store page to
 * update, and a secondary view that subclasses may hide.
 */
public class BaseVersionFragment extends BaseFragment {

    public VersionViews views;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_version_info, container, false);
        this.views = new VersionViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.views = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.views.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = v.getContext().getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                try {
                    v.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
    }

    public static final class VersionViews extends ViewInitializer {
        public TextView messageLabel;
        public View updateButton;
        public View secondaryView;

        public VersionViews(View root) {
            super(root);
        }

        @Override
        public void initView(View view) {
            this.messageLabel = view.findViewById(R.id.version_label_message);
            this.updateButton = view.findViewById(R.id.version_button_update);
            this.secondaryView = view.findViewById(R.id.version_secondary);
        }
    }
}
