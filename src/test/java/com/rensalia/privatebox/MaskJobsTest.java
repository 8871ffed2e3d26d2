/*
 * Drives the manual, face and text mosaic screens from the main grid tile through to the saved
 * picture, and checks the big-image screen. Each test builds a picture, picks it, acts on the
 * mosaic screen or its bottom sheet, then reads the result back through savedAndShown, which
 * checks that the newest image history row and the opened BigImgActivity agree. The pixel checks
 * compare saved output with the input, using changed for the bounds of what moved and red for
 * counts of box-coloured pixels. Tests that swap the static face detector put it back in a finally
 * block so later tests see the real one.
 */
package com.rensalia.privatebox;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensalia.privatebox.Activity.BigImgActivity;
import com.rensalia.privatebox.Activity.MainActivity;
import com.rensalia.privatebox.Bean.HistoryBean;
import com.rensalia.privatebox.Bean.HistoryBeanSqlUtil;
import com.rensalia.privatebox.Bean.ImgBean;
import com.rensalia.privatebox.Bean.ImgBeanSqlUtil;
import com.rensalia.privatebox.Util.ImgUtil;
import com.brabevel.yymasicofacesdk.YYMasicoFaceActivity;
import com.brabevel.yymasicofacesdk.YYMasicoFaceSDK;
import com.brabevel.yymasicotextsdk.YYMasicoTextActivity;
import com.brabevel.yymlocrlibrary.SDK.LocationTextBean;
import com.brabevel.yymosaicviewlibrary.SDK.MosaicActivity;
import com.brabevel.yyviewsdklibrary.Dialog.photoview.PhotoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.facemesh.FaceMesh;
import com.google.mlkit.vision.facemesh.FaceMeshDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5 manual, J6 face and J7 text mosaic, each from its tile to the saved picture; J11 big image.
 */
@RunWith(RobolectricTestRunner.class)
public class MaskJobsTest extends AppTest {

