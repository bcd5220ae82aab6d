/*
 * Fetches a random page from ItemApi using the current language and only-new settings. It then
 * maps the raw items to Item models and wraps them together with the page's end-of-feed flag.
 */
package app.gallery.random;

import app.core.error.ApiException;
import app.feed.data.ItemApi;
import app.feed.data.ItemMapper;
import app.feed.data.ItemPage;
import app.item.model.Item;
import app.item.task.ItemList;

import app.settings2.ChatSettings;

import java.util.List;

public class PageProviderImpl implements PageProvider {

    public final ItemMapper repository;
    public final ItemApi pageSizer;
    public final ChatSettings preferences;

    public PageProviderImpl(ItemMapper repository, ItemApi pageSizer, ChatSettings preferences) {
        this.repository = repository;
        this.pageSizer = pageSizer;
        this.preferences = preferences;
    }

    @Override
    public PageResult getPage(int page) throws ApiException {
        // The settings are read on every call, so a change applies from the next requested page
        // onward.
        int languageId = this.preferences.getDesiredLanguage();
        boolean onlyNew = this.preferences.isOnlyNewEnabled();
        ItemPage items = this.pageSizer.fetchRandom(page, languageId, onlyNew);
        // The mapper turns the raw page items into models.
        List<Item> models = this.repository.toModels(items.items);
        return new PageResult(new ItemList(models), items.endOfFeed);
    }
}
