/*
 * Image item whose thumbnail is previewUrl when set, otherwise url with "_thumb_s" placed before a
 * short extension, otherwise url itself.
 */
package app.item.model;

import app.util.ListUtils;

public class ImagePost extends BaseItem implements ImageItem
{
    public String url;
    public String previewUrl;

    @Override
    public String getUrl()
    {
        return url;
    }

    @Override
    public String getThumbnailUrl()
    {
        // An explicit previewUrl wins over the derived one.
        if (previewUrl != null)
            return previewUrl;

        // url must be non-null here, or lastIndexOf throws.
        String thumb = url;
        // add thumb suffix to url
        int i = thumb.lastIndexOf('.');
        if (i != -1)
        {
            // The count includes the dot: "a.jpeg" gives 6 - 1 = 5, so four extension characters
            // is the limit.
            if (((thumb.length() - i) <= 5))
            {
                StringBuilder sbr = new StringBuilder();
                sbr.append(thumb.substring(0, i)).append("_thumb_s");
                thumb = ListUtils.appendSubstring(thumb, i, thumb.length(), sbr);
            }
        }
        return thumb;
    }
}
