/*
 * Empty marker interface; NewsfeedPresenter casts each instance to NewsFeedFragment.
 */
package newsfeed.presenter;

public interface NewsfeedScreen {

}
