/*
 * Full-screen editor that loads the image at YYMasicoFaceSDK.mImgPath and, when start is pressed,
 * finds face boxes with YYMasicoFaceSDK.mDetector, cropping each box into a RectBitmapBean. The
 * crops go to MasicoFaceBottomSheetDialogFragment. The boxes picked there are covered with a tiled
 * mosaic drawable on a copy of mBitmap, and that copy becomes mResultBitmap. Done sends
 * mResultBitmap, or mBitmap when there is no result, to the static listener and finishes; reset
 * reloads the file and drops the result. mDetector must already be built by
 * YYMasicoFaceSDK.getInstance() before start is pressed.
 */
package com.brabevel.yymasicofacesdk;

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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.facemesh.FaceMesh;

import java.util.ArrayList;
import java.util.List;

public class YYMasicoFaceActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView mIdBack;
    private ImageView mIdDone;
    private PhotoView mIdYyPhotoview;
    private Bitmap mBitmap;
    private TextView mBtStart;
    private ImageView mIdReset;
    private MasicoFaceBottomSheetDialogFragment mBottomSheet;
    /**
     * Null until addFrame runs and again after reset; the done button checks it to choose which
     * bitmap to return.
     */
    private Bitmap mResultBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout._yy_activity_masicface);

        initView();

        // BitmapFactory.decodeFile returns null when the path cannot be decoded; the view then
        // shows nothing and done passes null on.
        mBitmap = BitmapFactory.decodeFile(YYMasicoFaceSDK.mImgPath);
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
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.id_back) {
            finish();
        } else if (id == R.id.id_done) {
            // Without a listener the result is dropped, but the screen still closes.
            if (YYMasicoFaceSDK.mOnColorChangedListener != null) {
                if (mResultBitmap != null) {
                    YYMasicoFaceSDK.mOnColorChangedListener.onColorChanged(true, mResultBitmap);
                } else {
                    YYMasicoFaceSDK.mOnColorChangedListener.onColorChanged(true, mBitmap);
                }
            }
            finish();
        } else if (id == R.id.id_reset) {
            mIdReset.setVisibility(View.GONE);
            mBtStart.setVisibility(View.VISIBLE);
            mResultBitmap = null;
            // mBitmap itself is never drawn on, but it is decoded again so the view shows the
            // file's plain pixels; with mResultBitmap cleared, done returns this unmasked image.
            mBitmap = BitmapFactory.decodeFile(YYMasicoFaceSDK.mImgPath);
            mIdYyPhotoview.setImageBitmap(mBitmap);
        } else if (id == R.id.bt_start) {
            detectFaces();
        }
    }

    /***********************************************************************************************
     * @功能 ocr图片上人脸
     **********************************************************************************************/
    private void detectFaces() {

        // Detection uses its own decode of the same file, so box coordinates match mBitmap, which
        // the mosaic is later drawn on. Rotation 0 means the pixels are taken as upright.
        Bitmap bitmap = BitmapFactory.decodeFile(YYMasicoFaceSDK.mImgPath);
        InputImage image = InputImage.fromBitmap(bitmap, 0);

        YYMasicoFaceSDK.mDetector.process(image)
                .addOnSuccessListener(new OnSuccessListener<List<FaceMesh>>() {
                    @Override
                    public void onSuccess(List<FaceMesh> faces) {
                        // Task completed successfully
                        try {
                            List<RectBitmapBean> bitmapList = new ArrayList<>();
                            if (faces != null && faces.size() > 0) {
                                //遍历faces，获取每个脸的边框rect对象，裁剪出bitmap
                                for (FaceMesh face : faces) {
                                    Rect rect = face.getBoundingBox();
                                    // A box may reach past the image edge; the crop and the mosaic
                                    // keep to the part inside the image.
                                    rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                    // If a box lies fully outside the image, intersect returns
                                    // false and leaves the box as it was, so createBitmap throws;
                                    // the catch below then shows the no-face toast and no crops
                                    // are offered.
                                    Bitmap faceBitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
                                    // The clipped box is stored with the crop and later becomes
                                    // the area the mosaic covers.
                                    RectBitmapBean rectBitmapBean = new RectBitmapBean(faceBitmap, rect);
                                    bitmapList.add(rectBitmapBean);
                                }
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // With at least one crop, start is swapped for reset, so
                                    // detection cannot run again until reset is pressed; then the
                                    // picker opens.
                                    if (bitmapList != null && bitmapList.size() > 0) {
                                        mIdReset.setVisibility(View.VISIBLE);
                                        mBtStart.setVisibility(View.GONE);
                                        choseFrame(bitmapList);
                                    } else {
                                        Toast.makeText(YYMasicoFaceActivity.this, "暂无发现人脸！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(YYMasicoFaceActivity.this, "暂无发现人脸！", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Detector errors show the same message as finding no face.
                        Toast.makeText(YYMasicoFaceActivity.this, "暂无发现人脸！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * An empty pick from the sheet leaves both the image and mResultBitmap as they were.
     */
    private void choseFrame(List<RectBitmapBean> bitmapList) {
        mBottomSheet = new MasicoFaceBottomSheetDialogFragment(this, bitmapList, new MasicoFaceBottomSheetDialogFragment.OnImgSelectListener() {
            @Override
            public void onImgSelect(List<RectBitmapBean> list) {
                if (list != null && list.size() > 0) {
                    addFrame(list);
                }
            }
        });
        mBottomSheet.show(getSupportFragmentManager(), "tag");
    }

    /**
     * Each call starts again from mBitmap, so a new selection replaces an earlier mosaic instead
     * of adding to it.
     */
    private void addFrame(List<RectBitmapBean> list) {
        //给rect添加马赛克
        List<Rect> rectList = new ArrayList<>();
        for (RectBitmapBean bean : list) {
            rectList.add(bean.getRect());
        }
        mResultBitmap = addMasico(mBitmap, rectList, this);
        mIdYyPhotoview.setImageBitmap(mResultBitmap);

    }

    /**
     * Paints every pixel in each rectangle solid red on a new ARGB_8888 bitmap. Pixels are stored
     * row by row, so index = y * width + x; with width 100, the pixel at x 5, y 2 is index 205.
     * Each rectangle must lie inside the bitmap. A coordinate outside it throws
     * ArrayIndexOutOfBoundsException, or, for x past the right edge, wraps into the next row.
     */
    private Bitmap addMasicoByColor(Bitmap bitmap, List<Rect> rectList) {
        // 获取位图的宽度
        int width = bitmap.getWidth();
        // 获取位图的高度
        int height = bitmap.getHeight();
        // 通过位图的大小创建像素点数组
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (Rect rect : rectList) {
            // 定义马赛克的起始坐标
            int startX = rect.left;
            int startY = rect.top;
            // 定义马赛克的结束坐标
            int endX = rect.right;
            int endY = rect.bottom;
            // 遍历矩形区域内的像素点
            for (int y = startY; y < endY; y++) {
                for (int x = startX; x < endX; x++) {
                    // 通过坐标计算出像素点的索引位置
                    int index = y * width + x;
                    // 将像素点设置为红色
                    pixels[index] = Color.parseColor("#FF0000");
                }
            }
        }
        // 通过像素点数组创建位图
        Bitmap mosaicBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mosaicBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return mosaicBitmap;

    }

    /**
     * Returns a mutable ARGB_8888 copy of the input with each rectangle filled by the mosaic
     * drawable repeated in both directions, leaving the input untouched. When the drawable cannot
     * be decoded, the input itself comes back with no mosaic.
     */
    private Bitmap addMasico(Bitmap bitmap, List<Rect> list, Context context) {
        Bitmap resultBitmap = bitmap.copy(Bitmap.Config.ARGB_8888,true);
        Canvas canvas = new Canvas(resultBitmap);
        Bitmap mosaic = BitmapFactory.decodeResource(context.getResources(),R.drawable._mm_mosaic);
        if (mosaic == null){
            return bitmap;
        }
        // The shader tiles from the canvas origin, not from each rectangle's corner, so the
        // pattern lines up across all rectangles as if one mosaic sheet lay under the whole image.
        BitmapShader shader = new BitmapShader(mosaic, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Paint paint = new Paint();
        paint.setShader(shader);

        for (Rect rect:list){
            canvas.drawRect(rect,paint);
        }
        return resultBitmap;
    }


}
