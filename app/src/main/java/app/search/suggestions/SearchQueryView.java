/*
 * Receiver for a chosen query string, either to display it or to submit it.
 */
package app.search.suggestions;

public interface SearchQueryView {

	void showSearchQuery(String query);

	void submitSearchQuery(String query);

}
