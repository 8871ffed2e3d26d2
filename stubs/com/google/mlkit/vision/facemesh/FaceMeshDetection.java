/* Stand-in for ML Kit's face mesh entry point (not served). */
package com.google.mlkit.vision.facemesh;

public class FaceMeshDetection {

    public static FaceMeshDetector getClient(FaceMeshDetectorOptions options) {
        // The options are ignored here, unlike ML Kit.
        return new FaceMeshDetector();
    }
}
