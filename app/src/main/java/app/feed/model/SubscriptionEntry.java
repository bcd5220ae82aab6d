/*
 * Image entry of type SUBSCRIPTION_CONTENT that also records a user name.
 */
package app.feed.model;

public
class SubscriptionEntry extends ImageEntry
{
	public
	SubscriptionEntry()
	{
		super(EntryType.SUBSCRIPTION_CONTENT);
	}

	public String userName;
}
