/*
 * Keeps crop state shared by the crop classes, namely a source flag and the current temp output
 * file, and posts crop results to the main thread through the main executor's handler.
 */
package app.send.ui;

import android.content.Context;
import android.net.Uri;

import app.executor.ExecutorProvider;
import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;

import java.io.File;

public class CropHelper {

	public boolean hasSource;
	public File tempFile;
	public final Context context;

	public interface ResultCallback2
	{
	}

	public CropHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	// delivers the result on the main thread
	public final void postResult(final Uri uri,final ResultCallback2 callback) {

		TaskExecutor mainExecutor = TaskExecutors.mainExecutor;
		Runnable task = new UriUpdateTask(callback, uri);

		// The cast requires TaskExecutors.mainExecutor to be an ExecutorProvider; any other
		// executor type throws ClassCastException here.
		ExecutorProvider executorProvider = (ExecutorProvider) mainExecutor;
		executorProvider.mainHandler.post(task);
	}


}
