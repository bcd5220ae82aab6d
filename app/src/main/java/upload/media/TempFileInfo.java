/*
 * Pairs an upload URI with a flag saying whether deleteTempFile may delete the file behind it.
 */
package upload.media;

import android.net.Uri;

public class TempFileInfo {
	public final Uri uri;
	public final boolean isTemporary;

	public TempFileInfo(Uri uri, boolean isTemporary) {
		this.uri = uri;
		this.isTemporary = isTemporary;
	}
}
