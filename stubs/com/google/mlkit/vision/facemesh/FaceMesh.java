/* Stand-in for ML Kit's face mesh result (not served): one face's box. */
package com.google.mlkit.vision.facemesh;

import android.graphics.Rect;

/**
 * Holds only the box; ML Kit's FaceMesh also gives mesh points and triangles.
 */
public class FaceMesh {

    private final Rect boundingBox;

    FaceMesh(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
