/*
 * Calls the app's sharing helper, the two mosaic SDK entry points, the time helpers and the
 * template converters directly, without going through screens. Sharing and the SDKs are called
 * with the application context, so the started intents are read from the application shadow and
 * must carry FLAG_ACTIVITY_NEW_TASK. The SDK test forces Build.VERSION.SDK_INT to two values by
 * reflection and always restores it. The converter test covers round trips, empty input and
 * unreadable text.
 */
package com.rensalia.privatebox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.rensalia.privatebox.Bean.ReplaceBean;
import com.rensalia.privatebox.Bean.ReplaceBean_Converter;
import com.rensalia.privatebox.Bean.String_Converter;
import com.rensalia.privatebox.Util.FileUtils;
import com.rensalia.privatebox.Util.ImgUtil;
import com.rensalia.privatebox.Util.ShareUtils;
import com.rensalia.privatebox.Util.TimeUtils;
import com.brabevel.yymasicofacesdk.YYMasicoFaceActivity;
import com.brabevel.yymasicofacesdk.YYMasicoFaceSDK;
import com.brabevel.yymasicotextsdk.YYMasicoTextActivity;
import com.brabevel.yymasicotextsdk.YYMasicoTextSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J14 public calls, and the converters the templates are stored with.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest extends AppTest {

    @Test
    public void shareFileTypesByPathAndRefusesAnEmptyOne() {
        // An empty path must give the failure toast and start nothing, so the started-activity
        // queue stays empty.
        ShareUtils.getInstance().shareFile(app, "");
        assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        ShareUtils.getInstance().shareFile(app, ImgUtil.saveBitmapToFileAPP(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        ShareUtils.getInstance().shareFile(app, FileUtils.saveFile("a.txt", "a"));
        assertEquals("*/*", ((Intent) shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void shareFileDialogSharesOrGoesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        String path = FileUtils.saveFile("a.txt", "a");
        // Each dialog call records its callback result. Positive shares and reports true, negative
        // reports false, and the order of the list proves which call produced which value.
        ShareUtils.getInstance().shareFileDialog(activity, path, (result, msg) -> results.add(result));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        ShareUtils.getInstance().shareFileDialog(activity, path, (result, msg) -> results.add(result));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList(true, false), results);
    }

    @Test
    public void sdksStartFromTheApplicationInANewTaskBeforeAndAfterAndroid6() {
        int sdk = Build.VERSION.SDK_INT;
        try {
            // The loop runs the current SDK level and then LOLLIPOP_MR1 (22, below Android 6).
            // Both must start each SDK screen from the application with the new-task flag. The
            // path is never opened because only the started intent is read.
            for (int version : new int[] {sdk, Build.VERSION_CODES.LOLLIPOP_MR1}) {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", version);
                YYMasicoFaceSDK.getInstance().start(app, "/x.png", (ok, bitmap) -> { });
                Intent face = shadowOf(app).getNextStartedActivity();
                assertEquals(YYMasicoFaceActivity.class.getName(), face.getComponent().getClassName());
                assertTrue((face.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
                YYMasicoTextSDK.getInstance().start(app, "/x.png", null, (ok, bitmap) -> { });
                Intent text = shadowOf(app).getNextStartedActivity();
                assertEquals(YYMasicoTextActivity.class.getName(), text.getComponent().getClassName());
                assertTrue((text.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            }
        } finally {
            // Restoring SDK_INT in finally keeps the forced level from leaking into later tests in
            // the same process.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void timeHelpersKeepTheirFormats() {
        // Each pattern fixes a format's shape: fields zero-padded to two digits, except
        // getChineseTime, which allows one or two. createID must be exactly 18 digits.
        assertTrue(TimeUtils.getCurrentTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertTrue(TimeUtils.createID().matches("\\d{18}"));
        assertTrue(TimeUtils.createActionID().matches("Action\\d{18}"));
        assertTrue(TimeUtils.getAlarmTime().matches("\\d{2}:\\d{2}:\\d{2}"));
        assertTrue(TimeUtils.getDay().matches("\\d{4}年\\d{2}月\\d{2}日\\d{6}"));
        assertTrue(TimeUtils.getChineseTime().matches("\\d{4}年\\d{1,2}月\\d{1,2}日\\d{1,2}:\\d{1,2}:\\d{1,2}"));
        assertNotNull(TimeUtils.stringToDate(TimeUtils.getCurrentTime()));
        // Text not in the current-time format must give null rather than throw.
        assertNull(TimeUtils.stringToDate("yesterday"));
    }

    @Test
    public void convertersKeepOrderAndReadBadTextAsEmpty() {
        ReplaceBean_Converter rules = new ReplaceBean_Converter();
        // The second rule's empty replacement must survive the round trip, and order must be kept.
        String stored = rules.convertToDatabaseValue(Arrays.asList(new ReplaceBean("a+", "b"), new ReplaceBean("c", "")));
        List<ReplaceBean> read = rules.convertToEntityProperty(stored);
        assertEquals("a+", read.get(0).getSrc());
        assertEquals("", read.get(1).getDes());
        // An empty list is stored as an empty string. Malformed JSON and null both read back as an
        // empty list rather than throwing.
        assertEquals("", rules.convertToDatabaseValue(new ArrayList<>()));
        assertEquals(0, rules.convertToEntityProperty("{not json").size());
        assertEquals(0, rules.convertToEntityProperty(null).size());

        String_Converter words = new String_Converter();
        assertEquals(Arrays.asList("x", "y"), words.convertToEntityProperty(words.convertToDatabaseValue(Arrays.asList("x", "y"))));
        // A null list is stored as an empty string, and truncated JSON reads back as an empty
        // list.
        assertEquals("", words.convertToDatabaseValue(null));
        assertEquals(0, words.convertToEntityProperty("[1,").size());
    }
}
