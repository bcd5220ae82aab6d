/*
 * Contract for loading one page of uploads, starting at an offset into the published items.
 */
package myuploads.load;

import app.core.error.ApiException;

public interface MyUploadsLoader {
    MyUploadsResult load(int offset) throws ApiException;
}
