/*
 * Entry point that passes work to YYMasicoFaceActivity through static fields: start stores the
 * image path and result listener, then launches the activity, which reads them. getInstance builds
 * the shared face-mesh detector on first use, so it must run before the activity's start button is
 * pressed. A later start overwrites the path and listener for any screen still open.
 */
package com.brabevel.yymasicofacesdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.mlkit.vision.facemesh.FaceMeshDetection;
import com.google.mlkit.vision.facemesh.FaceMeshDetector;
import com.google.mlkit.vision.facemesh.FaceMeshDetectorOptions;

public class YYMasicoFaceSDK {

    public static final String TAG = "YYMasicoFaceSDK";

    private static final YYMasicoFaceSDK ourInstance = new YYMasicoFaceSDK();

    public static String mImgPath;

    public static OnColorChangedListener mOnColorChangedListener;

    /**
     * Set up for bounding boxes only, which is all the activity reads from each result.
     */
    public static FaceMeshDetector mDetector;

    /**
     * The first call builds the FaceMeshDetector in mDetector; later calls keep it.
     */
    public static YYMasicoFaceSDK getInstance() {
        if (mDetector != null) {
            return ourInstance;
        }

        FaceMeshDetectorOptions options =
                new FaceMeshDetectorOptions.Builder()
                        .setUseCase(FaceMeshDetectorOptions.BOUNDING_BOX_ONLY)
                        .build();

         mDetector = FaceMeshDetection.getClient(options);

        return ourInstance;
    }

    private YYMasicoFaceSDK() {

    }

    public void start(Context context, String filePath, OnColorChangedListener listener) {
        mOnColorChangedListener = listener;
        mImgPath = filePath;
        Intent intent = new Intent(context, YYMasicoFaceActivity.class);
        // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK; an
        // activity context launches without it.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * In the shown activity, ok is passed as true on each call.
     */
    public interface OnColorChangedListener {

        /***********************************************************************************************
         * @功能 处理完成后回调结果图片
         **********************************************************************************************/
        void onColorChanged(boolean ok, Bitmap resultBitmap);

    }

}
