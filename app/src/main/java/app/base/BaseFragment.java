/*
 * Base for the app's fragments, giving shared access to the attached activity's title, options
 * menu, app component and navigator. Retention across configuration changes is decided once in
 * onCreate through shouldRetainInstance.
 */
package app.base;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.comments.CommentsFragment;
import b.f.m.factories.ActivityModule;
import b.f.m.factories.AppComponent;
import b.f.m.factories.ComponentHolder;

public class BaseFragment extends Fragment {

	/**
	 * The activity this fragment is attached to; the name subclasses call for getActivity().
	 */
	public FragmentActivity getLifecycleActivity() {
		return getActivity();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every fragment except CommentsFragment and its subclasses keeps its instance across
		// configuration changes.
		setRetainInstance(shouldRetainInstance());
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public void setActionBarTitle(int titleRes) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		// getActionBar() returns null when the activity has no action bar, so the title is also
		// set on the activity itself.
		ActionBar supportBar = activity.getActionBar();
		if (supportBar != null) {
			supportBar.setTitle(titleRes);
		}
		activity.setTitle(titleRes);
	}

	public void invalidateMenu() {
		Activity activity = getActivity();
		if (activity != null) {
			activity.invalidateOptionsMenu();
		}
	}

	public AppComponent getComponent() {
		// Must be called while attached, since getActivity() is null otherwise; the Application
		// must implement ComponentHolder or the cast throws.
		return ((ComponentHolder) getActivity().getApplication()).getAppComponent();
	}

	public ActivityModule getNavigator() {
		// Each call builds a new ActivityModule around the current activity.
		return new ActivityModule(getActivity());
	}

	public boolean shouldRetainInstance() {
		return !(BaseFragment.this instanceof CommentsFragment);
	}
}
