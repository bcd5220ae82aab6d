/*
 * Entry counts per type; CountNewEntriesTask sums them by flag.
 */
package app.feed.model;

import app.feed.model.Entry.EntryType;

import java.util.HashMap;
import java.util.Map;

public
class PageCounts
{
	public final
	Map<EntryType, Integer> countsByType = new HashMap<>();
}
