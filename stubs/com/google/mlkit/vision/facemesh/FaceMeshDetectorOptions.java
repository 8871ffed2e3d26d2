/* Stand-in for ML Kit's face mesh options (not served): only the use case is kept. */
package com.google.mlkit.vision.facemesh;

public class FaceMeshDetectorOptions {

    public static final int BOUNDING_BOX_ONLY = 0;

    /**
     * Kept but never read, so the use case changes nothing here.
     */
    private final int useCase;

    private FaceMeshDetectorOptions(int useCase) {
        this.useCase = useCase;
    }

    public static class Builder {
        private int useCase;

        public Builder setUseCase(int useCase) {
            this.useCase = useCase;
            return this;
        }

        public FaceMeshDetectorOptions build() {
            return new FaceMeshDetectorOptions(useCase);
        }
    }
}
