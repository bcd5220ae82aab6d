package app.feed.model;

public
abstract class Entry
{
	/**
	 * Each flag is a distinct single bit, so types combine into one int mask.
	 */
	public enum EntryType
	{
		USER_CONTENT(0x04),
		SUBSCRIPTION_CONTENT(0x20),
		SOCIAL(0x08),
		COMMENTS(0x10),
		OTHER(0x02);

		public int flag;

		EntryType(int flag)
		{
			this.flag = flag;
		}
	}

	public int score;
	public long timestamp;
	public String imageName;

	/* Overwritten each time when the entry's page is added to a FeedState. */
	public boolean isNew;

	/* Type of an entry. Never changes. */
	public final EntryType type;

	public
	Entry(EntryType type)
	{
		this.type = type;
	}
}
