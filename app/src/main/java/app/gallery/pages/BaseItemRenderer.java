/*
 * Shared binding for gallery pages. A BaseViewHolder, or a subclass of it, locates the feedback,
 * title and uploader views in the page layout. Subclasses then pass that holder and the item to
 * the bind methods to fill the text.
 */
package app.gallery.pages;

import android.view.View;
import android.widget.TextView;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackGalleryView;

import app.gallery.model.GalleryItem;
import app.ui.ViewInitializer;

public abstract class BaseItemRenderer {

   public void bindUploader (BaseViewHolder holder, GalleryItem item) {
      final String authorText;
      if (item.getAuthorName() != null) {
         // A name X becomes the text "by X". A null name gives null, which clears the uploader
         // text.
         authorText = new StringBuilder("by ").append(item.getAuthorName()).toString();
      } else {
         authorText = null;
      }
      holder.uploaderView.setText(authorText);
   }

   public void bindTitle (BaseViewHolder holder, GalleryItem item) {
      // A null item clears the title. Otherwise the title is set and the view is marked selected,
      // which a marquee-ellipsized TextView needs before it scrolls.
      if (item == null) {
         holder.titleView.setText(null);
      } else {
         holder.titleView.setText(item.getTitle());
         holder.titleView.setSelected(true);
      }
   }

   public static class BaseViewHolder extends ViewInitializer {

      public BackgroundFeedbackGalleryView feedbackView;
      public TextView titleView;
      public TextView uploaderView;

      public BaseViewHolder(View view) {
         super(view);
      }

      @Override
      public void initView(View view) {
         feedbackView = ((BackgroundFeedbackGalleryView) view.findViewById(R.id.page_basic_gallery_background_feedback));
         titleView = (TextView) view.findViewById(R.id.page_basic_gallery_gallery_title);
         uploaderView = (TextView) view.findViewById(R.id.page_basic_gallery_uploader);
      }
   }
}
