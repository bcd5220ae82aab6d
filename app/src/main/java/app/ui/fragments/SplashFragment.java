/*
 * Splash screen that shows a logo and the version name, then opens the next screen after a pause.
 * The logo depends on the license check and is loaded through the app image loader. The label
 * shows the package's versionName. onResume posts openMainRunnable with a two-second delay and
 * onPause removes it, so the next screen opens only after two uninterrupted resumed seconds.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import b.b.a.m.k.d.r;
import app.base.BaseFragment;
import app.image.load.AppImageLoader;
import app.image.load.ImageRequest;
import app.image.load.PicassoRequest;
import app.main.LicenseChecker2;
import app.paging.util.AuthHolder;
import app.ui.ViewInitializer;

import com.zalvarex.memedroidpro.R;

public class SplashFragment
    extends BaseFragment {

    /**
     * Static, so one handler is shared by every instance; each instance posts and removes only its
     * own runnable.
     */
    public static final Handler handler = new Handler();

    public SplashViews views;

    public final Runnable openMainRunnable = new Runnable() {
        @Override
        public void run() {
            // getActivity returns null once the fragment is detached, and then the runnable does
            // nothing.
            Activity activity = getActivity();
            if (activity != null) {
                startActivity(AuthHolder.createIntent(views.context));
                // Passing zero for both animations suppresses the screen transition.
                activity.overridePendingTransition(0, 0);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        this.views = new SplashViews(view);
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        this.views = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this removal, the next screen could open after the user has left the splash.
        handler.removeCallbacks(this.openMainRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a fresh 2000 ms wait.
        handler.postDelayed(this.openMainRunnable, 2000L);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int logoRes = R.drawable.splash_logo;
        // A licensed install shows the pro logo instead of the default one.
        if (LicenseChecker2.isLicensed(this.views.context)) {
            logoRes = R.drawable.splash_logo_pro;
        }

        ImageRequest request = AppImageLoader.getInstance(this.views.context).
            loadResource(logoRes);
        ((PicassoRequest) request).loadInto(this.views.logo, null);

        r.s(view.getContext()).b();

        // The label reads "v " followed by the version name, or just "v " when the lookup fails.
        this.views.versionLabel.setText(
            new StringBuilder("v ").
                append(getVersionName(this.views.context)).
                toString()
        );
    }

    private String getVersionName(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                context.getPackageName(), 0
            );
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Holder whose initView looks up the logo image and the version label.
     */
    public static final class SplashViews
        extends ViewInitializer {

        public ImageView logo;

        public TextView versionLabel;

        public SplashViews(View baseView) {
            super(baseView);
        }

        @Override
        public void initView(View view) {
            this.logo = view.findViewById(R.id.splash_image_logo);
            this.versionLabel = view.findViewById(R.id.splash_label_version);
        }
    }
}
