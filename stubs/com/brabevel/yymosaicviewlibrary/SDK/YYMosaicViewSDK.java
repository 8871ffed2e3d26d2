/*
 * Stand-in for the maker's mosaic editor (not served): opens MosaicActivity on the bitmap; done
 * hands back the edited picture, back hands back nothing.
 */
package com.brabevel.yymosaicviewlibrary.SDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class YYMosaicViewSDK {

    public interface OnMarkListener {
        void result(boolean isSuccess, Bitmap bitmap);
    }

    private static final YYMosaicViewSDK ourInstance = new YYMosaicViewSDK();

    static Bitmap sBitmap;
    static OnMarkListener sListener;

    public static YYMosaicViewSDK getInstance() {
        return ourInstance;
    }

    private YYMosaicViewSDK() {
    }

    public void startMarkByBitmap(Context context, Bitmap bitmap, OnMarkListener listener) {
        sBitmap = bitmap;
        sListener = listener;
        Intent intent = new Intent(context, MosaicActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
