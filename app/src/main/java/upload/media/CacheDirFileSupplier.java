/*
 * Supplies the output file for image compression by returning whatever CacheDirs.getTempDir gives
 * for the owning VideoCompressor's context.
 */
package upload.media;

import app.uri.CacheDirs;
import image.compress.ImageCompressor;

import java.io.File;
import java.io.IOException;

public class CacheDirFileSupplier implements ImageCompressor.CompressOptions.FileSource {
	public final VideoCompressor owner;

	public CacheDirFileSupplier(VideoCompressor owner) {
		this.owner = owner;
	}

	@Override
	public File createFile() throws IOException {
		return CacheDirs.getTempDir(owner.context);
	}
}
