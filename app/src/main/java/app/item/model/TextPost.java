/*
 * A BaseItem that adds public text fields for subtitle, body and footer plus an enabled flag,
 * returned by the TextItem getters without any processing.
 */
package app.item.model;

public class TextPost extends BaseItem implements TextItem
{
    // posts contain a text body
    public boolean enabled;
    public String subtitle;
    public String body;

    public String footer;

    @Override
    public boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public String getSubtitle()
    {
        return subtitle;
    }

    @Override
    public String getBody()
    {
        return body;
    }

    @Override
    public String getFooter()
    {
        return footer;
    }
}
