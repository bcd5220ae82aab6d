/*
 * Image entry of type COMMENTS with comment id, author and text.
 */
package app.feed.model;

public
class CommentItem extends ImageEntry
{
	public CommentItem()
	{
		super(EntryType.COMMENTS);
	}

	public long commentId;
	public String author;
	public String commentText;
}
