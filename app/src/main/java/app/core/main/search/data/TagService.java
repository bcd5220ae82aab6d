/*
 * Remote source of tags; both calls take a language code and may throw ApiException.
 */
package app.core.main.search.data;

import app.core.error.ApiException;
import app.core.main.search.model.Tag;

import java.util.List;

public interface TagService {

    List<Tag> searchTags(String query, int language) throws ApiException;

    List<Tag> getPopularTags(int language) throws ApiException;

}
