/*
 * A tag whose equality ignores letter case: it equals any Tag with the same name in any casing. It
 * hashes through ListUtils.hashIgnoreCase, which hash-based collections rely on to agree with that
 * equality.
 */
package app.item.model;

public class CaseInsensitiveTag implements Tag
{
    public final String name;

    public CaseInsensitiveTag(String name)
    {
        this.name = name;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof Tag))
            return false;

        return name.equalsIgnoreCase(((Tag) obj).getName());
    }

    @Override
    public int hashCode()
    {
        return app.util.ListUtils.hashIgnoreCase(name);
    }
}
