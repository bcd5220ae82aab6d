package app.search.results;

/**
 * Answer to a submitted tag: found is true when the tag's gallery has items.
 */
public class TagSearchResult {

    public final String query;
    public final boolean found;

    public TagSearchResult(String query, boolean found) {
        this.query = query;
        this.found = found;
    }
}
