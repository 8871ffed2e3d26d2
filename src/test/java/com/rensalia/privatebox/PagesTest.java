/*
 * Checks the history tab, the settings tab and the web page screen through their views. The
 * history test stores rows directly, then opens and deletes them through each tab's row clicks and
 * long-click menus, finding tab content via the host fragment's child fragments. The settings test
 * follows each button to its dialog, clipboard, toast or started WebViewActivity. The web test
 * drives the page-finished callback by hand to see the loading dialog close, and reads the bundled
 * HTML assets.
 */
package com.rensalia.privatebox;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rensalia.privatebox.Activity.BigImgActivity;
import com.rensalia.privatebox.Activity.MainActivity;
import com.rensalia.privatebox.Activity.ReadingActivity;
import com.rensalia.privatebox.Activity.WebViewActivity;
import com.rensalia.privatebox.Bean.HistoryBean;
import com.rensalia.privatebox.Bean.HistoryBeanSqlUtil;
import com.rensalia.privatebox.Fragment.FragmentTab_File;
import com.rensalia.privatebox.Fragment.FragmentTab_Img;
import com.rensalia.privatebox.Util.FileUtils;
import com.rensalia.privatebox.Util.ImgUtil;
import com.rensalia.privatebox.Util.TimeUtils;
import com.brabevel.tablayout.YYTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J10 history, J12 settings, J13 web page.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest extends AppTest {

    @Test
    public void historyTabsListTheirOwnRowsOpenThemAndDelete() throws Exception {
        String picture = ImgUtil.saveBitmapToFileAPP(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        String text = FileUtils.saveFile("a.txt", "x");
        // The boolean splits the rows: true rows are read back by searchAll(true) in the image
        // tab, and false rows by searchAll(false) in the file tab.
        HistoryBeanSqlUtil.getInstance().add(new HistoryBean(null, "p1", picture, true, TimeUtils.getCurrentTime()));
        HistoryBeanSqlUtil.getInstance().add(new HistoryBean(null, "f1", text, false, TimeUtils.getCurrentTime()));
        // The controller is kept, unlike in main(), so the test can later pause and resume it to
        // make the tabs reload.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.id_menu_history);
        idle();
        YYTabLayout tabs = main.findViewById(R.id.id_tb_line);
        assertEquals("图片历史", tabs.getTabAt(0).getText().toString());
        assertEquals("文件历史", tabs.getTabAt(1).getText().toString());
        View images = tab(main, FragmentTab_Img.class);
        View files = tab(main, FragmentTab_File.class);
        assertEquals(1, grid(images).getAdapter().getCount());
        assertEquals("a.txt", ((TextView) row(files, 0).findViewById(R.id.tv_name)).getText().toString());

        // Clicking an image row opens BigImgActivity and clicking a file row opens
        // ReadingActivity, each with the stored path as "path".
        row(images, 0).performClick();
        Intent big = shadowOf(main).getNextStartedActivity();
        assertEquals(BigImgActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(picture, big.getStringExtra("path"));
        row(files, 0).performClick();
        Intent reading = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadingActivity.class.getName(), reading.getComponent().getClassName());
        assertEquals(text, reading.getStringExtra("path"));

        row(images, 0).performLongClick();
        // On the image tab, menu item 0 shares and item 1 deletes. The delete leaves no image
        // rows, shows the empty view and hides the grid.
        menu(0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        row(images, 0).performLongClick();
        menu(1);
        assertEquals(0, HistoryBeanSqlUtil.getInstance().searchAll(true).size());
        assertEquals(View.VISIBLE, images.findViewById(R.id.id_empty).getVisibility());
        assertEquals(View.GONE, grid(images).getVisibility());

        HistoryBeanSqlUtil.getInstance().add(new HistoryBean(null, "f2", FileUtils.saveFile("b.txt", "y"), false, TimeUtils.getCurrentTime()));
        // The row added behind the screen's back only shows after pause and resume, giving two
        // file rows.
        controller.pause().resume();
        idle();
        assertEquals(2, grid(files).getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // Row 0 is used each time because a delete shifts the next row up. On the file tab,
            // menu item 0 deletes.
            row(files, 0).performLongClick();
            menu(0);
        }
        assertEquals(0, HistoryBeanSqlUtil.getInstance().searchAll(false).size());
        assertEquals(View.VISIBLE, files.findViewById(R.id.id_empty).getVisibility());
    }

    @Test
    public void settingsShowVersionContactUpdatePagesAndExit() throws Exception {
        MainActivity main = main();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.id_menu_setting);
        idle();
        assertEquals("版本号：V1.0.1", ((TextView) main.findViewById(R.id.id_version)).getText().toString());

        main.findViewById(R.id.id_bt_quetion).performClick();
        // The positive button of the contact dialog puts the contact text on the clipboard. idle
        // lets the click's work run before the clipboard is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("contact@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        main.findViewById(R.id.id_bt_update).performClick();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

        // The rows, titles and urls arrays are matched by index. Each row must start
        // WebViewActivity with its own title and asset url.
        int[] rows = {R.id.id_server, R.id.id_private};
        String[] titles = {"《服务协议》", "《隐私政策》"};
        String[] urls = {"file:///android_asset/server.html", "file:///android_asset/private.html"};
        for (int i = 0; i < 2; i++) {
            main.findViewById(rows[i]).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(titles[i], page.getStringExtra("title"));
            assertEquals(urls[i], page.getStringExtra("url"));
        }

        main.findViewById(R.id.id_bt_exit).performClick();
        // The negative button must leave the activity running, and only the positive button
        // finishes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());
        main.findViewById(R.id.id_bt_exit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainScreenRecreatedOnTheSettingsTabComesBack() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.id_menu_setting);
        idle();
        // After recreation the settings item is selected again, and the version label must be
        // rebuilt in the new activity's views.
        main.recreate();
        idle();
        ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.id_menu_setting);
        idle();
        assertEquals("版本号：V1.0.1", ((TextView) main.get().findViewById(R.id.id_version)).getText().toString());
    }

    @Test
    public void webPageShowsItsTitleLoadsTheAssetAndGoesBack() throws Exception {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("title", "《隐私政策》").putExtra("url", "file:///android_asset/private.html")).setup().get();
        ViewGroup bar = web.findViewById(R.id.id_title_bar);
        assertEquals("《隐私政策》", ((TextView) bar.getChildAt(1)).getText().toString());
        WebView view = web.findViewById(R.id.webView);
        assertEquals("file:///android_asset/private.html", shadowOf(view).getLastLoadedUrl());
        // The latest dialog is the loading dialog shown while the page loads. It closes only when
        // the page-finished callback runs, called here by hand because no page really loads in the
        // test.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        assertFalse(loading.isShowing());
        // Child 0 of the title bar is the back button and child 1 is the title text.
        bar.getChildAt(0).performClick();
        assertTrue(web.isFinishing());

        assertTrue(asset("server.html").contains("<title>服务协议</title>"));
        assertTrue(asset("private.html").contains("<title>隐私政策</title>"));
    }

    private String asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open(name); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next returns the whole
            // stream as one token. An empty asset would make next throw.
            return scanner.useDelimiter("\\A").next();
        }
    }

    private static View tab(MainActivity main, Class<? extends Fragment> type) {
        // The history fragment sits in the main frame and holds its tabs as child fragments. tab
        // searches those by type and fails with an AssertionError when none is attached.
        Fragment history = main.getSupportFragmentManager().findFragmentById(R.id.id_main_framelayout);
        for (Fragment fragment : history.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError(type + " not shown");
    }

    private static GridView grid(View tab) {
        return tab.findViewById(R.id.id_gridview);
    }

    private static View row(View tab, int position) {
        GridView grid = grid(tab);
        // A fresh row is built with no convertView, so clicks on it reach only the listeners the
        // adapter sets on the row, not the grid's item listener.
        return grid.getAdapter().getView(position, null, grid);
    }
}
