/*
 * A named tag; equality rules come from implementations such as CaseInsensitiveTag.
 */
package app.item.model;

public interface Tag
{
    String getName();
}
