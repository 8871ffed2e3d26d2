/*
 * Builds AlertDialogs in code, with EditText views made by field, and shows them at once. The
 * positive button's lambda reads the text only when it is pressed and passes it to the caller's
 * interface. The cancel button has no listener, so dismissing calls nothing back, and the
 * singleton keeps no state between dialogs.
 */
package com.rensalia.privatebox.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Input dialogs: one field, or a pattern and its replacement. OK hands on what was typed.
 */
public class EditDialogUtil {

    private static final EditDialogUtil ourInstance = new EditDialogUtil();

    public static EditDialogUtil getInstance() {
        return ourInstance;
    }

    private EditDialogUtil() {
    }

    public interface EditMethod {
        void edit(String str);
    }

    public interface EditMethodTwo {
        void edit(String src, String des);
    }

    /**
     * inputType applies to the single field; for example, a number type limits the keyboard to
     * digits. text fills the field in advance, and hint shows while it is empty.
     */
    public void edit(Context context, int inputType, String title, String message, String hint, String text, EditMethod editMethod) {
        EditText editText = field(context, hint, text);
        editText.setInputType(inputType);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> editMethod.edit(editText.getText().toString()))
                .show();
    }

    public void editTwo(Context context, String src, String des, EditMethodTwo editMethodTwo) {
        // The first field is labelled as a regular expression pattern and the second as its
        // replacement; both start with the values passed in.
        EditText srcText = field(context, "匹配内容（正则表达式）", src);
        EditText desText = field(context, "替换为", des);
        // A vertical LinearLayout stacks the two fields, because setView takes a single view.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(srcText);
        layout.addView(desText);
        new AlertDialog.Builder(context)
                .setTitle("替换规则")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> editMethodTwo.edit(srcText.getText().toString(), desText.getText().toString()))
                .show();
    }

    private EditText field(Context context, String hint, String text) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setText(text);
        return editText;
    }
}
