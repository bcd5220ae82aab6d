/*
 * Supplies PicassoRequest objects that all share this builder's Picasso instance and a single
 * TargetRegistry made from the given context.
 */
package app.image.load;

import android.content.Context;

import com.squareup.picasso.Picasso;

public abstract class PicassoRequestBuilder extends RequestBuilder {
    public final Picasso picasso;
    public final TargetRegistry targets;

    public PicassoRequestBuilder(Context context, Picasso picasso) {
        this.picasso = picasso;
        this.targets = new TargetRegistry(context);
    }

    @Override
    public ImageRequest createRequest() {
        return new PicassoRequest(picasso, targets);
    }
}
