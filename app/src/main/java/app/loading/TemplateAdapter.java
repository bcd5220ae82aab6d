/*
 * Fills grid cells with template previews from the adapter's pages list, recycling each cell's
 * views through a TemplateViewHolder stored as the view's tag. The preview image is loaded from
 * the template's description through the app's image loader, and the decoded scale value picks a
 * featured badge. The ViewedPageStore passed in is only kept as a field here, where
 * PositionComparator reads it.
 */
package app.loading;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.memedroidpro.R;

import app.codec.IdEncoder;
import app.gallery.list.adapter.GalleryAdapter;
import app.util.ListUtils;
import app.image.load.AppImageLoader;
import app.image.load.ImageRequest;
import app.image.load.PicassoRequest;
import app.ui.ViewInitializer;
import app.usecase.params.UseCaseParams;

public class TemplateAdapter extends GalleryAdapter
{

    /**
     * Looks up the cell's preview image and badge views by id.
     */
    public static final class TemplateViewHolder extends ViewInitializer
    {

        public ImageView previewImage;
        public View featuredContainer;
        public TextView featuredLabel;

        public TemplateViewHolder(View fragmentView)
        {
            super(fragmentView);
        }

        @Override
        public void initView(View fragmentView)
        {
            this.previewImage = (ImageView)fragmentView.findViewById(R.id.cell_template_image_preview);
            this.featuredContainer = fragmentView.findViewById(R.id.cell_template_container_featured);
            this.featuredLabel = (TextView)fragmentView.findViewById(R.id.cell_template_label_featured);
        }

    }

    /**
     * Kept so a PositionComparator built on this adapter can read per-kind counts.
     */
    public final ViewedPageStore store;

    public TemplateAdapter(ViewedPageStore store)
    {
        this.store = store;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Only new cells are inflated and tagged; recycled ones reuse their holder, so every
        // branch below must reset badge state the previous template may have left.
        if (convertView == null)
        {
            convertView = ListUtils.inflate(parent, R.layout.cell_template, parent, false);
            convertView.setTag(new TemplateViewHolder(convertView));
        }
        TemplateViewHolder holder = (TemplateViewHolder)convertView.getTag();

        UseCaseParams template = pages.get(position);
        ImageRequest request = AppImageLoader.getInstance(holder.context).load(template.description);
        ((PicassoRequest) request).loadInto(holder.previewImage, null);

        // 1 = hot, 2 = top, 3 = new, anything else is not featured
        switch (IdEncoder.decode(template.scale))
        {
            case 2:
                holder.featuredContainer.setBackgroundResource(R.drawable.translucent_dark_color_round_corners);
                holder.featuredLabel.setText(R.string.top);
                break;
            case 1:
                holder.featuredContainer.setBackgroundResource(R.drawable.translucent_dark_color_round_corners);
                holder.featuredLabel.setText(R.string.hot);
                break;
            case 3:
                holder.featuredContainer.setBackgroundResource(R.drawable.translucent_dark_color_round_corners);
                holder.featuredLabel.setText(R.string.string_new);
                break;
            default:
                // Clearing the background and text stops a recycled cell from showing the badge of
                // the template it displayed before.
                holder.featuredContainer.setBackgroundDrawable(null);
                holder.featuredLabel.setText(null);
                break;
        }

        return convertView;
    }

}
