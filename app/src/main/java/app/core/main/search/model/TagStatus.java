package app.core.main.search.model;

/**
 * Whether the gallery has items for the tag that was asked for.
 */
public class TagStatus {

    public final String query;
    public final boolean found;

    public TagStatus(String query, boolean found) {
        this.query = query;
        this.found = found;
    }
}
