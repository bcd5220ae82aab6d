package app.feed.model;

import app.feed.model.Entry.EntryType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * newCount and countsByType add up across addPage calls, so callers reset newCount first.
 */
public
class FeedState
{
	public final
	List<EntryPage> pages = new ArrayList<>();
	public EntryPage pinnedPage;
	public int newCount;

	public long lastSeenTimestamp;

	public long latestTimestamp;

	/* Map containing number of entries of every type. */
	public
	Map<EntryType, Integer> countsByType = new HashMap<>();

	/* Uses counts stored in this object. */
	public
	int countOf(EntryType type)
	{
		return countsByType.containsKey(type)
			? countsByType.get(type)
			: 0;
	}

	/* Helper method for adding entries. */
	public final
	void addPage(EntryPage page)
	{
		for (Entry entry : page.entries)
		{
			/* Count new entries. */
			if (entry.timestamp > lastSeenTimestamp)
			{
				entry.isNew = true;
				newCount += 1;
			}
			else
			{
				entry.isNew = false;
			}
			int count = countOf(entry.type);
			countsByType.put(entry.type, count + 1);
		}
	}
}
