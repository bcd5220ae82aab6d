/*
 * Expands or collapses the drawer's subsection rows. It saves the new state to default shared
 * preferences and sends RecyclerView a precise change notice so the change can animate.
 */
package app.drawer;

import android.preference.PreferenceManager;
import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
   public final AppDrawerAdapter adapter;

   public ToggleClickListener(AppDrawerAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void onClick(View view) {
      AppDrawerAdapter drawer = adapter;
      // The XOR flips the flag, and the new value is what gets persisted.
      boolean expanded = drawer.showSubsections ^= true;
      PreferenceManager.getDefaultSharedPreferences(drawer.appContext)
          .edit()
          .putBoolean("mda_jMa5QV4mQ4qUZqfgmhOy", expanded)
          .apply();

      // The rows must be rebuilt before the indexOf lookups so they see the new list.
      drawer.populateRows();
      drawer.animateNextBind = true;
      boolean showing = drawer.showSubsections;
      AppDrawerAdapter.DrawerRow topRow = AppDrawerAdapter.DrawerRow.SECTION_TOP;
      int index;
      // Expanding reports 4 rows inserted at SUBSECTION_TOP_DAY. Collapsing reports 4 rows removed
      // right after SECTION_TOP; with SECTION_TOP at index 2, rows 3 to 6 go.
      if (showing) {
         index = drawer.items.indexOf(AppDrawerAdapter.DrawerRow.SUBSECTION_TOP_DAY);
         // If the anchor row is missing, a full refresh is used instead and the header rebind is
         // skipped.
         if (index < 0) {
            drawer.notifyDataSetChanged();
            return;
         }

         drawer.notifyItemRangeInserted(index, 4);
      } else {
         index = drawer.items.indexOf(topRow);
         if (index < 0) {
            drawer.notifyDataSetChanged();
            return;
         }

         drawer.notifyItemRangeRemoved(index + 1, 4);
      }

      drawer.notifyRowChanged(topRow);
   }
}
