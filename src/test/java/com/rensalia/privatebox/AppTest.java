/*
 * Shared setup and helpers for the screen tests. Before each test, accepted clears FileProvider's
 * cache, marks the agreement as accepted, runs MyApp.init and grants storage permissions; main
 * then waits until templates are seeded. The navigation helpers take started intents from
 * Robolectric's records, while cell, count and menu reach grids and long-press menus as a user
 * would.
 */
package com.rensalia.privatebox;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import com.rensalia.privatebox.AD.MyApp;
import com.rensalia.privatebox.Activity.MainActivity;
import com.rensalia.privatebox.Bean.FileBeanSqlUtil;
import com.rensalia.privatebox.Bean.ImgBeanSqlUtil;
import com.rensalia.privatebox.Util.DataUtil;
import com.brabevel.stub.ResultActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the job tests: the agreement accepted (so MyApp.init ran), storage granted, and the
 * platform's picker answered with a file the test made.
 */
public abstract class AppTest {

    /**
     * The Robolectric application of the current test, set in accepted.
     */
    protected Application app;

    @Before
    public void accepted() throws ReflectiveOperationException {
        // FileProvider keeps the first files dir it saw; each test has its own
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        // False is the value that accepting the agreement leaves in this flag.
        DataUtil.setFirstTip(app, false);
        MyApp.getInstance().init();
        // Granted up front, so no permission request interrupts the screens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * MainActivity after its first start has seeded the templates.
     */
    protected MainActivity main() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Seeding is not finished when setup returns, so this polls up to 200 times every 20 ms,
        // about 4 s, for three image and three file templates; on timeout it goes on, and later
        // assertions fail.
        for (int i = 0; i < 200 && (ImgBeanSqlUtil.getInstance().searchAll().size() < 3
                || FileBeanSqlUtil.getInstance().searchAll().size() < 3); i++) {
            Thread.sleep(20);
        }
        idle();
        return main;
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper; the helpers call it after each click or result
        // so the screens catch up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return started(from, type).get();
    }

    protected static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        // This takes the intent off Robolectric's record, so each call sees the next start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent, so the new activity gets the same extras.
        ActivityController<T> activity = Robolectric.buildActivity(type, intent).setup();
        idle();
        return activity;
    }

    /**
     * Answers the picker that the stand-in opened from host with the given file.
     */
    protected static void pick(Activity host, File file) {
        // The host first opens a ResultActivity, which in turn asks for content with GET_CONTENT.
        ResultActivity picker = next(host, ResultActivity.class);
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // Answers with RESULT_OK and a Uri of the file, as the platform picker does.
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /**
     * The cell at position of a grid, bound by its adapter.
     */
    protected static View cell(Activity activity, int gridId, int position) {
        GridView grid = visible(activity.findViewById(android.R.id.content), gridId);
        // A null convertView makes the adapter build and bind a new cell, with its real click
        // listeners.
        return grid.getAdapter().getView(position, null, grid);
    }

    protected static int count(Activity activity, int gridId) {
        GridView grid = visible(activity.findViewById(android.R.id.content), gridId);
        // Grids end with an add cell, so three stored templates give a count of 4.
        return grid.getAdapter().getCount();
    }

    /**
     * The shown view with that id (fragments hide theirs when replaced).
     */
    @SuppressWarnings("unchecked")
    private static <V extends View> V visible(View root, int id) {
        // Searches depth first and counts only shown views; isShown also checks every ancestor, so
        // views of hidden fragments are skipped. Returns null when nothing matches.
        if (root.getId() == id && root.isShown()) return (V) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = visible(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return (V) found;
            }
        }
        return null;
    }

    protected static void menu(int index) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // index picks the long-press menu entry: in these tests 0 opens the editor and 1 deletes.
        shadowOf(dialog).clickOnItem(index);
        idle();
    }

    protected File png(Bitmap bitmap, String name) throws IOException {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
