/*
 * Image entry of type COMMENTS with a comment id and text.
 */
package app.feed.model;

public
class CommentEntry extends ImageEntry
{
	public CommentEntry()
	{
		super(EntryType.COMMENTS);
	}

	public long commentId;
	public String commentText;
}
