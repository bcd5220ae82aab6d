/*
 * Plain holder that keeps one MemeticonRenderer reference in a final field.
 */
package app.ui.binding;

import app.emoticon.store.MemeticonRenderer;

public class ScreenHolder {

   public final MemeticonRenderer screen;

   public ScreenHolder(final MemeticonRenderer screen) {
      this.screen = screen;
   }
}
