/*
 * Operations a search host exposes: enabling search, cancelling pending work and attaching query
 * views.
 */
package app.search.suggestions;

public interface SearchListView {

	void setSearchEnabled(boolean enabled);

	void setSearchListener(SearchQueryView searchView);

	void cancelPending();

	void setQueryListener(final SearchQueryView searchView);
}
