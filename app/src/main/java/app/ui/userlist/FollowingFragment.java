/*
 * Shows the users a user follows. It supplies a FollowingPresenter built from the app's service
 * locator and a following-specific empty message. It also forwards page labels to a hosting
 * activity that implements FollowingListener.
 */
package app.ui.userlist;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.subscriptions.ui.FollowingPresenter;
import app.subscriptions.ui.ItemFactory;
import app.subscriptions.ui.ListHost;

import b.f.m.s0.cache.AppServiceLocator;
import b.f.m.s0.cache.DataSourceFactory;
import b.f.m.s0.cache.ProducerFactory;
import b.f.m.s0.cache.ServiceLocator;
import b.f.m.s0.pipeline.ReadTaskWithLength;

import app.core.task.MainThreadExecutor;
import app.di.ErrorMessageProvider;
import app.di.NetworkClientFactory;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.ProgressErrorView;

public class FollowingFragment extends BaseUserListFragment {

    @Override
    public void showEmpty() {
        if (views == null) return;
        String emptyMessage;
        Context context = views.view.getContext();
        // A null name, meaning none was passed in the arguments, selects the current-user message;
        // otherwise the name is formatted into the message.
        if (userName == null) {
            emptyMessage = context.getString(R.string.followers_following_empty_list_message_current_user);
        } else {
            emptyMessage = context.getString(R.string.followers_following_empty_list_message, userName);
        }

        views.progressView.setMessage(emptyMessage);
        views.progressView.setStatus(ProgressErrorView.Status.MESSAGE_WITHOUT_ACTION);
    }

    @Override
    public ListHost createPresenter(Context context) {
        // The context parameter is unused; the locator comes from the activity, so this must run
        // while attached, as it does from onCreate.
        final ServiceLocator serviceLocator = AppServiceLocator.getInstance(getActivity());
        // Differs from the followers list only in using ReadTaskWithLength and FollowingPresenter;
        // the other dependencies are built the same way.
        return new FollowingPresenter(new ReadTaskWithLength(NetworkClientFactory.cookieStore, new MainThreadExecutor(), serviceLocator.createDispatcher()),
                new DataSourceFactory(serviceLocator),
                new ProducerFactory(serviceLocator),
                new ErrorMessageProvider(serviceLocator.context),
                new ItemFactory(),
                serviceLocator.listeners);
    }

    @Override
    public void setPageLabel(final String url) {
        final FragmentActivity lifecycleActivity = getActivity();
        // A host that does not implement the listener, or a null activity after detaching, is
        // skipped without error.
        if (lifecycleActivity instanceof FollowingListener) {
            ((FollowingListener) lifecycleActivity).onFollowingCountChanged(url);
        }
    }

    public interface FollowingListener {

        void onFollowingCountChanged(final String user);
    }
}
