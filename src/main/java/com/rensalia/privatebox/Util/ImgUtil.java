/*
 * Stores bitmaps as PNG files in the app's internal files/img folder, and hands a stored path to
 * ShareUtils for sharing.
 */
package com.rensalia.privatebox.Util;

import android.graphics.Bitmap;

import com.rensalia.privatebox.AD.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures in the app's own storage and shares them.
 */
public class ImgUtil {

    public static void share(String path) {
        ShareUtils.getInstance().shareFile(MyApp.getContext(), path);
    }

    /**
     * Writes the bitmap as a new PNG under files/img and returns its path, or "" when it fails.
     */
    public static String saveBitmapToFileAPP(Bitmap bitmap) {
        File dir = new File(MyApp.getContext().getFilesDir(), "img");
        dir.mkdirs();
        // The name comes from TimeUtils.createID, so two saves get different files only as far as
        // those IDs differ.
        File file = new File(dir, TimeUtils.createID() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }
}
