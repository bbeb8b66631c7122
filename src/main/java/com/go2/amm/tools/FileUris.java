/*
 * Turns one of the app's files into a Uri another app can be given. From Android N on it is a
 * content Uri from the FileProvider; before that it is a plain file Uri.
 */
package com.go2.amm.tools;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Uris of the app's own files that other apps (camera, crop) may write to.
 */
public class FileUris {

    /**
     * From Android N on a file:// Uri may not leave the app, so the file is shared through the
     * app's FileProvider (authority "<package>.fileprovider", see AppFileProvider in the manifest).
     */
    public static Uri getUriForFile(Activity activity, File file) {
        // The authority must match a provider declared for this package, or
        // FileProvider.getUriForFile throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
