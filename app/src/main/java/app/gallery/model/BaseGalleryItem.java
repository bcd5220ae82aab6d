/*
 * Mutable gallery item that keeps its identity, title, author, source, vote counts, vote and load
 * state, and UI flags in public fields behind GalleryItem getters and setters. Derived answers,
 * such as the vote ratio, whether a vote is in flight and whether a preview exists, come from
 * these fields. Equality rests on the id alone.
 */
package app.gallery.model;

import app.item.model.Tag;
import java.util.ArrayList;
import java.util.List;

public class BaseGalleryItem implements GalleryItem, Identifiable {

    public long itemId;
    public String title;
    public GalleryItem.AuthorInfo author;
    public String source;
    public int positiveVotes;
    public long timestamp;
    public int totalVotes;
    public List<Tag> comments;

    public GalleryItem.VoteState voteState;
    public GalleryItem.LoadState loadState;

    public boolean selected;
    public boolean nsfw;

    public boolean hidden;


    /**
     * A new item starts with an empty comment list, NOT_VOTED and NOT_LOADED, so the state checks
     * see no null unless a setter passes one later.
     */
    public BaseGalleryItem() {
        comments = new ArrayList<>();
        voteState = VoteState.NOT_VOTED;
        loadState = LoadState.NOT_LOADED;
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns the list itself, so changes a caller makes show up in this item.
     */
    @Override
    public List<Tag> getComments() {
        return comments;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check keeps an image item and a video item with the same id from being
        // equal.
        if (o == null || getClass() != o.getClass()) return false;

        BaseGalleryItem that = (BaseGalleryItem) o;

        return itemId == that.itemId;

    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public long getId() {
        return itemId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its two halves, which matches equals because
        // that also looks only at the id.
        return (int) (itemId ^ (itemId >>> 32));
    }

    @Override
    public boolean isNsfw() {
        return nsfw;
    }

    @Override
    public AuthorInfo getAuthor() {
        return author;
    }

    @Override
    public boolean isVoted() {
        return voteState == VoteState.VOTED;
    }

    @Override
    public String getAuthorName() {
        // The author must be an Author instance, since any other AuthorInfo would make this cast
        // throw.
        return author != null ? ((Author) author).name : null;
    }

    @Override
    public int getPositiveVotes() {
        return positiveVotes;
    }

    @Override
    public int getTotalVotes() {
        return totalVotes;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public VoteState getVoteState() {
        return voteState;
    }

    @Override
    public boolean isVoting() {
        return voteState == VoteState.VOTING_UP || voteState == VoteState.VOTING_DOWN;
    }

    @Override
    public boolean isFullyLoaded() {
        return loadState == LoadState.FULL_LOADED;
    }

    /**
     * True for either stage from preview onward; NOT_LOADED and LOADING give false.
     */
    @Override
    public boolean isPreviewLoaded() {
        switch (loadState) {
            case PREVIEW_LOADED:
            case FULL_LOADED:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setPositiveVotes(int positiveVotes) {
        this.positiveVotes = positiveVotes;
    }

    @Override
    public boolean hasAuthor() {
        return author != null;
    }

    @Override
    public float getPositiveRatio() {
        // Zero total votes gives 0 rather than dividing by zero; 3 positive of 4 gives 0.75.
        if (totalVotes == 0) {
            return 0;
        } else {
            return (float) positiveVotes / totalVotes;
        }
    }

    @Override
    public void setLoadState(LoadState state) {
        this.loadState = state;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void setTotalVotes(int totalVotes) {
        this.totalVotes = totalVotes;
    }

    @Override
    public void setVoteState(VoteState voteState) {
        this.voteState = voteState;
    }


    //region Nested types

    public static class Author implements AuthorInfo {
        public final String name;
        public final String avatarUrl;

        public Author(String name, String avatarUrl) {
            this.name = name;
            this.avatarUrl = avatarUrl;
        }
    }

    //endregion

}
