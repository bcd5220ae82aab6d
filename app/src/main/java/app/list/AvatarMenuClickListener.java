/*
 * Handles taps on the profile avatar: with no avatar it asks for storage permission, otherwise it
 * opens an edit-or-delete menu dialog.
 */
package app.list;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.dialog2.ContextMenuDialog;

import com.zalvarex.memedroidpro.R;

public final class AvatarMenuClickListener implements View.OnClickListener {

   public final MyProfileFragment owner;

   public AvatarMenuClickListener(MyProfileFragment owner) {
       this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      MyProfileFragment owner = this.owner;
      // True only when a profile is loaded and has no avatar URL; a null profile falls through to
      // the menu branch.
      boolean noAvatar = owner.profile != null && owner.profile.avatarUrl == null;
      if (noAvatar)
      {
         owner.requestStoragePermission();
      } else {
         Context context = view.getContext();
         // Skips showing the menu while a dialog under the same tag is still attached, so a quick
         // double tap opens only one.
         if (owner.getFragmentManager().findFragmentByTag("sdaKIGmImj/(jgjh;:D") == null) {
            // Items are in edit-then-delete order; the dialog's arguments also carry a number and
            // the change-avatar title.
            String[] items = new String[] { context.getString(R.string.edit), context.getString(R.string.delete) };
            ContextMenuDialog dialog = new ContextMenuDialog();
            Bundle args = new Bundle();
            args.putInt("ki/j7jhGHfvUnigjkSAd", 251);
            args.putInt("IkiJu7jhUjUjkog9UJs_", R.string.change_avatar);
            args.putStringArray("LoJ8j7H7JK)kJHtygx", items);
            dialog.setArguments(args);
            dialog.show(owner.getFragmentManager(), "sdaKIGmImj/(jgjh;:D");
         }
      }
   }

}
