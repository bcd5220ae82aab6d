/*
 * Loads a page of top items synchronously. It reads the desired language from ChatSettings,
 * fetches raw items through TopItemsApi, and maps them into app item models wrapped in an
 * ItemList. When called from PageFetchTask, this runs on the background executor.
 */
package app.gallery.top;

import java.util.List;

import app.settings2.ChatSettings;
import app.feed.data.Item;
import app.feed.data.ItemMapper;
import app.item.task.ItemList;
import app.core.error.ApiException;

public class PageSourceImpl implements PageSource
{

    public final TopItemsApi api;
    public final ChatSettings localeProvider;
    public final ItemMapper mapper;

    public PageSourceImpl(TopItemsApi api, ChatSettings localeProvider, ItemMapper mapper) {
        this.api = api;
        this.localeProvider = localeProvider;
        this.mapper = mapper;
    }

    @Override
    public ItemList load(Period period, int offset, int size) throws ApiException {

        // The language is read on every load, so a changed setting applies to the next page
        // fetched.
        final int language = localeProvider.getDesiredLanguage();
        final List<Item> network = api.fetchItems(period, offset, size, language);
        final List<app.item.model.Item> items = mapper.toModels(network);

        return new ItemList(items);
    }

}
