/*
 * Starts the activity that the manifest marks as launcher, lets the main looper finish its queued
 * work, then draws the window and any dialog that is showing into a PNG. screenshot composes
 * everything on one canvas in this order: white background, window, dim layer, centered dialog.
 */
package com.rensalia.privatebox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app as its host does (the manifest's launcher, with the manifest's
 * Application) and saves what the screen shows to target/screens/start.png.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager answers from the manifest, so a different launcher activity is
        // picked up without editing this code.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup drives the activity through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the tasks posted to the main looper during startup, so the capture shows what they
        // did.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        File file = screenshot(activity, new File("target/screens/start.png"));
        System.out.println("App started: " + launcher.getName() + ", screen saved to " + file.getAbsolutePath());
    }

    /**
     * Draws the activity's window and the dialog over it, if any, into a PNG.
     */
    static File screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // A window that was never laid out reports 0, and createBitmap rejects a zero size, so 1
        // is the smallest size used.
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        // The latest dialog may belong to an earlier screen, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            canvas.drawColor(0x80000000);
            View view = dialog.getWindow().getDecorView();
            // A dialog window with no size was never laid out, so it is measured here with the
            // screen size as its upper bound.
            if (view.getWidth() == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            canvas.save();
            // This centers the dialog: on a 1080-wide screen, an 800-wide dialog starts at x =
            // 140.
            canvas.translate((width - view.getWidth()) / 2f, (height - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        // The relative path resolves against the working directory, and its folders are created on
        // the first run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
