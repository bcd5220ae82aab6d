/*
 * Scans one file into the media database: the constructor connects, the connected callback starts
 * the scan, and completion disconnects.
 */
package app.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Scans a file into the media database and disconnects when done
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    public MediaScannerConnection connection;
    public File file;

    public MediaScanner(Context context, File file) {
        this.file = file;
        // file is assigned before connect because the scan started from the connected callback
        // reads it.
        this.connection = new MediaScannerConnection(context, this);
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
        connection.disconnect();
    }
}
