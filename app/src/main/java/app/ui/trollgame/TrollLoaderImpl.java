/*
 * Fetches the latest items from ItemApi with the language and only-new flag from ChatSettings,
 * maps them to models and wraps them in an ItemList, blocking the calling thread.
 */
package app.ui.trollgame;

import app.core.error.ApiException;
import app.core.main.refresh.RefreshAction;
import app.settings2.ChatSettings;
import app.feed.data.ItemApi;
import app.feed.data.ItemMapper;
import app.item.task.IdHolder;
import app.item.task.ItemList;

public class TrollLoaderImpl implements TrollLoader {
    public final RefreshAction analytics;
    public final ItemApi ranker;
    public final ItemMapper repository;
    public final ChatSettings settings;

    public TrollLoaderImpl(ItemMapper repository, ItemApi ranker, ChatSettings settings, RefreshAction analytics) {
        this.repository = repository;
        this.ranker = ranker;
        this.settings = settings;
        this.analytics = analytics;
    }

    @Override
    public ItemList load(IdHolder query, int value) throws ApiException {
        // Zero means the default page size of 40; other values, negatives included, pass through
        // unchanged.
        if (value == 0) {
            value = 40;
        }
        long lastId = query != null ? query.itemId : 0;
        int language = this.settings.getDesiredLanguage();
        boolean onlyNew = this.settings.isOnlyNewEnabled();
        if (onlyNew) {
            this.analytics.refresh();
        }
        // The position is divided by 1000 with integer division, so 12345 becomes 12; an
        // ApiException from the fetch propagates to the caller.
        return new ItemList(this.repository.toModels(this.ranker.fetchLatest(value, lastId / 1000, language, onlyNew)));
    }
}
