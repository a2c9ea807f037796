package com.zenbefen.android.util;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /**
     * The app's own storage folder, ending in a separator so a file name can follow: the
     * external files folder (which other apps, such as the camera, can be given), else the
     * internal one.
     */
    public static String getPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
