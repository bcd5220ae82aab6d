/*
 * Empty interface returned by ImageLoader.load.
 */
package app.download;

public interface RequestCreator2 {

    interface RequestOptions extends ImageTarget {
    }

}
