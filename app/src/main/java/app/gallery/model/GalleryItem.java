/*
 * Describes the read and write contract of a feed entry: identity, metadata, author, vote counts
 * and vote state, load progress, and the selection and hidden flags.
 */
package app.gallery.model;

import app.item.model.Tag;
import java.util.List;

public interface GalleryItem {

    long getId();

    String getTitle();

    String getSource();

    boolean isNsfw();

    AuthorInfo getAuthor();

    boolean isVoted();

    String getAuthorName();

    int getPositiveVotes();

    int getTotalVotes();

    long getTimestamp();

    VoteState getVoteState();

    boolean isVoting();

    boolean isFullyLoaded();

    boolean isPreviewLoaded();

    void setLoadState(LoadState state);

    boolean hasAuthor();

    boolean isSelected();
    void setSelected(boolean selected);

    List<Tag> getComments();

    float getPositiveRatio();
    void setPositiveVotes(int positiveVotes);
    void setTotalVotes(int totalVotes);
    void setVoteState(VoteState voteState);

    boolean isHidden();
    void setHidden(boolean hidden);


    /**
     * Stages run from nothing loaded, through loading, to preview and then full content.
     */
    enum LoadState {
        NOT_LOADED,
        LOADING,
        PREVIEW_LOADED,
        FULL_LOADED;
    }

    /**
     * The two VOTING values mark a vote in progress, before VOTED.
     */
    enum VoteState {
        NOT_VOTED,
        VOTING_UP,
        VOTING_DOWN,
        VOTED;
    }

    /**
     * Marker type with no members; implementations decide what author data they carry.
     */
    interface AuthorInfo {
        // NOOP
    }
}
