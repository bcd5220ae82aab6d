/*
 * Reads a long from one slash-separated segment. It returns -1 when the segment is missing or not
 * numeric; for example, "42/x" at index 0 gives 42.
 */
package app.deeplink;

public class PathSegmentParser {

    public final long parseId(String url, int pathIndex) {
        String[] urlSegments = url.split("/");

        if (urlSegments.length > pathIndex) {
            try {
                return Long.parseLong(urlSegments[pathIndex]);
            } catch (NumberFormatException e) {
                return -1L;
            }
        }

        return -1L;
    }
}
