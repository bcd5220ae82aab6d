/*
 * Tag search cache that also holds the popular-tags list in its own field.
 */
package app.core.main.search.data;

import app.core.main.search.model.Tag;

import java.util.List;

public class TagCache extends UserCache<Tag> {

    /**
     * Null means the popular tags were never fetched.
     */
    public List<Tag> tags;

}
