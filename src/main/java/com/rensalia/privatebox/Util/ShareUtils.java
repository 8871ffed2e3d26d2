/*
 * Singleton that shares one file through the system chooser with ACTION_SEND. shareFileDialog
 * shows a confirm dialog with the path; confirming calls shareFile and then reports true to the
 * listener, and cancelling reports false.
 */
package com.rensalia.privatebox.Util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.rensalia.privatebox.AD.MyApp;
import com.rensalia.privatebox.AD.OnBasicListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.io.File;

public class ShareUtils {

    private static final ShareUtils ourInstance = new ShareUtils();

    public static ShareUtils getInstance() {
        return ourInstance;
    }

    private ShareUtils() {
    }


    public void shareFile(Context context, String path) {
        // A null or empty path ends with an error toast and no intent.
        if (TextUtils.isEmpty(path)) {
            YYSDK.toast(YYSDK.YToastEnum.err, "分享失败！");
            return;
        }
        Uri uri = Uri.fromFile(new File(path));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                    context, context.getPackageName() + ".fileprovider", new File(path));
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (path.endsWith("png") || path.endsWith("jpg")) {
            intent.setType("image/*");
        } else {
            intent.setType("*/*");
        }
        // A MyApp context is not an activity, so both the inner intent and the chooser need
        // FLAG_ACTIVITY_NEW_TASK to launch.
        boolean use = context instanceof MyApp;
        if (use) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Intent shareIntent = Intent.createChooser(intent, "分享到");
        if (use) {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(shareIntent);
    }


    /***********************************************************************************************
     * @功能 分享文件dialog
     **********************************************************************************************/
    public void shareFileDialog(Context context, String path, OnBasicListener onBasicListener) {
        YYSDK.getInstance().showSure(context, "操作成功", "文件路径：\n" + path,
                "返回", "分享文件", false, false, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        shareFile(context, path);
                        // true is reported as soon as the chooser is started, not after the user
                        // finishes sharing.
                        onBasicListener.result(true, "");
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        onBasicListener.result(false, "");
                    }
                });
    }


}
