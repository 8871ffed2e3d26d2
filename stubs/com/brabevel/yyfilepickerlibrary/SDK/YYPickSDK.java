/*
 * Stand-in for the maker's file picker (not served): the platform's picker; a file of the asked
 * extension is copied into app storage under its own name and its path handed back.
 */
package com.brabevel.yyfilepickerlibrary.SDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brabevel.stub.ResultActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class YYPickSDK {

    public interface OnPickListener {
        void result(boolean isSuccess, String message, List<String> paths);
    }

    private final Context mContext;

    private YYPickSDK(Context context) {
        mContext = context;
    }

    public static YYPickSDK getInstance(Context context) {
        return new YYPickSDK(context);
    }

    public void choseFile(String extension, int count, boolean multiple, OnPickListener listener) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        ResultActivity.startForResult(mContext, pick, (code, data) -> {
            Uri uri = data == null ? null : data.getData();
            if (code != Activity.RESULT_OK || uri == null) {
                listener.result(false, "已取消", null);
                return;
            }
            String name = ResultActivity.displayName(mContext, uri);
            if (name == null || !name.toLowerCase().endsWith("." + extension)) {
                listener.result(false, "请选择" + extension + "文件", null);
                return;
            }
            try {
                List<String> paths = new ArrayList<>();
                paths.add(ResultActivity.copyToFiles(mContext, uri, name));
                listener.result(true, "", paths);
            } catch (IOException e) {
                listener.result(false, e.getMessage(), null);
            }
        });
    }
}
