/*
 * On each click, asks the adapter to open the DrawerRow fixed at construction. Which view was
 * tapped does not change the destination.
 */
package app.drawer;

import android.view.View;

public final class SectionTapListener implements View.OnClickListener {
   public final AppDrawerAdapter adapter;
   public final AppDrawerAdapter.DrawerRow section;
   public final int position;

   public SectionTapListener(AppDrawerAdapter adapter, AppDrawerAdapter.DrawerRow section, int position) {
      this.adapter = adapter;
      this.section = section;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      adapter.openDestination(section);
   }
}
