/*
 * Prepares a picked content URI for upload. prepareMedia takes one of two paths. It either copies
 * the stream to a temporary file for VideoCompressor and reports a rejection as a status code on
 * the given UploadResult, or it checks the original stream's size, MIME type and duration and
 * throws CodedApiException on failure. A successful path stores its URI in tempFile, and the
 * isTemporary flag decides whether deleteTempFile removes that file.
 */
package upload.media;

import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.OpenableColumns;

import app.codec.IdEncoder;
import app.core.error.CodedApiException;

import java.io.File;
import java.io.IOException;

public class MediaUploader {
	public final UploadConfig config;
	public final MediaTypeResolver resolver;
	public final VideoCompressor tempStore;

	/**
	 * This is null after a rejected compression, and it is left unchanged when prepareMedia
	 * throws.
	 */
	public TempFileInfo tempFile;

	public MediaUploader(MediaTypeResolver resolver, VideoCompressor tempStore, UploadConfig config) {
		this.resolver = resolver;
		this.tempStore = tempStore;
		this.config = config;
	}

	/**
	 * Removes only files produced by compression, since original streams are marked non-temporary.
	 * Every error is swallowed, so this method never throws.
	 */
	public void deleteTempFile() {
		if (tempFile == null || !tempFile.isTemporary) {
			return;
		}

		try {
			final String tmpPath = tempFile.uri.getPath();

			if (tmpPath == null) return;

			final File tmpFile = new File(tmpPath);
			tmpFile.delete();

			// If the plain delete left the file in place, the delete is tried again through the
			// file's canonical path.
			if (tmpFile.exists()) {
				tmpFile.getCanonicalFile().delete();
			}
		} catch (Exception ignored) {}
	}

	/**
	 * Returns the URI to upload, or null when compression rejected the file. Throws 8008 if the
	 * stream cannot be copied.
	 */
	public Uri prepareMedia(Uri stream, final UploadResult result) throws CodedApiException {
		final MediaTypeResolver.MediaTypeInfo info = resolver.getMediaInfo(stream);
		// Anything but video is copied to a temporary file and checked or recompressed
		if (IdEncoder.decode(info.mediaType) != 1) {
			VideoCompressor compressor = this.tempStore;

			File tmpFile;
			try {
				tmpFile = compressor.storage.copyToTempFile(stream, "tmp");
				tmpFile.deleteOnExit();
			} catch (Exception e) {
				throw new CodedApiException(8008);
			}

			TempFileInfo compressed;
			// Compressor failures map to status codes: format and IO errors give 9011, size gives
			// 9015, duration gives 9007 and read gives 9014.
			try {
				File newVideoPath = compressor.compressVideo(tmpFile.getAbsolutePath());
				compressed = new TempFileInfo(Uri.fromFile(newVideoPath), true);
			} catch (VideoCompressor.VideoFormatException e) {
				result.statusCode = 9011;
				compressed = null;
			} catch (VideoCompressor.VideoSizeException e2) {
				result.statusCode = 9015;
				compressed = null;
			} catch (VideoCompressor.VideoDurationException e3) {
				result.statusCode = 9007;
				compressed = null;
			} catch (VideoCompressor.VideoReadException e4) {
				result.statusCode = 9014;
				compressed = null;
			} catch (IOException e5) {
				result.statusCode = 9011;
				compressed = null;
			}

			tempFile = compressed;
			// The copy is deleted unless compression returned that very file, which is what
			// happens for validated animated files. After a rejection tempFile is null, so the
			// copy is always removed.
			if (tempFile == null || !tmpFile.getAbsoluteFile().equals(new File(tempFile.uri.getPath()).getAbsoluteFile())) {
				tmpFile.delete();
			}
			// A failed check leaves its code on result and gives no uri.
			return tempFile != null ? tempFile.uri : null;
		}

		final UploadConfig cfg = this.config;

		// When the cursor is null, the size check is skipped.
		Cursor cursor = cfg.context.getContentResolver().query(stream, null, null, null, null);
		if (cursor != null) {
			try {
				int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
				cursor.moveToFirst();
				long size = cursor.getLong(sizeIndex);

				// 90015 too large, 90014 too small. Sizes from 102400 (100 KiB) to 26214400
				// (25 MiB) bytes inclusive pass.
				if (size > 26214400L) {
					throw new CodedApiException(90015);
				} else if (size < 102400L) {
					throw new CodedApiException(90014);
				}
			} finally {
				cursor.close();
			}
		}

		String mimeType = cfg.context.getContentResolver().getType(stream);
		if (mimeType == null) {
			throw new CodedApiException(90001);
		}

		// A missing type and any type other than WebM, QuickTime or MP4 video both give 90001.
		switch (mimeType) {
			case "video/webm":
			case "video/quicktime":
			case "video/mp4":
				break;
			default:
				throw new CodedApiException(90001);
		}

		// If the duration cannot be read or parsed, the 5000 ms default stands, and that default
		// passes the limit below.
		long durationMs = UploadConfig.defaultDuration;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(cfg.context, stream);
			durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		} catch (Exception ignored) {
		} finally {
			try {
				retriever.release();
			} catch (Exception ignored) {}
		}

		// Both values are in milliseconds: 60000 passes, while 60001 fails with 90002.
		if (durationMs > UploadConfig.maxDuration) {
			throw new CodedApiException(90002);
		}

		// Marked non-temporary, so deleteTempFile never deletes the original content.
		tempFile = new TempFileInfo(stream, false);
		return tempFile.uri;
	}
}
