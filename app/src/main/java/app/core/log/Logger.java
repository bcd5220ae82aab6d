package app.core.log;

/**
 * Receives the request stack's debug lines.
 */
public interface Logger {

    void log(Object message);

    /** Writes a line to the Android log under the tag "Log". */
    static void info(String message) {
        android.util.Log.i("Log", String.valueOf(message));
    }
}