    @Test
    public void manualMosaicPixelatesTheStrokedBlockAndSaves() throws Exception {
        MainActivity main = main();
        // Columns alternate by x parity, so even x is black and odd x is white. Any block that is
        // averaged or filled comes out as neither colour, and any untouched column keeps its own
        // colour.
        Bitmap stripes = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) stripes.setPixel(x, y, x % 2 == 0 ? Color.BLACK : Color.WHITE);
        }
        // Grid position 0 opens the manual editor once a picture is picked. The editor is found
        // through the content root because its canvas and buttons are children by index, not by
        // id.
        cell(main, R.id.id_gridview, 0).performClick();
        pick(main, png(stripes, "stripes.png"));
        MosaicActivity editor = next(main, MosaicActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        View canvas = root.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at the canvas centre, with no move or up, must be enough to mark
        // one block.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, canvas.getWidth() / 2f, canvas.getHeight() / 2f, 0));
        // The root's third child ends the edit. Without that click no history row or
        // BigImgActivity start appears, and savedAndShown fails.
        root.getChildAt(2).performClick();

        Bitmap out = BitmapFactory.decodeFile(savedAndShown(main));
        // Across the block, the pixel at (96, 100) must be one mixed colour. Along row 103,
        // columns 96 to 103 must match it, so the block is 8 pixels wide.
        int block = out.getPixel(96, 100);
        assertNotEquals(Color.BLACK, block);
        assertNotEquals(Color.WHITE, block);
        for (int x = 96; x < 104; x++) assertEquals(block, out.getPixel(x, 103));
        // Both neighbours must keep their stripe colour: column 95 is odd and stays white, and
        // column 104 is even and stays black. This pins the block to exactly x 96..103, and (0, 0)
        // shows the far corner was not touched.
        assertEquals(Color.WHITE, out.getPixel(95, 100));
        assertEquals(Color.BLACK, out.getPixel(104, 100));
        assertEquals(Color.BLACK, out.getPixel(0, 0));
    }

    @Test
    public void faceMosaicTilesExactlyTheDetectedFace() throws Exception {
        MainActivity main = main();
        File photo = face();
        YYMasicoFaceActivity screen = faceScreen(main, photo).get();
        View sheet = start(screen);
        ListView faces = sheet.findViewById(R.id.id_listview);
        // the detector may offer small false candidates too: the user picks the face
        for (int i = 0; i < faces.getAdapter().getCount(); i++) {
            View row = faces.getAdapter().getView(i, null, faces);
            if (((ImageView) row.findViewById(R.id.id_img)).getDrawable().getIntrinsicWidth() > 60) row.performClick();
        }
        sheet.findViewById(R.id.bt_done).performClick();
        // The sheet's done closes the selection; the screen's id_done then renders and saves. Both
        // are needed, in that order.
        screen.findViewById(R.id.id_done).performClick();

        Bitmap original = BitmapFactory.decodeFile(photo.getPath());
        Bitmap out = BitmapFactory.decodeFile(savedAndShown(main));
        Rect changed = changed(original, out);
        // The changed area must start within 12 pixels of (177, 66), be 95 pixels wide within 24,
        // and be exactly square. The failure message is the rect itself.
        assertTrue(changed.toString(), Math.abs(changed.left - 177) < 12 && Math.abs(changed.top - 66) < 12);
        assertTrue(changed.toString(), Math.abs(changed.width() - 95) < 24 && changed.width() == changed.height());
        // Every pixel inside the bounds must equal the opaque grey 0xFF808080. This shows the face
        // is covered by one flat fill, not by blocks of averaged colour.
        for (int x = changed.left; x < changed.right; x++) {
            for (int y = changed.top; y < changed.bottom; y++) assertEquals(0xFF808080, out.getPixel(x, y));
        }
    }

    @Test
    public void faceResetHandsBackThePlainPictureAndNoFaceIsSaid() throws Exception {
        MainActivity main = main();
        File photo = face();
        YYMasicoFaceActivity screen = faceScreen(main, photo).get();
        View sheet = start(screen);
        // Every candidate is chosen first, so the reset on id_reset has something to undo before
        // the save.
        sheet.findViewById(R.id.bt_all).performClick();
        sheet.findViewById(R.id.bt_done).performClick();
        screen.findViewById(R.id.id_reset).performClick();
        screen.findViewById(R.id.id_done).performClick();
        Bitmap out = BitmapFactory.decodeFile(savedAndShown(main));
        // A null from changed means no pixel differs, so the saved picture equals the photo.
        assertEquals(null, changed(BitmapFactory.decodeFile(photo.getPath()), out));

        Bitmap plain = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.GRAY);
        screen = faceScreen(main, png(plain, "plain.png")).get();
        // On a flat grey picture no sheet is expected, so bt_start is clicked directly instead of
        // through start, which would fail looking up the sheet fragment. idle lets detection
        // finish before the toast is read.
        screen.findViewById(R.id.bt_start).performClick();
        idle();
        assertEquals("暂无发现人脸！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textMosaicBoxesTheKeywordLinesAndFinishesByItself() throws Exception {
        // A template is stored before the main screen is built, so the grid can show it. Its list
        // carries the phone number drawn by textScreen.
        ImgBeanSqlUtil.getInstance().add(new ImgBean(null, "phone", "电话", 2, "", Arrays.asList("13812345678")));
        MainActivity main = main();
        cell(main, R.id.id_gridview, 0).performClick();
        YYMasicoTextActivity screen = textScreen(main, 0).get();
        screen.findViewById(R.id.bt_start).performClick();
        // With a keyword template no sheet is shown. A bt_start click alone must finish the screen
        // and save.
        assertTrue(screen.isFinishing());
        Bitmap out = BitmapFactory.decodeFile(savedAndShown(main));
        // The phone line is drawn on baseline 70 and "hello world" on baseline 160, so rows 0 to
        // 99 hold only the first line and rows 100 to 199 only the second. Red only above row 100
        // means the keyword matched the phone line alone.
        assertTrue(red(out, 0, 100) > 500);
        assertEquals(0, red(out, 110, 200));
    }

    @Test
    public void textMosaicBoxesTheChosenLinesOnlyAndSaysAFailure() throws Exception {
        MainActivity main = main();
        YYMasicoTextActivity screen = textScreen(main, 2).get();
        View sheet = start(screen);
        ListView lines = sheet.findViewById(R.id.id_listview);
        // Template position 2 makes the screen list every recognised line, two here, for the user
        // to choose from.
        assertEquals(2, lines.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View row = lines.getAdapter().getView(i, null, lines);
            // Only the row whose text contains "hello" is chosen, so the expected red falls in the
            // lower half only.
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().contains("hello")) row.performClick();
        }
        sheet.findViewById(R.id.bt_done).performClick();
        screen.findViewById(R.id.id_done).performClick();
        Bitmap out = BitmapFactory.decodeFile(savedAndShown(main));
        assertEquals(0, red(out, 0, 100));
        assertTrue(red(out, 110, 200) > 500);

        File notAPicture = new File(app.getCacheDir(), "broken.png");
        // The file holds plain text bytes under a .png name, so it cannot be decoded as a picture.
        // Recognition on it must end in the failure toast rather than a sheet.
        Files.write(notAPicture.toPath(), "no picture".getBytes());
        cell(main, R.id.id_gridview, 2).performClick();
        pick(main, notAPicture);
        screen = next(main, YYMasicoTextActivity.class);
        screen.findViewById(R.id.bt_start).performClick();
        assertEquals("识别失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mosaicBoxesReachingPastThePictureKeepToIt() throws Exception {
        MainActivity main = main();
        File photo = face();
        YYMasicoFaceActivity screen = faceScreen(main, photo).get();
        // The real detector is kept so the finally block can restore the static field even if an
        // assertion inside throws.
        FaceMeshDetector detector = YYMasicoFaceSDK.mDetector;
        FaceMesh corner = mock(FaceMesh.class);
        // The mocked face box runs 20 pixels past the top and left edges and ends at (60, 60).
        when(corner.getBoundingBox()).thenReturn(new Rect(-20, -20, 60, 60));
        YYMasicoFaceSDK.mDetector = mock(FaceMeshDetector.class);
        // process returns an already-completed task with that one face, so no real detection runs.
        when(YYMasicoFaceSDK.mDetector.process(any())).thenReturn(Tasks.forResult(Arrays.asList(corner)));
        try {
            View sheet = start(screen);
            sheet.findViewById(R.id.bt_all).performClick();
            sheet.findViewById(R.id.bt_done).performClick();
            screen.findViewById(R.id.id_done).performClick();
        } finally {
            YYMasicoFaceSDK.mDetector = detector;
        }
        Bitmap out = BitmapFactory.decodeFile(savedAndShown(main));
        Rect changed = changed(BitmapFactory.decodeFile(photo.getPath()), out);
        // The painted area must be clipped to start at (0, 0) and end at or before 60 on both
        // axes.
        assertTrue(changed.toString(), changed.left == 0 && changed.top == 0 && changed.right <= 60 && changed.bottom <= 60);
        // (59, 59) is the last pixel inside a box whose right and bottom are exclusive at 60, so
        // it must carry the fill.
        assertEquals(0xFF808080, out.getPixel(59, 59));

        // OCR answered a line box running past the left and bottom edges, and the user chose it
        YYMasicoTextActivity text = textScreen(main, 2).get();
        // addFrame is private and is called by reflection, standing in for a recognition answer.
        // The box's -3 lies left of the 480x200 picture and its 204 lies below it.
        Method addFrame = YYMasicoTextActivity.class.getDeclaredMethod("addFrame", List.class);
        addFrame.setAccessible(true);
        addFrame.invoke(text, Arrays.asList(new LocationTextBean("edge", new LocationTextBean.BoundingBox(-3, 190, 50, 204))));
        text.findViewById(R.id.id_done).performClick();
        out = BitmapFactory.decodeFile(savedAndShown(main));
        // The clipped box reaches column 0 and bottom row 199, and (49, 190) is its inner
        // top-right corner. Row 189, just above the box, stays white at the far right.
        assertEquals(Color.RED, out.getPixel(0, 199));
        assertEquals(Color.RED, out.getPixel(49, 190));
        assertEquals(Color.WHITE, out.getPixel(479, 189));
    }

    @Test
    public void mosaicScreensRecreatedWithTheirSheetOpenOnlyCloseIt() throws Exception {
        MainActivity main = main();
        List<ActivityController<? extends AppCompatActivity>> screens = Arrays.asList(faceScreen(main, face()), textScreen(main, 2));
        for (ActivityController<? extends AppCompatActivity> screen : screens) {
            // start opens the sheet, then recreate rebuilds the activity with the sheet fragment
            // still under "tag".
            start(screen.get());
            screen.recreate();
            idle();
            View sheet = screen.get().getSupportFragmentManager().findFragmentByTag("tag").getView();
            // The restored sheet must come back with an empty list. Its done button must still
            // remove the fragment rather than act on lost rows.
            assertEquals(0, ((ListView) sheet.findViewById(R.id.id_listview)).getAdapter().getCount());
            sheet.findViewById(R.id.bt_done).performClick();
            idle();
            assertEquals(null, screen.get().getSupportFragmentManager().findFragmentByTag("tag"));
        }
    }

    @Test
    public void bigImageShowsTheFileSharesItAndGoesBack() {
        Bitmap bitmap = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        // A 50x40 bitmap is saved, so the shown drawable's intrinsic width of 50 ties the
        // PhotoView to this file.
        String path = ImgUtil.saveBitmapToFileAPP(bitmap);
        BigImgActivity big = Robolectric.buildActivity(BigImgActivity.class,
                new Intent(app, BigImgActivity.class).putExtra("path", path)).setup().get();
        assertEquals(50, ((PhotoView) big.findViewById(R.id.photo_view)).getDrawable().getIntrinsicWidth());
        big.findViewById(R.id.bt_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share stream must be a FileProvider content uri under files/img with the saved
        // file's name, not a file path.
        assertEquals("content://com.rensalia.privatebox.fileprovider/files/img/" + new File(path).getName(), stream.toString());
        big.findViewById(R.id.id_back).performClick();
        assertTrue(big.isFinishing());
    }

    /**
     * Start on a mosaic screen, and the bottom sheet it then shows.
     */
    private static View start(AppCompatActivity screen) {
        // idle runs the queued work so the sheet fragment is attached before it is looked up. If
        // no fragment is tagged "tag", getView is called on null and throws.
        screen.findViewById(R.id.bt_start).performClick();
        idle();
        return screen.getSupportFragmentManager().findFragmentByTag("tag").getView();
    }

    private File face() throws Exception {
        // A fixed name with REPLACE_EXISTING lets several calls in one test reuse the same path.
        File file = new File(app.getCacheDir(), "face.jpg");
        try (InputStream in = getClass().getResourceAsStream("/face.jpg")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    private ActivityController<YYMasicoFaceActivity> faceScreen(MainActivity main, File photo) {
        // Grid position 1 is the face mosaic tile. started returns the controller of the activity
        // the pick launched, so a test can later recreate it.
        cell(main, R.id.id_gridview, 1).performClick();
        pick(main, photo);
        return started(main, YYMasicoFaceActivity.class);
    }

    /**
     * The text screen for the template at position, on a picture of a phone number line above a
     * "hello world" line.
     */
    private ActivityController<YYMasicoTextActivity> textScreen(MainActivity main, int position) throws Exception {
        // The picture is white with default black text of size 40. Baselines at 70 and 160 keep
        // each line wholly on one side of row 100, which the red counts in the tests rely on.
        Bitmap text = Bitmap.createBitmap(480, 200, Bitmap.Config.ARGB_8888);
        text.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(text);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(40);
        canvas.drawText("tel 13812345678", 20, 70, paint);
        canvas.drawText("hello world", 20, 160, paint);
        cell(main, R.id.id_gridview, position).performClick();
        pick(main, png(text, "text.png"));
        return started(main, YYMasicoTextActivity.class);
    }

    /**
     * The one image history row's path, also the path BigImgActivity was opened on.
     */
    private static String savedAndShown(MainActivity main) {
        // idle lets the save finish. The last image row is taken as this save's row, and
        // getNextStartedActivity consumes one started intent, so each call must follow exactly one
        // save.
        idle();
        List<HistoryBean> rows = HistoryBeanSqlUtil.getInstance().searchAll(true);
        String path = rows.get(rows.size() - 1).getFilePath();
        Intent big = shadowOf(main).getNextStartedActivity();
        assertEquals(BigImgActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(path, big.getStringExtra("path"));
        return path;
    }

    /**
     * The bounds of the pixels that differ, or null.
     */
    private static Rect changed(Bitmap a, Bitmap b) {
        // Columns are scanned outer and rows inner. The first differing pixel makes a 1x1 rect and
        // each later one is unioned in. For example, diffs at (3, 4) and (5, 2) give Rect(3, 2, 6,
        // 5). b must be at least a's size or getPixel throws, and identical bitmaps give null.
        Rect rect = null;
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                if (a.getPixel(x, y) == b.getPixel(x, y)) continue;
                if (rect == null) rect = new Rect(x, y, x + 1, y + 1);
                else rect.union(x, y, x + 1, y + 1);
            }
        }
        return rect;
    }

    /**
     * Counts pixels exactly equal to opaque red in rows top (inclusive) to bottom (exclusive),
     * across the full width. Anti-aliased or blended reds are not counted.
     */
    private static int red(Bitmap bitmap, int top, int bottom) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = top; y < bottom; y++) if (bitmap.getPixel(x, y) == Color.RED) n++;
        }
        return n;
    }
}
