package base.kit.data.model.types;

/**
 * Names for the 1-based analytics codes: sign-up methods (1 email, 2 Facebook, 3 Google), item
 * content types (1 image, 2 video item), and the two Google Analytics trackers (1 main, 2 GAV).
 */
public final class IdEncoder {

    private IdEncoder() {
    }

    public static String signUpMethodName(int method) {
        switch (method) {
            case 1:
                return "email";
            case 2:
                return "facebook";
            case 3:
                return "google";
            default:
                throw new IllegalArgumentException("sign up method " + method);
        }
    }

    public static String viewContentType(int type) {
        return contentType(type);
    }

    public static String rateContentType(int type) {
        return contentType(type);
    }

    public static String shareContentType(int type) {
        return contentType(type);
    }

    public static String reportContentType(int type) {
        return contentType(type);
    }

    /** Ordinal of a tracker code: 1 (main) gives 0, 2 (GAV) gives 1. */
    public static int trackerIndex(int tracker) {
        return tracker - 1;
    }

    private static String contentType(int type) {
        switch (type) {
            case 1:
                return "image";
            case 2:
                return "video";
            default:
                throw new IllegalArgumentException("content type " + type);
        }
    }
}
