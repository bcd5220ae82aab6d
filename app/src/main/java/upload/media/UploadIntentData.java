/*
 * Copies the shared stream URI and the tags, text-line and template-id extras out of an Intent.
 * Any extra that is absent stays null.
 */
package upload.media;

import android.content.Intent;
import android.net.Uri;

public final class UploadIntentData {
	public Uri streamUri;
	public String tags;
	public String[] memeText;
	public String templateId;

	public static UploadIntentData fromIntent(Intent intent) {
		UploadIntentData data = new UploadIntentData();

		data.streamUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		data.tags = intent.getStringExtra("tags");
		data.memeText = intent.getStringArrayExtra("memeText");
		data.templateId = intent.getStringExtra("template_id");

		return data;
	}
}
