/*
 * Drives the file-template tab and the reading screen end to end under Robolectric. The tests go
 * through the real widgets: MainActivity's grid cells, AddFileActivity's rule list and its
 * dialogs, and ReadingActivity's title bar. They then check the database, output files, clipboard
 * and toasts. Input files are written to the cache dir and handed over through AppTest's picker
 * answer, and ImageTemplatesTest's helpers save screens and build list rows.
 */
package com.rensalia.privatebox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rensalia.privatebox.Activity.AddFileActivity;
import com.rensalia.privatebox.Activity.MainActivity;
import com.rensalia.privatebox.Activity.ReadingActivity;
import com.rensalia.privatebox.Bean.FileBean;
import com.rensalia.privatebox.Bean.FileBeanSqlUtil;
import com.rensalia.privatebox.Bean.HistoryBean;
import com.rensalia.privatebox.Bean.HistoryBeanSqlUtil;
import com.rensalia.privatebox.Bean.ReplaceBean;
import com.brabevel.stub.ResultActivity;
import com.brabevel.yyviewsdklibrary.View.MyEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static com.rensalia.privatebox.ImageTemplatesTest.row;
import static com.rensalia.privatebox.ImageTemplatesTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J8 file templates, J9 processing a file and its reading screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FileJobsTest extends AppTest {

    @Test
    public void fileTemplatesAreListedAddedEditedAndDeleted() throws Exception {
        MainActivity main = files();
        // Three seeded file templates plus the trailing add cell.
        assertEquals(4, count(main, R.id.id_gridview));
        assertEquals("html手机号隐藏", ((TextView) cell(main, R.id.id_gridview, 2).findViewById(R.id.tv_title)).getText());
        // The last cell opens the editor for a new template.
        cell(main, R.id.id_gridview, 3).performClick();
        assertEquals(AddFileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Without a fileID extra, the editor starts a new template.
        AddFileActivity add = Robolectric.buildActivity(AddFileActivity.class).setup().get();
        MyEditView name = add.findViewById(R.id.id_edit_name);
        assertEquals("txt文件", name.getText());
        name.setText("");
        save(add);
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        // Each type button replaces the name with that type's default name.
        add.findViewById(R.id.bt_type02).performClick();
        assertEquals("html文件", name.getText());
        add.findViewById(R.id.bt_type03).performClick();
        assertEquals("xml文件", name.getText());
        save(add);
        // A named template with no rules is refused, and nothing is stored.
        assertEquals("至少添加一个替换规则！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, FileBeanSqlUtil.getInstance().searchAll().size());

        ListView rules = add.findViewById(R.id.id_listview);
        // With no rules yet, row 0 is the add row; its dialog takes a source and a replacement.
        row(rules, 0).performClick();
        rule("", "x");
        // An empty source is refused, so the list still holds only the add row.
        assertEquals(1, rules.getAdapter().getCount());
        row(rules, 0).performClick();
        rule("\\d+", "");
        row(rules, 1).performClick();
        rule("a", "b");
        // Clicking a stored rule reopens the dialog filled with it, and confirming replaces that
        // rule in place.
        row(rules, 0).performClick();
        assertEquals("\\d+", fields().get(0).getText().toString());
        rule("[0-9]+", "#");
        // Deleting a→b makes row 1 the add row again.
        row(rules, 1).findViewById(R.id.bt_del).performClick();
        row(rules, 1).performClick();
        // An empty replacement is accepted, unlike an empty source.
        rule("secret", "");
        save(add);
        assertTrue(add.isFinishing());
        // New templates are appended after the three seeded ones.
        FileBean saved = FileBeanSqlUtil.getInstance().searchAll().get(3);
        assertEquals("xml文件", saved.getFileName());
        // The third type button stores type 2.
        assertEquals(2, saved.getFileType());
        assertEquals("[0-9]+ # secret ", rules(saved));
        // Once the looper has run, the grid shows the new template ahead of the add cell.
        idle();
        assertEquals(5, count(main, R.id.id_gridview));

        // Position 3 now holds the new template; a long press opens its menu.
        cell(main, R.id.id_gridview, 3).performLongClick();
        menu(0);
        assertEquals(saved.getFileID(), shadowOf(main).getNextStartedActivity().getStringExtra("fileID"));
        AddFileActivity edit = Robolectric.buildActivity(AddFileActivity.class,
                new Intent(app, AddFileActivity.class).putExtra("fileID", saved.getFileID())).setup().get();
        assertEquals("xml文件", ((MyEditView) edit.findViewById(R.id.id_edit_name)).getText());
        // Two stored rules plus the add row.
        assertEquals(3, ((ListView) edit.findViewById(R.id.id_listview)).getAdapter().getCount());
        cell(main, R.id.id_gridview, 3).performLongClick();
        menu(1);
        // Deleting removes the template from both the database and the grid.
        assertNull(FileBeanSqlUtil.getInstance().searchByID(saved.getFileID()));
        assertEquals(4, count(main, R.id.id_gridview));
    }

    @Test
    public void aPickedFileGoesThroughTheRulesInOrderAndOpensForReading() throws Exception {
        // Because it is stored before the tab opens, this template is listed first, and each
        // seeded template moves one position to the right.
        FileBeanSqlUtil.getInstance().add(new FileBean(null, "chain", "chain", 0, "",
                Arrays.asList(new ReplaceBean("cat", "dog"), new ReplaceBean("dog", "fox"))));
        MainActivity main = files();
        cell(main, R.id.id_gridview, 2).performClick();
        // pick consumes the picker start; processing then writes the output file and records one
        // history row.
        pick(main, text("note.txt", "call 13812345678 or see http://a.example/x"));
        List<HistoryBean> rows = HistoryBeanSqlUtil.getInstance().searchAll(false);
        assertEquals(1, rows.size());
        // The row shows up only under searchAll(false); the true list stays empty.
        assertEquals(0, HistoryBeanSqlUtil.getInstance().searchAll(true).size());
        String path = rows.get(0).getFilePath();
        assertEquals("note.txt", new File(path).getName());
        // The number is replaced by *, and the URL is left as it was.
        assertEquals("call * or see http://a.example/x", read(path));
        Intent reading = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadingActivity.class.getName(), reading.getComponent().getClassName());
        assertEquals(path, reading.getStringExtra("path"));

        // Rules run in list order on the running text: "cat and dog" becomes "dog and dog", then
        // "fox and fox"; in the other order it would end as "dog and fox".
        cell(main, R.id.id_gridview, 0).performClick();
        pick(main, text("a.txt", "cat and dog"));
        assertEquals("fox and fox", read(HistoryBeanSqlUtil.getInstance().searchAll(false).get(1).getFilePath()));
        // Consumes the reading start, so the last check sees only later starts.
        shadowOf(main).getNextStartedActivity();

        cell(main, R.id.id_gridview, 2).performClick();
        // An .html file picked for this template adds no history row, as the count below shows.
        pick(main, text("page.html", "13812345678"));
        cell(main, R.id.id_gridview, 2).performClick();
        ResultActivity picker = next(main, ResultActivity.class);
        // A cancel arrives with no data Intent.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        // Still only the two rows, from note.txt and a.txt.
        assertEquals(2, HistoryBeanSqlUtil.getInstance().searchAll(false).size());
        // the last screen started is still the picker: no reading screen after it
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void readingShowsTheFileAndCopiesIt() throws Exception {
        File file = text("report.txt", "line one\nline two");
        // Opened with a path extra, as the processing step does.
        ReadingActivity reading = Robolectric.buildActivity(ReadingActivity.class,
                new Intent(app, ReadingActivity.class).putExtra("path", file.getPath())).setup().get();
        ViewGroup bar = reading.findViewById(R.id.id_title_bar);
        // Title bar children: 0 is back, 1 is the file name, 2 is copy.
        assertEquals("report.txt", ((TextView) bar.getChildAt(1)).getText().toString());
        assertEquals("line one\nline two", ((TextView) reading.findViewById(R.id.tv_content)).getText().toString());
        bar.getChildAt(2).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the whole text, newline included, on the clipboard.
        assertEquals("line one\nline two", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板!", ShadowToast.getTextOfLatestToast());
        bar.getChildAt(0).performClick();
        assertTrue(reading.isFinishing());
    }

    private MainActivity files() throws InterruptedException {
        MainActivity main = main();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.id_menu_file);
        // Lets the fragment transaction for the file tab commit before the grid is looked up.
        idle();
        return main;
    }

    private File text(String name, String content) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // Overwrites any earlier file of the same name in the cache dir.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    private static List<EditText> fields() {
        // The rule dialog's custom view holds the source field at child 0 and the replacement at
        // child 1.
        ViewGroup view = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        return Arrays.asList((EditText) view.getChildAt(0), (EditText) view.getChildAt(1));
    }

    private static void rule(String src, String des) {
        fields().get(0).setText(src);
        fields().get(1).setText(des);
        // Confirming runs the dialog's own checks, so a refused rule leaves the list unchanged.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String rules(FileBean bean) {
        StringBuilder text = new StringBuilder();
        for (ReplaceBean rule : bean.getReplaceList()) text.append(rule.getSrc()).append(' ').append(rule.getDes()).append(' ');
        // For [0-9]+→# and secret→"", the loop builds "[0-9]+ # secret  "; trim gives "[0-9]+ #
        // secret", and the added space ends it as "[0-9]+ # secret ".
        return text.toString().trim() + " ";
    }
}
