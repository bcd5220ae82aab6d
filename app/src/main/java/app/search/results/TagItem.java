package app.search.results;

/**
 * One row of the tag list: a popular tag or a suggestion for the typed text.
 */
public class TagItem {

    public final String name;

    public TagItem(String name) {
        this.name = name;
    }
}
