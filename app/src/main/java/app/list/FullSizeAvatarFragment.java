/*
 * Shows one user's avatar full size. onCreate reads the user name and avatar URL from the
 * arguments, and onCreateView inflates the layout and gathers its views into AvatarViews.
 * onViewCreated makes the whole content area close the screen on tap, shows the image with the
 * reload button hidden, and starts loading the avatar by user name; AvatarLoadCallback reverses
 * that visibility if the load fails. The options menu has a report item that opens
 * ReportProfileDialog with the avatar URL. avatarViews is set to null when the view goes away, so
 * the callback and the menu handler check it before use.
 */
package app.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvarex.memedroidpro.R;

import app.base.BaseFragment;
import app.image.load.AppImageLoader;
import app.image.load.PicassoRequest;
import app.util.IntentRouter;
import app.ui.ViewInitializer;

public class FullSizeAvatarFragment extends BaseFragment {

    /**
     * Set only between onCreateView and onDestroyView and null otherwise; AvatarLoadCallback and
     * the report item test it before touching views.
     */
    public AvatarViews avatarViews;
    public String userName;
    public String avatarUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // getArguments() must be non-null here, so this fragment has to be created with an
        // arguments Bundle; a missing key leaves the field null.
        userName = getArguments().getString("kmKKksad8JybRv7S-i1s");
        avatarUrl = getArguments().getString("kmIkHtgTRbTgAxvv7S-i1s");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.full_size_avatar, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_full_size_avatar, container,
                false);
        avatarViews = new AvatarViews(rootView);
        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        avatarViews = null;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        avatarViews = null;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_full_size_avatar_report:
                // Reports only while views exist and the user is logged in, and only if no dialog
                // is already showing under this tag, so repeated taps don't stack dialogs.
                if (avatarViews != null && IntentRouter.isLoggedIn(avatarViews.context)
                        && getFragmentManager().findFragmentByTag("Lo0I()RbhIkuyhf2A4v_d2") == null) {
                    String url = avatarUrl;
                    ReportProfileDialog reportProfileDialog = new ReportProfileDialog();
                    Bundle args = new Bundle();
                    // The report dialog gets the avatar URL, not the user name.
                    args.putString("OkUj7h&hg:dg_dA2v", url);
                    reportProfileDialog.setArguments(args);
                    reportProfileDialog.show(getFragmentManager(), "Lo0I()RbhIkuyhf2A4v_d2");
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
            }
        // The report item counts as handled even when none of its conditions let the dialog open.
        return true;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatarViews.contentContainer.setOnClickListener(new BackClickListener(this));
        // Starts in the image-visible state; AvatarLoadCallback.onError flips both views. The
        // image is then requested by userName, and avatarUrl is used only for reporting.
        avatarViews.reloadButton.setVisibility(View.GONE);
        avatarViews.avatarImage.setVisibility(View.VISIBLE);
        ((PicassoRequest) AppImageLoader.getInstance(avatarViews.context)
                .loadAvatar(userName))
                .loadInto(avatarViews.avatarImage, new AvatarLoadCallback(this));
    }
    /**
     * Holds the screen's three views, looked up by id from the inflated root in initView.
     */
    public static final class AvatarViews extends ViewInitializer {
        public ImageView avatarImage;
        public View reloadButton;
        public View contentContainer;

        public AvatarViews(View root) {
            super(root);
        }

        @Override
        public void initView(View root) {
            avatarImage = (ImageView)root.findViewById(R.id.full_size_avatar_image_avatar);
            reloadButton = root.findViewById(R.id.full_size_avatar_button_reload);
            contentContainer = root.findViewById(R.id.full_size_avatar_container_content);
        }
    }
}
