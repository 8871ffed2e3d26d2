/*
 * Helper of the stand-ins in stubs/ (not a class of any library): a screen with no view of its
 * own that asks the platform for one result (a picker's pick, or a permission grant) and hands it
 * to the stand-in that asked, then finishes.
 */
package com.brabevel.stub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ResultActivity extends Activity {

    public interface Callback {
        void onResult(int resultCode, Intent data);
    }

    private static Intent sRequest;
    private static String[] sPermissions;
    private static Callback sCallback;

    public static void startForResult(Context context, Intent request, Callback callback) {
        launch(context, request, null, callback);
    }

    public static void requestPermissions(Context context, String[] permissions, Callback callback) {
        launch(context, null, permissions, callback);
    }

    private static void launch(Context context, Intent request, String[] permissions, Callback callback) {
        sRequest = request;
        sPermissions = permissions;
        sCallback = callback;
        Intent intent = new Intent(context, ResultActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        if (sRequest != null) {
            startActivityForResult(sRequest, 1);
        } else {
            requestPermissions(sPermissions, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        deliver(resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        deliver(granted ? RESULT_OK : RESULT_CANCELED, null);
    }

    private void deliver(int resultCode, Intent data) {
        Callback callback = sCallback;
        sCallback = null;
        finish();
        if (callback != null) {
            callback.onResult(resultCode, data);
        }
    }

    /**
     * The name the picked document goes by: its display name, else the uri's last segment.
     */
    public static String displayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // a file uri has no provider to ask
        }
        return uri.getLastPathSegment();
    }

    /**
     * Copies the document into files/pick under the given name and returns the copy's path.
     */
    public static String copyToFiles(Context context, Uri uri, String name) throws IOException {
        File dir = new File(context.getFilesDir(), "pick");
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }
}
