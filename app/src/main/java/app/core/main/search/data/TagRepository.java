/*
 * Serves tags by putting in-memory caches in front of a remote TagService, and checks a tag
 * through a page loader. Popular tags are fetched once and then served from TagCache.tags. Search
 * results are cached per lower-cased query in TagCache.entries. Remote calls pass the language
 * that ChatSettings reports when the call is made. Nothing here clears either cache.
 */
package app.core.main.search.data;

import app.core.error.ApiException;
import app.selvolor.PageLoader;
import app.selvolor.PageResult;
import app.core.main.search.domain.TagLookup;
import app.core.main.search.model.Tag;
import app.core.main.search.model.TagStatus;
import app.settings2.ChatSettings;

import java.util.List;

public class TagRepository implements TagLookup {

    public final TagCache localStore;
    public final TagService remote;
    public final ChatSettings cacheCheck;
    public final PageLoader tagDao;

    public TagRepository(TagService remote, TagCache localStore, ChatSettings cacheCheck, PageLoader tagDao) {
        this.remote = remote;
        this.localStore = localStore;
        this.cacheCheck = cacheCheck;
        this.tagDao = tagDao;
    }

    @Override
    public List<Tag> getPopularTags() throws ApiException {
        List<Tag> tags = localStore.tags;
        // A non-null list, even an empty one, counts as a hit. The first fetched list is returned
        // for every later call, whatever language is desired by then.
        if (tags != null) {
            return tags;
        } else {
            List<Tag> x = remote.getPopularTags(cacheCheck.getDesiredLanguage());
            localStore.tags = x;
            return x;
        }
    }

    @Override
    public TagStatus getTagStatus(String query) throws ApiException {
        // A tag is reported as having content when the first page loaded for it is non-empty.
        PageResult result = tagDao.loadPage(query, 1);
        return new TagStatus(query, !result.page.isEmpty());
    }

    @Override
    public List<Tag> searchTags(String query) throws ApiException {
        // The key is lower-cased, so "Cats" and "cats" share one entry. The remote call, however,
        // receives the query as typed.
        List<Tag> entry = localStore.entries.get(query.toLowerCase());
        if (entry != null) {
            return entry;
        }

        // The remote result is stored before it is returned, so a repeat of the same query skips
        // the network.
        List<Tag> result = remote.searchTags(query, cacheCheck.getDesiredLanguage());
        localStore.entries.put(query.toLowerCase(), result);
        return result;
    }

}
