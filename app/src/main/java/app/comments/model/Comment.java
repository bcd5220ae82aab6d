/*
 * Mutable record of one user comment, filled first by parsing and then by item attachment.
 */
package app.comments.model;

public class Comment
{
    public long id;
    public long timestamp;
    public int totalVotes;
    public int positiveVotes;
    public String text;
    public long itemId;
    public boolean available;
    public String title;
    public String thumbnailUrl;
}
