/*
 * Template for creating requests: subclasses supply createRequest and applyDefaults. load and
 * resource set the source before applying the defaults, so callers can override the defaults
 * afterwards.
 */
package app.image.load;

public abstract class RequestBuilder {
    public abstract ImageRequest createRequest();

    public abstract void applyDefaults(ImageRequest request);

    public ImageRequest load(String path) {
        ImageRequestBase request = (ImageRequestBase) createRequest();
        request.path = path;
        request.uri = null;
        request.resourceId = 0;
        request.file = null;
        applyDefaults(request);
        return request;
    }

    public ImageRequest resource(int resourceId) {
        ImageRequestBase request = (ImageRequestBase) createRequest();
        request.setSource(null, null, resourceId, null);
        applyDefaults(request);
        return request;
    }
}
