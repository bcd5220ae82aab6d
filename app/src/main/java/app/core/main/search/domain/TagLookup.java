package app.core.main.search.domain;

import app.core.error.ApiException;
import app.core.main.search.model.Tag;
import app.core.main.search.model.TagStatus;

import java.util.List;

/**
 * Tag data for the search screen.
 */
public interface TagLookup {

    List<Tag> getPopularTags() throws ApiException;

    TagStatus getTagStatus(String query) throws ApiException;

    List<Tag> searchTags(String query) throws ApiException;
}
