/*
 * Entry of type OTHER carrying a title, count and url.
 */
package app.feed.model;

public
class OtherEntry extends Entry
{
	public
	OtherEntry()
	{
		super(EntryType.OTHER);
	}

	public String title;
	public int count;
	public String url;
}
