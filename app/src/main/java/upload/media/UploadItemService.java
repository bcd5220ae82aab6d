/*
 * Sends one item upload as a POST to the base URL plus "item/upload_item". The request carries the
 * caption, tags, language, a fixed category, an optional template id and numbered text fields,
 * with the media URI attached as the "item" file part.
 */
package upload.media;

import android.net.Uri;

import app.core.error.CodedApiException;
import app.core.request.ApiRequest;
import app.core.request.FilePart;
import app.core.request.RequestExecutor;
import app.util.ListUtils;

import java.util.List;

public class UploadItemService {
	public final ApiBaseUrl baseUrl;
	public final RequestExecutor uploadClient;

	public UploadItemService(RequestExecutor uploadClient, ApiBaseUrl baseUrl) {
		this.uploadClient = uploadClient;
		this.baseUrl = baseUrl;
	}

	/**
	 * A CodedApiException from the executor propagates unchanged. On success, a new result with
	 * statusCode 0 is returned, and the response is not read.
	 */
	public UploadResult upload(Uri streamUri, String memeId, String caption, String tags, List<String> texts, String templateId) throws CodedApiException {
		final ApiRequest request = new ApiRequest(baseUrl.url.concat("item/upload_item"));

		request.method = "post";

		request.putParam("title", caption);
		request.putParam("tags", tags);
		request.putParam("language", memeId);
		request.putParam("category", 1048576);

		if (templateId != null) {
			request.putParam("template_id", templateId);
		}

		if (texts != null) {
			String text;
			for (int i = 0; i < texts.size(); i++) {
				text = texts.get(i);
				if (text != null) {
					// Parameter names are 1-based and keep each text's list position; for example,
					// texts [a, null, c] send image_text_1 and image_text_3.
					request.putParam(ListUtils.newBuilder("image_text_").append(i + 1).toString(), text);
				}
			}
		}

		request.fileParts.put("item", new FilePart(streamUri));

		try {
			uploadClient.execute(request);
		} catch (CodedApiException e) {
			throw e;
		}

		final UploadResult result = new UploadResult();
		result.statusCode = 0;

		return result;
	}
}
