/*
 * Immutable pair of a Bitmap and a Rect, both set once in the constructor; the getters return the
 * same references that were passed in.
 */
package com.brabevel.yymasicofacesdk;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * One detected face: its crop and its box in the picture.
 */
public class RectBitmapBean {
    private final Bitmap bitmap;
    private final Rect rect;

    public RectBitmapBean(Bitmap bitmap, Rect rect) {
        this.bitmap = bitmap;
        this.rect = rect;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Rect getRect() {
        return rect;
    }
}
