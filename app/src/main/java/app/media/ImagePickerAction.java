/*
 * Builds a chooser offering gallery pick activities and, when cameraEnabled, camera capture
 * activities that write into a temp file, then hands the chooser to the callback. The temp file's
 * Uri lives in imageUri, which launch resets, saveState and restoreState carry across recreation,
 * and onActivityResult falls back to. Every call ends in exactly one callback: onIntentReady or
 * onCancelled from launch, onImageReady or onCancelled from onActivityResult.
 */
package app.media;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Action that invokes MediaStore image picker and optionally, camera
 */
public class ImagePickerAction implements ImagePicker {
    public final Context appContext;
    public final Callback callback;
    public String chooserTitle;
    public final Set<String> excludedPackages;
    public Uri imageUri;
    public boolean cameraEnabled;
    public boolean galleryEnabled;

    /**
     * Defaults are gallery on, camera off and no excluded packages; launch reads these fields only
     * when it runs.
     */
    public ImagePickerAction(Context context, ImagePicker.Callback callback, String chooserTitle) {
        this.cameraEnabled = false;
        this.galleryEnabled = true;
        this.excludedPackages = new HashSet<String>();
        this.appContext = context.getApplicationContext();
        this.callback = callback;
        this.chooserTitle = chooserTitle;
    }

    @Override
    public void launch() {
        // Drops any temp file from an earlier launch and leaves imageUri null until a new camera
        // file is created.
        deleteTempFile();

        if (cameraEnabled) {
            try {
                File dir = appContext.getExternalCacheDir();
                if (dir == null) {
                    dir = appContext.getCacheDir();
                }

                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // On IOException imageUri stays null, so the camera intents below get a null
                // EXTRA_OUTPUT.
                imageUri = Uri.fromFile(File.createTempFile("img", null, dir));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Intent intent = null;

        List<Intent> intents = new ArrayList<Intent>();

        if (galleryEnabled) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setType("image/*");
            pickIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

            // With no exclusions one implicit pick intent suffices; otherwise each resolving
            // activity gets an explicit copy so excluded packages can be skipped.
            if (excludedPackages.isEmpty()) {
                intents.add(pickIntent);

            } else {
                for (ResolveInfo res : appContext.getPackageManager().queryIntentActivities(pickIntent, 0)) {
                    String packageName = res.activityInfo.packageName;
                    Intent i = new Intent(pickIntent);

                    if (excludedPackages.contains(res.activityInfo.packageName)) {
                        continue;
                    }

                    i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    i.setPackage(packageName);

                    intents.add(i);
                }
            }
        }

        // Each camera app gets an explicit intent telling it to write into the temp file, through
        // the FileProvider (a file:// Uri would be refused), with read and write grants on that Uri.
        if (cameraEnabled) {
            Uri fileUri = imageUri == null ? null : FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileprovider", new File(imageUri.getPath()));
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            for (ResolveInfo res : appContext.getPackageManager().queryIntentActivities(captureIntent, 0)) {
                String packageName = res.activityInfo.packageName;
                Intent i = new Intent(captureIntent);
                i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                i.setPackage(packageName);
                i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intents.add(i);
            }
        }

        if (!intents.isEmpty()) {
            // The first intent becomes the chooser target and the rest become initial entries; for
            // example, two gallery apps and one camera app give one target plus two extras.
            intent = Intent.createChooser(intents.remove(0), chooserTitle);

            if (!intents.isEmpty()) {
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[0]));
            }
        }

        // intent is null only when nothing was collected, for example gallery disabled and no
        // camera app found.
        if (intent != null) {
            callback.onIntentReady(intent);
        } else {
            callback.onCancelled(this);
        }
    }

    @Override
    public void restoreState(Bundle inState) {
        // Uses the same key as saveState; a bundle without it leaves imageUri null.
        imageUri = (Uri) inState.getParcelable("imp_aAzbOWj1UYNbzw96J3BYZkvZlWhsGZ1biM9DfJvL");
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putParcelable("imp_aAzbOWj1UYNbzw96J3BYZkvZlWhsGZ1biM9DfJvL", imageUri);
    }

    /**
     * Deletes the file behind imageUri, printing any failure, and clears imageUri in every case.
     */
    public final void deleteTempFile() {
        if (imageUri != null) {
            try {
                File file = new File(imageUri.getPath());
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        imageUri = null;
    }

    @Override
    public void onActivityResult(int resultCode, Intent result) {
        // A non-OK result, such as a user cancel, discards the camera file before reporting
        // cancellation.
        if (resultCode != Activity.RESULT_OK) {
            deleteTempFile();

            callback.onCancelled(this);

            return;
        }

        Uri imageUri;

        // A null result or a capture action means the camera wrote into the temp file; otherwise
        // the Uri from the result data is used.
        if (result == null || MediaStore.ACTION_IMAGE_CAPTURE.equals(result.getAction())) {
            imageUri = this.imageUri;
        } else {
            imageUri = result.getData();
        }


        if (imageUri == null) {
            // Fall back to the camera output file if it holds a decodable image
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            boolean isImageUriReady = false;

            try {
                InputStream in = appContext.getContentResolver().openInputStream(this.imageUri);
                BitmapFactory.decodeStream(in, null, options);
                in.close();

                // Only the bounds are decoded, so no pixels are loaded; the file counts when both
                // reported sides are nonzero, and a missing or unreadable file ends in the catch
                // with the flag still false.
                isImageUriReady = (options.outWidth != 0) && (options.outHeight != 0);
            } catch (Exception e) {
                e.printStackTrace();

            }

            if (isImageUriReady) {
                imageUri = this.imageUri;
            }
        }

        // On success the temp file is kept for the callback to read; otherwise it is deleted.
        if (imageUri != null) {
            callback.onImageReady(this, result, imageUri);
        } else {
            deleteTempFile();
            callback.onCancelled(this);
        }
    }
}
