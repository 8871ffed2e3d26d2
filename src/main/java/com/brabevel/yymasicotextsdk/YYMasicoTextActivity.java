/*
 * Shows the image whose path is stored in YYMasicoTextSDK full screen, runs OCR with text
 * locations on it, and paints solid red over chosen text boxes. With no keyword list in the SDK,
 * the user picks boxes in the bottom sheet. With a keyword list, boxes whose text contains any
 * keyword are painted and the result is returned at once. Done passes the painted copy through the
 * SDK's listener, or the original if nothing was painted, then closes. Each painting starts again
 * from mBitmap, so a new selection replaces an earlier one rather than adding to it.
 */
package com.brabevel.yymasicotextsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.brabevel.yymlocrlibrary.SDK.LocationTextBean;
import com.brabevel.yymlocrlibrary.SDK.OCRSDK;
import com.brabevel.yymlocrlibrary.SDK.OnOcrResultListener;

import java.util.ArrayList;
import java.util.List;

public class YYMasicoTextActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIdBack;
    private ImageView mIdDone;
    private PhotoView mIdYyPhotoview;
    private TextView mBtStart;
    private ImageView mIdReset;
    /**
     * The decoded original. Painting never changes it, and reset decodes it again.
     */
    private Bitmap mBitmap;
    /**
     * The latest painted copy, or null before any painting and after reset.
     */
    private Bitmap mResultBitmap;
    private MasicoTextBottomSheetDialogFragment mBottomSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去掉Activity上面的状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar. The title request above it comes before setContentView, because
        // window features must be requested before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout._yy_activity_masictext);

        initView();

        mBitmap = BitmapFactory.decodeFile(YYMasicoTextSDK.mImgPath);
        mIdYyPhotoview.setImageBitmap(mBitmap);
    }

    private void initView() {
        mIdBack = findViewById(R.id.id_back);
        mIdDone = findViewById(R.id.id_done);
        mIdYyPhotoview = findViewById(R.id.id_yy_photoview);
        mBtStart = findViewById(R.id.bt_start);
        mIdReset = findViewById(R.id.id_reset);
        mIdBack.setOnClickListener(this);
        mIdDone.setOnClickListener(this);
        mIdReset.setOnClickListener(this);
        mBtStart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_back) {
            finish();
        } else if (id == R.id.id_done) {
            doneMethod();
        } else if (id == R.id.id_reset) {
            // Reset brings back the start button, drops the painted copy and shows a fresh decode
            // of the file.
            mIdReset.setVisibility(View.GONE);
            mBtStart.setVisibility(View.VISIBLE);
            mResultBitmap = null;
            mBitmap = BitmapFactory.decodeFile(YYMasicoTextSDK.mImgPath);
            mIdYyPhotoview.setImageBitmap(mBitmap);
        } else if (id == R.id.bt_start) {
            ocrImg();
        }
    }


    private void doneMethod() {
        if (YYMasicoTextSDK.mOnColorChangedListener != null) {
            if (mResultBitmap != null) {
                // Both branches report true. Only the choice of bitmap differs.
                YYMasicoTextSDK.mOnColorChangedListener.onColorChanged(true, mResultBitmap);
            } else {
                YYMasicoTextSDK.mOnColorChangedListener.onColorChanged(true, mBitmap);
            }
        }
        finish();
    }

    private void ocrImg() {
        // OCR runs on its own fresh decode of the same file, so the box coordinates it returns
        // line up with mBitmap.
        OCRSDK.getInstance().ocrByLocation(BitmapFactory.decodeFile(YYMasicoTextSDK.mImgPath), new OnOcrResultListener() {
            @Override
            public void result(boolean success, String message, List<LocationTextBean> list) {
                if (success) {
                    // If OCR succeeds but finds no text, nothing happens: the buttons stay as they
                    // are and no message is shown.
                    if (list != null && list.size() > 0) {
                        mIdReset.setVisibility(View.VISIBLE);
                        mBtStart.setVisibility(View.GONE);
                        if (YYMasicoTextSDK.mlist == null || YYMasicoTextSDK.mlist.size() == 0) {
                            choseFrame(list);
                        } else {
                            List<LocationTextBean> matchList = new ArrayList<>();
                            for (LocationTextBean bean : list) {
                                String text = bean.getText();
                                for (String s : YYMasicoTextSDK.mlist) {
                                    // With keywords ["abc"], box text "xabcx" matches. contains
                                    // already covers the equals case. A box is added once for each
                                    // keyword it matches.
                                    if (text.contains(s) || text.equals(s)) {
                                        matchList.add(bean);
                                    }
                                }
                            }
                            // If nothing matches, matchList is empty and the result is an
                            // unpainted copy. The screen still returns it and closes.
                            addFrame(matchList);
                            doneMethod();
                        }
                    }
                } else {
                    Toast.makeText(YYMasicoTextActivity.this, "识别失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void choseFrame(List<LocationTextBean> list) {
        // The sheet lists every box that OCR returned.
        mBottomSheet = new MasicoTextBottomSheetDialogFragment(YYMasicoTextActivity.this, list, new MasicoTextBottomSheetDialogFragment.OnTextSelectListener() {
            @Override
            public void onTextSelect(List<LocationTextBean> list) {
                // An empty selection leaves the displayed image as it is.
                if (list != null && list.size() > 0) {
                    addFrame(list);
                }
            }
        });
        mBottomSheet.show(getSupportFragmentManager(), "tag");
    }

    /**
     * 添加框，打马赛克
     */
    private void addFrame(List<LocationTextBean> locationTextBeans) {
        List<Rect> rectList = new ArrayList<>();
        for (LocationTextBean bean : locationTextBeans) {
            // Rect takes its edges in the order left, top, right, bottom, matching the OCR box.
            int left = bean.getBoundingBox().getLeft();
            int top = bean.getBoundingBox().getTop();
            int right = bean.getBoundingBox().getRight();
            int bottom = bean.getBoundingBox().getBottom();
            rectList.add(new Rect(left, top, right, bottom));
        }
        mResultBitmap = addMasico(mBitmap, rectList, this);
        mIdYyPhotoview.setImageBitmap(mResultBitmap);
    }

    /**
     * 打马赛克方案二
     */
    private Bitmap addMasico(Bitmap originalBitmap, List<Rect> rectList, Context context) {
        // Fills every pixel of each rect with opaque red in a pixel array copied from the
        // original. The result goes into a new ARGB_8888 bitmap, so originalBitmap is left
        // unchanged.
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();
        // 创建一个供后续修改的副本
        int[] pixels = new int[originalWidth * originalHeight];
        originalBitmap.getPixels(pixels, 0, originalWidth, 0, 0, originalWidth, originalHeight);
        // 定义一个势力颜色(例如红色)
        int redColor = Color.parseColor("#FF0000");
        // 在每个矩形区域内填充势力颜色
        for (Rect rect : rectList) {
            for (int y = Math.max(rect.top, 0); y < Math.min(rect.bottom, originalHeight); y++) {
                for (int x = Math.max(rect.left, 0); x < Math.min(rect.right, originalWidth); x++) {
                    // The array is row-major. With width 100, pixel x=3, y=2 is at 2*100+3 = 203.
                    // The loops keep to the part of each rect inside the bitmap, since an OCR box
                    // may reach past its edge. right and bottom are exclusive.
                    pixels[y * originalWidth + x] = redColor;
                }
            }
        }
        // 创建一个新的Bitmap
        Bitmap resultBitmap = Bitmap.createBitmap(originalWidth, originalHeight, Bitmap.Config.ARGB_8888);
        // Uses the same offset 0 and stride originalWidth as getPixels, so rows go back where they
        // came from.
        resultBitmap.setPixels(pixels, 0, originalWidth, 0, 0, originalWidth, originalHeight);
        return resultBitmap;
    }

    /**
     * 打马赛克方案一
     *
     * @param imageBitmap 原图片
     * @param rectList    需要马赛克的区域集合
     * @param context     上下文
     */
    private Bitmap addMasicoByShader(Bitmap imageBitmap, List<Rect> rectList, Context context) {
        // 原始图像大小
        int width = imageBitmap.getWidth();
        // Tiles a pattern from a drawable over each rect on a mutable copy. If the drawable cannot
        // be decoded, it returns the input bitmap itself. The canvas clips any part of a rect
        // outside the bitmap.
        int height = imageBitmap.getHeight();
        // 1. 创建原始图像的副本
        Bitmap resultBitmap = imageBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // 2. 创建一个与原始图像相同大小的画布
        Canvas canvas = new Canvas(resultBitmap);
        // 3. 加载马赛克模式
        Bitmap mosaicBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable._mm_mosaic);
        if (mosaicBitmap == null) {
            return imageBitmap;
        }
        // 4. 创建BitmapShader
        BitmapShader mosaicShader = new BitmapShader(mosaicBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // 5. 创建Paint，并设置其Shader
        Paint paint = new Paint();
        // By default the REPEAT shader tiles from the canvas origin, so the pattern stays aligned
        // across separate rects.
        paint.setShader(mosaicShader);
        // 6. 绘制马赛克矩形
        for (Rect rect : rectList) {
            canvas.drawRect(rect, paint);
        }
        // 7. 返回带有马赛克效果的Bitmap
        return resultBitmap;
    }
}
