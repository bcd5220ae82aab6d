/*
 * Holds the shared state of a feed item as public fields and exposes it through the Item
 * accessors, so subclasses such as TextPost only add their own content. Fields can be written
 * directly or through the setters, and both paths change the same value. Publication is read from
 * status, which starts as PUBLISHED. The average rating is computed on demand from ratingSum and
 * ratingCount rather than stored.
 */
package app.item.model;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItem implements Item
{
    public boolean hidden;
    public List<Tag> tags;

    public long itemId;
    public String title;

    public String sourceName;
    public Status2 status = Status2.PUBLISHED;

    public Owner owner;

    public boolean flagged;

    public int ratingSum;
    public int ratingCount;
    public int score;
    public long createdAt;
    public long updatedAt;

    public BaseItem()
    {
        // Tags start as an empty mutable list, so getTags returns a list rather than null unless
        // the public field is reassigned.
        this.tags = new ArrayList<>();
    }

    @Override
    public boolean isHidden()
    {
        return hidden;
    }

    @Override
    public List<Tag> getTags()
    {
        return tags;
    }

    @Override
    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    @Override
    public long getId()
    {
        return itemId;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public String getSourceName()
    {
        return sourceName;
    }

    @Override
    public boolean isPublished()
    {
        // Only PUBLISHED counts; READY_FOR_PUBLISH and MODERATING both return false.
        return status == Status2.PUBLISHED;
    }

    @Override
    public Owner getOwner()
    {
        return this.owner;
    }

    @Override
    public boolean isFlagged()
    {
        return flagged;
    }

    @Override
    public String getOwnerName()
    {
        // The owner must be an OwnerImpl or the cast throws ClassCastException; a null owner
        // yields a null name.
        return owner != null ? ((OwnerImpl) owner).name : null;
    }

    @Override
    public int getRatingSum()
    {
        return ratingSum;
    }

    @Override
    public int getRatingCount()
    {
        return ratingCount;
    }

    @Override
    public void setRatingSum(int sum)
    {
        ratingSum = sum;
    }

    @Override
    public void setScore(int score)
    {
        this.score = score;
    }

    @Override
    public int getScore()
    {
        return this.score;
    }

    @Override
    public void setStatus(Status2 status)
    {
        this.status = status;
    }

    public long getCreatedAt()
    {
        return createdAt;
    }

    public float getRating()
    {
        float ratingRatio = 0.0f;
        // A count of zero returns 0.0 instead of dividing. Otherwise the float cast keeps the
        // fraction, e.g. sum 9 over count 2 gives 4.5, not the integer 4.
        if (this.ratingCount != 0)
            ratingRatio = ratingSum / (float) ratingCount;

        return ratingRatio;
    }

    public Status2 getStatus()
    {
        return status;
    }

    @Override
    public void setFlagged(boolean flagged)
    {
        this.flagged = flagged;
    }

    @Override
    public void setRatingCount(int ratingCount)
    {
        this.ratingCount = ratingCount;
    }

    @Override
    public long getUpdatedAt()
    {
        return updatedAt;
    }

    public static class OwnerImpl implements Owner
    {
        public final String name;
        public final String avatarUrl;

        public OwnerImpl(String name, String avatarUrl)
        {
            this.name = name;
            this.avatarUrl = avatarUrl;
        }
    }
}
