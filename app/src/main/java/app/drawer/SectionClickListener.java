/*
 * Forwards each click to adapter.openDestination with the DrawerRow captured at construction. The
 * bound row, not the clicked view, decides the destination.
 */
package app.drawer;

import android.view.View;

public final class SectionClickListener implements View.OnClickListener {
   public final AppDrawerAdapter adapter;
   public final AppDrawerAdapter.DrawerRow section;
   public final int position;

   public SectionClickListener(AppDrawerAdapter adapter, AppDrawerAdapter.DrawerRow section, int position) {
      this.adapter = adapter;
      this.section = section;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      adapter.openDestination(section);
   }
}
