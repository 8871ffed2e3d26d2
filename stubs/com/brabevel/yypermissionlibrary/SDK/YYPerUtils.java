/*
 * Stand-in for the maker's permission library (not served): the storage permissions. Held ones
 * answer at once; else the purpose is shown, the platform asked, and its answer handed on.
 */
package com.brabevel.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.brabevel.stub.ResultActivity;

public class YYPerUtils {

    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void sdMIThree(Context context, String purpose, OnPerListener listener) {
        sdThree(context, purpose, listener);
    }

    public static void sdThree(Context context, String purpose, OnPerListener listener) {
        boolean held = true;
        for (String permission : STORAGE) {
            held &= context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (held) {
            listener.result(true, "已授权");
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage(purpose)
                .setNegativeButton("取消", (d, w) -> listener.result(false, "未授权"))
                .setPositiveButton("去授权", (d, w) -> ResultActivity.requestPermissions(context, STORAGE,
                        (code, data) -> listener.result(code == Activity.RESULT_OK, code == Activity.RESULT_OK ? "已授权" : "未授权")))
                .show();
    }
}
