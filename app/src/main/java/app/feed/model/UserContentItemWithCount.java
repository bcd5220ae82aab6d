/*
 * Image entry of type USER_CONTENT that adds an integer count.
 */
package app.feed.model;

public
class UserContentItemWithCount extends ImageEntry
{
	public
	UserContentItemWithCount()
	{
		super(EntryType.USER_CONTENT);
	}

	public int count;
}
