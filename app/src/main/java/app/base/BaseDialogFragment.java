/*
 * Base dialog fragment that opens its dialog without a title. On start, it either dims the screen
 * behind a transparent window or gives the window the app's dark color. It also gives subclasses
 * the hosting activity's navigation module and the application's component graph.
 */
package app.base;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import b.f.m.factories.ActivityComponent;
import b.f.m.factories.ActivityModule;
import b.f.m.factories.AppComponent;
import b.f.m.factories.ComponentHolder;

import com.zalvarex.memedroidpro.R;

public class BaseDialogFragment extends DialogFragment {

	/**
	 * The activity this fragment is attached to; the name subclasses call for getActivity().
	 */
	public FragmentActivity getLifecycleActivity() {
		return getActivity();
	}

	/**
	 * When true, the dim is 0.9 behind a transparent window; when false, the dim is left alone and
	 * the background is opaque app_color_dark.
	 */
	public boolean dimBackground = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog d = getDialog();
		// The dialog may not exist yet, so pending transactions are run and the dialog is looked
		// up again; any failure is only printed.
		if (d == null) {
			try {
				getFragmentManager().executePendingTransactions();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			d = getDialog();
		}
		if (d != null) {
			Window window = d.getWindow();
			if (dimBackground) {
				final float windowDim = 0.9f;
				WindowManager.LayoutParams params = window.getAttributes();
				params.dimAmount = windowDim;
				params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				window.setAttributes(params);
				window.setBackgroundDrawable(new ColorDrawable(0));
			} else {
				FragmentActivity activity = getActivity();
				Resources r = activity.getResources();
				window.setBackgroundDrawable(new ColorDrawable(r.getColor(R.color.app_color_dark)));
			}
		}
	}

	public ActivityModule getNavigator() {
		FragmentActivity activity = getActivity();
		// Reuses the activity's own module when it has one; otherwise a new module is built for
		// that activity.
		if (activity instanceof ActivityComponent) {
			return ((ActivityComponent) activity).getActivityModule();
		}
		return new ActivityModule(activity);
	}

	public AppComponent getComponent() {
		// Requires the Application to implement ComponentHolder, otherwise the cast throws.
		return ((ComponentHolder) getActivity().getApplication()).getAppComponent();
	}
}
