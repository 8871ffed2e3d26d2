/*
 * Stores the image path, the keyword list and the result listener in static fields, then opens
 * YYMasicoTextActivity, which reads those fields during its whole life.
 */
package com.brabevel.yymasicotextsdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.List;

public class YYMasicoTextSDK {
    public static final String TAG = "YYMasicoTextSDK";
    public static String mImgPath;
    /**
     * A null or empty list lets the user pick boxes in the sheet. Otherwise, boxes are matched on
     * their own against these keywords.
     */
    public static List<String> mlist;
    public static OnColorChangedListener mOnColorChangedListener;

    private static final YYMasicoTextSDK ourInstance = new YYMasicoTextSDK();

    public static YYMasicoTextSDK getInstance() {
        return ourInstance;
    }

    private YYMasicoTextSDK() {
    }

    /**
     * The fields are set before the launch because the activity reads them in onCreate. Calling
     * start again overwrites them for any screen that is still open. An Application context needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public void start(Context mContext, String imgPath, List<String> list, OnColorChangedListener onColorChangedListener) {
        mOnColorChangedListener = onColorChangedListener;
        mImgPath = imgPath;
        mlist = list;
        Intent intent = new Intent(mContext, YYMasicoTextActivity.class);
        if (mContext instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * 对外暴露的回调接口，返回打码后的图片或原图
     */
    public interface OnColorChangedListener {
        /**
         * The activity always passes true. The bitmap is the painted copy or the decoded original.
         */
        void onColorChanged(boolean success, Bitmap resultBitmap);
    }

}
