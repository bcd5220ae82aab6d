/*
 * Opens UserPickerActivity for a result on behalf of a fragment and reads the chosen id back from
 * the returned extras bundle.
 */
package app.ui.binding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.chat.callback.FragmentNavigator;

import com.pelrano.memedroid.UserPickerActivity;

public class UserPickerLauncher implements FragmentNavigator {

   public final Activity activity;

   public UserPickerLauncher(final Activity activity) { this.activity = activity; }

   @Override
   public void showFragment(final Fragment createOrEditContentFragment, final int requestCode) {
      // Started from the fragment, so the result arrives in that fragment's onActivityResult with
      // the same request code.
      createOrEditContentFragment.startActivityForResult(new Intent(activity, UserPickerActivity.class), requestCode);
   }

   @Override
   public String extractId(final Bundle data) {
      // A null bundle or a missing key gives null.
      return data == null ? null : data.getString("upa_FVHlIWTQrMmMdutBrlWy");
   }
}
