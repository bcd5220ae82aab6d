/*
 * A dialog that loads the user's profile off the main thread and decides whether moderation can
 * open. onCreate sets the service the task reads, and onViewCreated builds the holder whose
 * presenter shows results. When the profile's level is complete, the activity's callback or a
 * main-screen restart follows. When it is incomplete, a dialog shows the points needed, and a
 * failed load shows the response's error; the dialog then dismisses itself.
 */
package report;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import b.b.a.m.k.d.r;
import app.list.UserProfileData;
import app.list.UserProfileManager;
import app.list.UserProfileObserver;
import app.list.UserProfileResponse;
import app.dialog2.BaseShareDialog;
import app.ui.swipe.FragmentPresenter;
import app.error.ErrorDialogModel;
import app.error.ErrorDisplay;
import app.ui.ViewInitializer;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.MasterActivity;

public class ModerationFragment extends BaseShareDialog<Void, Void, UserProfileResponse> {

	public ModerationViewHolder viewHolder;

	public UserProfileObserver moderationService;

	@Override
	public AsyncTask<Void, Void, UserProfileResponse> createTask() {
		return new LoadModerationTask();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The load task casts this to UserProfileManager, so it must be one.
		moderationService = r.r(getLifecycleActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewHolder = new ModerationViewHolder(view);
		viewHolder.presenter = new FragmentPresenter(getLifecycleActivity());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so that a task finishing after the view is gone skips both its result and its
		// dismiss.
		viewHolder = null;
	}

	public static final class ModerationViewHolder extends ViewInitializer {

		public FragmentPresenter presenter;

		public ModerationViewHolder(View view) {
			super(view);
		}

		@Override
		public void initView(View view) {

		}
	}

	public interface ModerationCallback {
		void onModerated();
	}

	public final class LoadModerationTask extends AsyncTask<Void, Void, UserProfileResponse> {

		@Override
		public UserProfileResponse doInBackground(Void... params) {
			// Called with false first; only a failed or incomplete-level result leads to the
			// second call with true, whose result is returned unchecked.
			UserProfileResponse data = ((UserProfileManager) moderationService).fetchUserProfile(false);
			if(data.isOk() && data.userProfile.isLevelComplete()) {
				return data;
			}
			else {
				return ((UserProfileManager) moderationService).fetchUserProfile(true);
			}
		}

		@Override
		public void onPostExecute(UserProfileResponse data) {
			super.onPostExecute(data);
			if (viewHolder != null) {
				if(data.isOk()) {
					UserProfileData profile = data.userProfile;
					if(profile.isLevelComplete()) {
						Activity activity = getLifecycleActivity();
						// Without the callback, the main screen is restarted with code 7 and no
						// transition animation.
						if(activity instanceof ModerationFragment.ModerationCallback) {
							((ModerationCallback) activity).onModerated();
						}
						else {
							activity.startActivity(MasterActivity.createRestartIntent(activity, 7));
							activity.overridePendingTransition(0, 0);
						}
					}
					else {
						ErrorDialogModel model = new ErrorDialogModel(1, 4, viewHolder.context.getString(R.string.moderate_cant_moderate_title),
								viewHolder.context.getString(R.string.moderate_cant_moderate_message, String.valueOf(profile.nextLevelPoints)),
								viewHolder.context.getString(R.string.ok));
						((ErrorDisplay) viewHolder.presenter.getPresenter()).showDialog(model);
					}
				}
				else {
					ModerationViewHolder holder = viewHolder;
					holder.presenter.showError(holder.context, data);
				}

				try {
					dismiss();
				} catch (Exception e) {
				}
			}
		}
	}
}
