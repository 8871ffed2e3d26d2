/*
 * Stand-in for ML Kit's face mesh detector (not served): hands the picture to OpenIMAJ's Haar
 * cascade face detector and answers each face's box.
 */
package com.google.mlkit.vision.facemesh;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import org.openimaj.image.MBFImage;
import org.openimaj.image.processing.face.detection.DetectedFace;
import org.openimaj.image.processing.face.detection.HaarCascadeDetector;
import org.openimaj.math.geometry.shape.Rectangle;

import java.util.ArrayList;
import java.util.List;

public class FaceMeshDetector {

    FaceMeshDetector() {
    }

    public Task<List<FaceMesh>> process(InputImage image) {
        try {
            Bitmap bitmap = image.getBitmapInternal();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] argb = new int[width * height];
            bitmap.getPixels(argb, 0, width, 0, 0, width, height);
            List<FaceMesh> faces = new ArrayList<>();
            // Detection uses OpenIMAJ's Haar cascade face detector rather than ML Kit's face mesh
            // model, so the boxes found may differ.
            for (DetectedFace face : new HaarCascadeDetector().detectFaces(new MBFImage(argb, width, height).flatten())) {
                Rectangle box = face.getBounds();
                faces.add(new FaceMesh(new Rect(Math.round(box.x), Math.round(box.y),
                        Math.round(box.x + box.width), Math.round(box.y + box.height))));
            }
            // The task is already complete when returned, whereas ML Kit finishes it later.
            return Tasks.forResult(faces);
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }
}
