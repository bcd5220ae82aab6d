/*
 * Binds the drawer's ViewHolder fields to views looked up by id under a given root view, and
 * releases them again. The constructor fills every field at once. Unbind nulls the target
 * reference and each field it set, so the binding can be cleared only once.
 */
package com.pelrano.memedroid.views.widgets;

import butterknife.internal.Utils;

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
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public AppDrawerView.ViewHolder target;

  @UiThread
  public AppDrawerView$ViewHolder_ViewBinding(AppDrawerView.ViewHolder target, View view) {
    this.target = target;
    // findRequiredView throws when the id is missing under view, so a missing layout element fails
    // here instead of leaving a null field.
    target.buttonUpload = Utils.findRequiredView(view, R.id.app_drawer_button_upload, "field 'buttonUpload'");
    target.buttonMyAccount = Utils.findRequiredView(view, R.id.app_drawer_container_header, "field 'buttonMyAccount'");
    target.buttonNotifications = Utils.findRequiredView(view, R.id.app_drawer_button_notifications, "field 'buttonNotifications'");
    target.buttonSearch = Utils.findRequiredView(view, R.id.app_drawer_view_search, "field 'buttonSearch'");
    // The typed lookups also cast the found view to the given class and fail if the layout uses
    // another view type.
    target.coordinatorLayout = Utils.findRequiredViewAsType(view, R.id.app_drawer_coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.drawerMyAccountInfo = Utils.findRequiredViewAsType(view, R.id.app_drawer_my_account_info, "field 'drawerMyAccountInfo'", DrawerMyAccountInfo.class);
    target.labelNotificationsCount = Utils.findRequiredViewAsType(view, R.id.ab_my_notifications_label_count, "field 'labelNotificationsCount'", TextView.class);
    target.list = Utils.findRequiredViewAsType(view, R.id.app_drawer_list_recycler, "field 'list'", RecyclerView.class);
    target.labelServerMessage = Utils.findRequiredViewAsType(view, R.id.app_drawer_label_server_message, "field 'labelServerMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local before the field is cleared, so the nulling below still reaches the
    // holder.
    AppDrawerView.ViewHolder target = this.target;
    // A repeated call finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.buttonUpload = null;
    target.buttonMyAccount = null;
    target.buttonNotifications = null;
    target.buttonSearch = null;
    target.coordinatorLayout = null;
    target.drawerMyAccountInfo = null;
    target.labelNotificationsCount = null;
    target.list = null;
    target.labelServerMessage = null;
  }
}
