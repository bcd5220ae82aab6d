/*
 * Entry of type SOCIAL that carries only a message string.
 */
package app.feed.model;

public
class SocialEntry extends Entry
{
	public
	SocialEntry()
	{
		super(EntryType.SOCIAL);
	}

	public String message;
}
