/*
 * Turns a temporary copy of picked media into the file to upload. compressVideo uses the duration
 * that Movie decodes to choose between validation and recompression. It then translates checker
 * and compressor error codes into the four nested exceptions, which MediaUploader maps to status
 * codes.
 */
package upload.media;

import android.content.Context;
import android.graphics.Movie;

import androidx.annotation.NonNull;

import app.uri.UriFileCopier;
import image.compress.ImageChecker;
import image.compress.ImageCompressor;

import java.io.File;
import java.io.IOException;

public class VideoCompressor {
	public final ImageCompressor compressor = new ImageCompressor();
	public final Context context;
	public final UriFileCopier storage;

	public VideoCompressor(Context context, UriFileCopier storage) {
		this.context = context;
		this.storage = storage;
	}

	public final File compressVideo(@NonNull String videoPath) throws VideoReadException, VideoDurationException, VideoFormatException, VideoSizeException, IOException {
		int duration;
		try {
			// A null Movie, any thrown error and a duration of 0 all lead to recompression.
			Movie movie = Movie.decodeFile(videoPath);
			if (movie != null) {
				duration = movie.duration();
			} else {
				duration = -1;
			}
		} catch (Exception e) {
			duration = -1;
		}

		// Animated files are only validated, everything else gets recompressed
		if (duration > 0) {
			try {
				ImageChecker.ImageConstraints constraints = new ImageChecker.ImageConstraints();
				// Limits for animated files are at most 26214400 bytes (25 MiB), size 150 to 1280,
				// and an aspect ratio of up to 6.
				constraints.maxFileBytes = 26214400L;
				constraints.maxSize = 1280;
				constraints.minSize = 150;
				constraints.maxAspectRatio = 6f;

				ImageChecker checker = new ImageChecker();
				File outputFile = new File(videoPath);
				checker.validate(outputFile, constraints);

				return outputFile;
			} catch (ImageChecker.ImageCheckException e) {
				// Unknown codes fall through to VideoFormatException, which MediaUploader reports
				// as 9011.
				switch (e.code) {
					case 3:
						throw new VideoReadException();
					case 4:
						throw new VideoDurationException();
					case 6:
						throw new VideoSizeException();
					default:
						throw new VideoFormatException();
				}
			}
		} else {
			try {
				final ImageCompressor.CompressOptions options = new ImageCompressor.CompressOptions();
				// Still files are re-encoded to at most 4194304 bytes (4 MiB), size 200 to 2048,
				// with an aspect ratio of up to 6.
				options.maxFileBytes = 4194304L;
				options.maxSize = 2048;
				options.minSize = 200;
				options.maxAspectRatio = 6f;
				options.fileSource = new CacheDirFileSupplier(this);

				return new ImageCompressor().compress(new File(videoPath), options);
			} catch (ImageCompressor.CompressException e) {
				switch (e.code) {
					case 3:
						throw new VideoReadException();
					case 4:
						throw new VideoDurationException();
					case 5:
						// Only code 5 becomes a plain IOException, which MediaUploader also
						// reports as 9011.
						throw new IOException();
					case 6:
						throw new VideoSizeException();
					default:
						throw new VideoFormatException();
				}
			}
		}
	}

	/**
	 * These exceptions carry no message; only the exception type selects the status code.
	 */
	public static final class VideoReadException extends Exception {}

	public static final class VideoFormatException extends Exception {}

	public static final class VideoDurationException extends Exception {}

	public static final class VideoSizeException extends Exception {}
}
