/*
 * Stand-in for the maker's crop library (not served): crops the largest centred square of the
 * picture to an oval; outside the oval is transparent.
 */
package com.brabevel.yycutsdklibrary.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class YYCutSDK {

    public enum CutShape {
        Oval
    }

    public interface OnYYCutListener {
        void result(boolean isSuccess, String msg, Bitmap bitmap);
    }

    private YYCutSDK() {
    }

    public static YYCutSDK getInstance(Context context) {
        return new YYCutSDK();
    }

    public void cut(String path, boolean isCut, CutShape shape, OnYYCutListener listener) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            listener.result(false, "图片无法读取", null);
            return;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(0, 0, size, size, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, -(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f, paint);
        listener.result(true, "裁剪成功", result);
    }
}
