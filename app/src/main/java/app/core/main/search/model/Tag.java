package app.core.main.search.model;

/**
 * One tag as the server lists it for the popular tags and the tag search.
 */
public class Tag {

    public final String name;

    public Tag(String name) {
        this.name = name;
    }
}
