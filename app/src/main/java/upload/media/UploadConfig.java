/*
 * Holds the Context used to inspect picked streams, together with the duration limit (60000 ms)
 * and the fallback duration (5000 ms).
 */
package upload.media;

import android.content.Context;

import app.uri.UriFileCopier;

import java.util.concurrent.TimeUnit;

public class UploadConfig {
	public static final long maxDuration = TimeUnit.SECONDS.toMillis(60);
	public static final long defaultDuration = TimeUnit.SECONDS.toMillis(5);
	public final Context context;

	public UploadConfig(UriFileCopier storage, Context context) {
		this.context = context;
	}
}
