/*
 * Page number plus the list of entries belonging to that page.
 */
package app.feed.model;

import java.util.ArrayList;
import java.util.List;

public
class EntryPage
{
	public int pageNumber;
	public final
	List<Entry> entries = new ArrayList<>();
}
