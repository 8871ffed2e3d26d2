/*
 * Reads any file whole as UTF-8 text, and writes strings as UTF-8 into the app's internal
 * files/file folder, which it reaches through MyApp's context.
 */
package com.rensalia.privatebox.Util;

import android.content.Context;

import com.rensalia.privatebox.AD.MyApp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads and writes UTF-8 text files; results go under files/file in the app's own storage.
 */
public class FileUtils {

    /**
     * The file's text, or "" when it cannot be read.
     */
    public static String getFileString(Context context, File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // Read errors are only printed, so callers see an unreadable file and an empty one the
            // same way.
            return "";
        }
    }

    public static String saveFile(String name, String content) {
        File dir = new File(MyApp.getContext().getFilesDir(), "file");
        // The folder may not exist on first save; mkdirs creates it and changes nothing when it is
        // already there.
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            // Files.write truncates an existing file, so saving twice under one name keeps only
            // the last content.
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
