/*
 * Marker interface with no methods; RequestCreator2.RequestOptions extends it.
 */
package app.download;

public interface ImageTarget {


}
