/*
 * Image entry of type USER_CONTENT with no fields of its own.
 */
package app.feed.model;

public
class UserContentItem extends ImageEntry
{
	public
	UserContentItem()
	{
		super(EntryType.USER_CONTENT);
	}
}
