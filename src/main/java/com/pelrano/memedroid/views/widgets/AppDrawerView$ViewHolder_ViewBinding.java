package com.pelrano.memedroid.views.widgets;

import support.binding.ViewFinder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zalvarex.memedroidpro.R;

/**
 * Assigns each ViewHolder field from its layout id. buttonMyAccount is bound to the header
 * container and buttonSearch to the search view, which are the same ids that AppDrawerView.onClick
 * switches on.
 */
public final class AppDrawerView$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public AppDrawerView$ViewHolder_ViewBinding(AppDrawerView.ViewHolder target, View view) {
    target.buttonUpload = ViewFinder.findView(view, R.id.app_drawer_button_upload, "field 'buttonUpload'");
    target.buttonMyAccount = ViewFinder.findView(view, R.id.app_drawer_container_header, "field 'buttonMyAccount'");
    target.buttonNotifications = ViewFinder.findView(view, R.id.app_drawer_button_notifications, "field 'buttonNotifications'");
    target.buttonSearch = ViewFinder.findView(view, R.id.app_drawer_view_search, "field 'buttonSearch'");
    target.coordinatorLayout = ViewFinder.findViewAsType(view, R.id.app_drawer_coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.drawerMyAccountInfo = ViewFinder.findViewAsType(view, R.id.app_drawer_my_account_info, "field 'drawerMyAccountInfo'", DrawerMyAccountInfo.class);
    target.labelNotificationsCount = ViewFinder.findViewAsType(view, R.id.ab_my_notifications_label_count, "field 'labelNotificationsCount'", TextView.class);
    target.list = ViewFinder.findViewAsType(view, R.id.app_drawer_list_recycler, "field 'list'", RecyclerView.class);
    target.labelServerMessage = ViewFinder.findViewAsType(view, R.id.app_drawer_label_server_message, "field 'labelServerMessage'", TextView.class);
  }
}
