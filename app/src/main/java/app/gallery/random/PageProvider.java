/*
 * Source of one numbered gallery page, which may fail with an ApiException.
 */
package app.gallery.random;

import app.core.error.ApiException;

public interface PageProvider {
    PageResult getPage(int page) throws ApiException;
}
