/*
 * Defines the common contract for feed items: id, title, source name, owner, tags, visibility,
 * flag, rating totals, score and publication status, with setters for visibility, flag, rating
 * totals, score and status.
 */
package app.item.model;

import java.util.List;

public interface Item
{
    enum Status2
    {
        PUBLISHED,
        READY_FOR_PUBLISH,
        MODERATING
    }

    /**
     * Marker type with no methods; BaseItem reads the owner name from its OwnerImpl.
     */
    interface Owner
    {

    }

    boolean isHidden();

    List<Tag> getTags();

    void setHidden(boolean hidden);

    long getId();

    String getTitle();

    String getSourceName();

    boolean isPublished();

    Owner getOwner();

    boolean isFlagged();

    String getOwnerName();

    int getRatingSum();

    int getRatingCount();

    void setRatingSum(int ratingSum);

    void setScore(int score);

    int getScore();

    void setStatus(Status2 status);

    long getCreatedAt();

    float getRating();

    Status2 getStatus();

    void setFlagged(boolean flagged);

    void setRatingCount(int ratingCount);

    long getUpdatedAt();
}
