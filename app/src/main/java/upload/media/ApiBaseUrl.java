/*
 * Holds the base URL string that upload requests append endpoint paths to.
 */
package upload.media;

public class ApiBaseUrl {
	public final String url;

	public ApiBaseUrl(String url) {
		this.url = url;
	}
}
