/*
 * Stand-in for the maker's mosaic editor screen (not served): shows the picture; each finger
 * stroke pixelates the blocks under it (each block takes its average colour). 完成 hands back the
 * edited picture, 返回 or back hands back nothing.
 */
package com.brabevel.yymosaicviewlibrary.SDK;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class MosaicActivity extends Activity {

    private Bitmap mBitmap;
    private boolean mAnswered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBitmap = YYMosaicViewSDK.sBitmap.copy(Bitmap.Config.ARGB_8888, true);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(new MosaicView(this, mBitmap));
        TextView back = word("返回", Gravity.TOP | Gravity.START);
        TextView done = word("完成", Gravity.TOP | Gravity.END);
        root.addView(back, back.getLayoutParams());
        root.addView(done, done.getLayoutParams());
        back.setOnClickListener(v -> answer(false));
        done.setOnClickListener(v -> answer(true));
        setContentView(root);
    }

    private TextView word(String text, int gravity) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.parseColor("#3F51B5"));
        view.setPadding(32, 24, 32, 24);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    @Override
    public void onBackPressed() {
        answer(false);
    }

    private void answer(boolean done) {
        if (!mAnswered && YYMosaicViewSDK.sListener != null) {
            mAnswered = true;
            YYMosaicViewSDK.sListener.result(done, done ? mBitmap : null);
        }
        finish();
    }

    /**
     * The picture fitted to the view; touches are mapped back to its pixels.
     */
    static class MosaicView extends ImageView {
        private final Bitmap mBitmap;
        private final int mBlock;

        MosaicView(Context context, Bitmap bitmap) {
            super(context);
            mBitmap = bitmap;
            mBlock = Math.max(8, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 40);
            setScaleType(ScaleType.FIT_CENTER);
            setImageBitmap(bitmap);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Matrix inverse = new Matrix();
            getImageMatrix().invert(inverse);
            for (int i = 0; i < event.getHistorySize(); i++) {
                pixelate(inverse, event.getHistoricalX(i), event.getHistoricalY(i));
            }
            pixelate(inverse, event.getX(), event.getY());
            invalidate();
            return true;
        }

        private void pixelate(Matrix inverse, float x, float y) {
            float[] point = {x - getPaddingLeft(), y - getPaddingTop()};
            inverse.mapPoints(point);
            int left = (int) point[0] / mBlock * mBlock;
            int top = (int) point[1] / mBlock * mBlock;
            if (point[0] < 0 || point[1] < 0 || left >= mBitmap.getWidth() || top >= mBitmap.getHeight()) {
                return;
            }
            int width = Math.min(mBlock, mBitmap.getWidth() - left);
            int height = Math.min(mBlock, mBitmap.getHeight() - top);
            int[] pixels = new int[width * height];
            mBitmap.getPixels(pixels, 0, width, left, top, width, height);
            long a = 0, r = 0, g = 0, b = 0;
            for (int p : pixels) {
                a += Color.alpha(p);
                r += Color.red(p);
                g += Color.green(p);
                b += Color.blue(p);
            }
            int n = pixels.length;
            java.util.Arrays.fill(pixels, Color.argb((int) (a / n), (int) (r / n), (int) (g / n), (int) (b / n)));
            mBitmap.setPixels(pixels, 0, width, left, top, width, height);
        }
    }
}
