/*
 * An item with an enabled flag and subtitle, body and footer text.
 */
package app.item.model;

public interface TextItem extends Item
{
    boolean isEnabled();

    String getSubtitle();

    String getBody();

    String getFooter();
}
