/*
 * Checks MainActivity's four tabs and first-run seeding, the image grid's add, edit and delete
 * paths, and AddImgActivity's name, type, keyword and icon handling. It works through real widgets
 * and dialogs, then reads the template tables. Its static helpers for saving, list rows and
 * single-field dialogs are shared with FileJobsTest, so their view indices must hold on both
 * editor screens.
 */
package com.rensalia.privatebox;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rensalia.privatebox.Activity.AddImgActivity;
import com.rensalia.privatebox.Activity.MainActivity;
import com.rensalia.privatebox.Bean.FileBean;
import com.rensalia.privatebox.Bean.FileBeanSqlUtil;
import com.rensalia.privatebox.Bean.ImgBean;
import com.rensalia.privatebox.Bean.ImgBeanSqlUtil;
import com.rensalia.privatebox.Fragment.FragmentFile;
import com.rensalia.privatebox.Fragment.FragmentHistory;
import com.rensalia.privatebox.Fragment.FragmentImg;
import com.rensalia.privatebox.Fragment.FragmentSetting;
import com.rensalia.privatebox.Util.DataUtil;
import com.brabevel.yyviewsdklibrary.View.MyEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J2 main screen and seeding, J3 image template grid, J4 add/edit image template.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageTemplatesTest extends AppTest {

    @Test
    public void mainSwitchesTabsAndSeedsTheTemplatesOnce() throws Exception {
        MainActivity main = main();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        Menu menu = navigation.getMenu();
        assertEquals(4, menu.size());
        assertEquals("设置", menu.getItem(3).getTitle().toString());
        // The image tab is the one shown at start.
        assertTrue(shown(main) instanceof FragmentImg);
        int[] items = {R.id.id_menu_file, R.id.id_menu_history, R.id.id_menu_setting, R.id.id_menu_img};
        Class<?>[] fragments = {FragmentFile.class, FragmentHistory.class, FragmentSetting.class, FragmentImg.class};
        // The loop ends back on the image tab, so every switch, including the return, is checked.
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            idle();
            assertEquals(fragments[i], shown(main).getClass());
        }

        // The first-data flag is cleared once seeding has run.
        assertFalse(DataUtil.getFirstData(app));
        List<String> images = new ArrayList<>();
        // Name and type number are joined, so both are checked in stored order.
        for (ImgBean bean : ImgBeanSqlUtil.getInstance().searchAll()) images.add(bean.getImgName() + bean.getImgType());
        assertEquals(Arrays.asList("手动打码0", "人脸打码1", "文字打码2"), images);
        List<String> files = new ArrayList<>();
        for (FileBean bean : FileBeanSqlUtil.getInstance().searchAll()) files.add(bean.getFileName() + bean.getFileType());
        assertEquals(Arrays.asList("txt邮箱隐藏0", "txt手机号隐藏0", "html手机号隐藏1"), files);
        // Three image templates plus the add cell.
        assertEquals(4, count(main, R.id.id_gridview));

        // A second start after seeding; the pause gives any seeding work time to run, and the
        // unchanged counts show nothing was added twice.
        Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(300);
        assertEquals(3, ImgBeanSqlUtil.getInstance().searchAll().size());
        assertEquals(3, FileBeanSqlUtil.getInstance().searchAll().size());
    }

    @Test
    public void imageGridOpensAddAndEditAndDeletes() throws Exception {
        MainActivity main = main();
        // Cell 3 is the add cell; its intent carries no imgID.
        cell(main, R.id.id_gridview, 3).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddImgActivity.class.getName(), add.getComponent().getClassName());
        assertNull(add.getStringExtra("imgID"));

        // Index 1 is the second seeded image template, shown in cell 1.
        ImgBean face = ImgBeanSqlUtil.getInstance().searchAll().get(1);
        cell(main, R.id.id_gridview, 1).performLongClick();
        menu(0);
        // Menu entry 0 opens the editor with the template's ID.
        assertEquals(face.getImgID(), shadowOf(main).getNextStartedActivity().getStringExtra("imgID"));

        cell(main, R.id.id_gridview, 1).performLongClick();
        menu(1);
        // Entry 1 deletes the template; two templates remain, and the grid shows them plus the add
        // cell.
        assertNull(ImgBeanSqlUtil.getInstance().searchByID(face.getImgID()));
        assertEquals(2, ImgBeanSqlUtil.getInstance().searchAll().size());
        assertEquals(3, count(main, R.id.id_gridview));
    }

    @Test
    public void addImageTemplateChecksTypesKeywordsIconAndSaves() throws Exception {
        // Started first, so the grid exists for the count after saving.
        MainActivity main = main();
        AddImgActivity add = Robolectric.buildActivity(AddImgActivity.class).setup().get();
        MyEditView name = add.findViewById(R.id.id_edit_name);
        assertEquals("手动打码", name.getText());
        name.setText("");
        save(add);
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // A refused save leaves the screen open and the seeded rows as they were.
        assertEquals(3, ImgBeanSqlUtil.getInstance().searchAll().size());

        add.findViewById(R.id.bt_type02).performClick();
        assertEquals("自动人脸", name.getText());
        // The second type has no keyword list.
        assertEquals(View.GONE, add.findViewById(R.id.id_listview).getVisibility());
        add.findViewById(R.id.bt_type03).performClick();
        assertEquals("自动文字", name.getText());
        ListView list = add.findViewById(R.id.id_listview);
        // The third type shows the keyword list, which starts with only its add row.
        assertEquals(View.VISIBLE, list.getVisibility());

        row(list, 0).performClick();
        type("13812345678");
        row(list, 1).performClick();
        type("");
        // An empty keyword is refused, leaving one keyword plus the add row.
        assertEquals(2, list.getAdapter().getCount());
        row(list, 1).performClick();
        type("abc");
        // A stored keyword reopens filled in, and confirming replaces it in place.
        row(list, 0).performClick();
        assertEquals("13812345678", field().getText().toString());
        type("139");
        row(list, 1).findViewById(R.id.bt_del).performClick();
        // Deleting abc leaves 139 and the add row.
        assertEquals(2, list.getAdapter().getCount());

        // A 200 by 100 red picture, wider than it is tall, to see how the icon is fitted.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        add.findViewById(R.id.id_img).performClick();
        pick(add, png(photo, "icon.png"));
        save(add);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        List<ImgBean> all = ImgBeanSqlUtil.getInstance().searchAll();
        ImgBean saved = all.get(3);
        assertEquals("自动文字", saved.getImgName());
        // The third type button stores type 2, as in the file editor.
        assertEquals(2, saved.getImgType());
        assertEquals(Arrays.asList("139"), saved.getStrList());
        Bitmap icon = BitmapFactory.decodeFile(saved.getIconPath());
        // The 200 by 100 picture is stored as a 100 by 100 icon.
        assertEquals(100, icon.getWidth());
        assertEquals(100, icon.getHeight());
        // Corner pixels are transparent, while the centre and the middle of the top edge stay red,
        // so the picture fills the square except at its corners.
        assertEquals(0, Color.alpha(icon.getPixel(2, 2)));
        assertEquals(0, Color.alpha(icon.getPixel(97, 97)));
        assertEquals(Color.RED, icon.getPixel(50, 50));
        assertEquals(Color.RED, icon.getPixel(50, 1));
        idle();
        // Four templates and the add cell, once the looper has run.
        assertEquals(5, count(main, R.id.id_gridview));

        ImgBean face = all.get(1);
        AddImgActivity edit = Robolectric.buildActivity(AddImgActivity.class,
                new Intent(app, AddImgActivity.class).putExtra("imgID", face.getImgID())).setup().get();
        name = edit.findViewById(R.id.id_edit_name);
        assertEquals("人脸打码", name.getText());
        // The editor loads the stored type and checks its button.
        assertTrue(((RadioButton) edit.findViewById(R.id.bt_type02)).isChecked());
        name.setText("人脸二");
        save(edit);
        // Saving an edit updates the template in place: still four templates, with the new name
        // under the same ID.
        assertEquals(4, ImgBeanSqlUtil.getInstance().searchAll().size());
        assertEquals("人脸二", ImgBeanSqlUtil.getInstance().searchByID(face.getImgID()).getImgName());
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.id_main_framelayout);
    }

    static void save(android.app.Activity activity) {
        ViewGroup bar = activity.findViewById(R.id.id_title_bar);
        // Child 2 of the title bar is the save button in both editors.
        bar.getChildAt(2).performClick();
        idle();
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh, bound row.
        return list.getAdapter().getView(position, null, list);
    }

    static EditText field() {
        // Keyword dialogs use a single EditText as their whole view.
        return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    static void type(String text) {
        field().setText(text);
        // Confirms through the positive button, so the screen's own checks run, then lets the list
        // refresh.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
