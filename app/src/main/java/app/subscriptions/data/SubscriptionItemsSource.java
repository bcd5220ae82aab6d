package app.subscriptions.data;

import app.core.error.ApiException;
import app.feed.data.Item;
import app.feed.data.ItemMapper;
import app.item.task.ItemList;
import app.settings2.ChatSettings;
import b.f.m.s0.pipeline.BufferSource;

import java.util.List;

/**
 * Reads pages of subscription items. The paging token is used as the request timestamp.
 */
public class SubscriptionItemsSource implements BufferSource {
   public final SubscriptionApi api;
   public final ChatSettings settings;
   public final ItemMapper mapper;

   public SubscriptionItemsSource(SubscriptionApi api, ChatSettings settings, ItemMapper mapper) {
      this.api = api;
      this.settings = settings;
      this.mapper = mapper;
   }

   @Override
   public ItemList read(long pagingToken, int limit) throws ApiException {
      // The settings are read on every call, so a change takes effect with the next page read.
      int languageId = settings.getDesiredLanguage();
      boolean onlyNew = settings.isOnlyNewEnabled();
      // A paging token of 0 means no date_timestamp, which gives the first page. The token is an
      // item time in milliseconds; the server takes seconds (as in the latest-items call).
      List<Item> items = api.getSubscriptionItems(pagingToken / 1000, limit, languageId, onlyNew);
      return new ItemList(mapper.toModels(items));
   }
}
