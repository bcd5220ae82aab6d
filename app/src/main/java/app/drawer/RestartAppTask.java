/*
 * Restarts the app's task: run launches VersionInfoActivity as the root of a fresh task, without a
 * transition animation, and passes one integer extra set to 0.
 */
package app.drawer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.pelrano.memedroid.VersionInfoActivity;

public class RestartAppTask implements Runnable {

	public final Context hostContext;

	public RestartAppTask (Context hostContext) {
		this.hostContext = hostContext;
	}

	@Override
	public void run () {
		int defaultPage = VersionInfoActivity.DEFAULT_PAGE;
		// makeRestartActivityTask sets FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK, so the
		// existing activities in the task are cleared.
		Intent mStartActivity = Intent.makeRestartActivityTask(new ComponentName(this.hostContext, VersionInfoActivity.class));
		// OR-ing adds the no-animation flag while keeping the flags set above.
		mStartActivity.setFlags(mStartActivity.getFlags() | Intent.FLAG_ACTIVITY_NO_ANIMATION);

		mStartActivity.putExtra("drgBvD_IgJf92_KK", 0);

		this.hostContext.startActivity(mStartActivity);
	}
}
