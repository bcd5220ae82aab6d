/*
 * Loads one page of results for a tag; CachingPageLoader implements it.
 */
package app.selvolor;

import app.core.error.ApiException;

public interface PageLoader {
   PageResult loadPage(String tag, int page) throws ApiException;
}
