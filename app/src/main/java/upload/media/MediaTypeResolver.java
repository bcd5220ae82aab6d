/*
 * Classifies a content URI by the MIME type the content resolver reports for it, and wraps the
 * result as a numeric code in MediaTypeInfo.
 */
package upload.media;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

public class MediaTypeResolver {
	public final Context context;

	public MediaTypeResolver(Context context) {
		this.context = context;
	}

	@NonNull
	public MediaTypeInfo getMediaInfo(Uri mediaStream) {
		int mediaType;
		final String contentType = context.getContentResolver().getType(mediaStream);

		if (contentType == null) {
			mediaType = 4;
		} else if (contentType.startsWith("image/")) {
			mediaType = 1;
		} else if (contentType.startsWith("video/")) {
			mediaType = 2;
		} else {
			mediaType = 3;
		}

		return new MediaTypeInfo(mediaType, contentType);
	}

	public static class MediaTypeInfo {
		@NonNull
		public final int mediaType;

		public MediaTypeInfo(@NonNull int mediaType, String contentType) {
			this.mediaType = mediaType;
		}
	}
}
