/*
 * Launches FirstActivity and works its agreement dialog: confirming without the checkbox,
 * accepting, declining, and launching again after accepting. Each outcome is read from the
 * first-tip flag, the database files, the started intents and whether the activity finishes.
 */
package com.rensalia.privatebox;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.CheckBox;

import com.rensalia.privatebox.AD.FirstActivity;
import com.rensalia.privatebox.Activity.MainActivity;
import com.rensalia.privatebox.Util.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1: launch and agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void agreementGatesTheAppAndIsAskedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On first launch, the agreement dialog is showing at once.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_sure).performClick();
        // Confirming without the checkbox only shows a toast: the dialog stays, the flag stays
        // true and nothing starts.
        assertEquals("请先勾选同意按钮才可继续！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(DataUtil.getFirstTip(app));
        assertNull(shadowOf(first).getNextStartedActivity());

        ((CheckBox) dialog.findViewById(R.id.id_checkbox)).setChecked(true);
        dialog.findViewById(R.id.tv_sure).performClick();
        // Once the box is checked, confirming closes the dialog and clears the flag.
        assertFalse(dialog.isShowing());
        assertFalse(DataUtil.getFirstTip(app));
        // Both databases exist afterwards, so accepting also sets up storage.
        assertTrue(app.getDatabasePath("ImgBean-db").exists());
        assertTrue(app.getDatabasePath("HistoryBean-db").exists());
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        Activity second = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // The latest dialog is still the first one, so the second launch showed none and went
        // straight to MainActivity.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declineStoresNothing() {
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Declining finishes the activity, keeps the flag true and starts nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(first.isFinishing());
        assertTrue(DataUtil.getFirstTip(first));
        assertNull(shadowOf(first).getNextStartedActivity());
    }
}
