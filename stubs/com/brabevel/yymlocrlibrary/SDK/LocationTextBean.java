/* Stand-in for the maker's OCR library (not served): one recognised text line and its box. */
package com.brabevel.yymlocrlibrary.SDK;

public class LocationTextBean {

    public static class BoundingBox {
        private final int left, top, right, bottom;

        public BoundingBox(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }
    }

    private final String text;
    private final BoundingBox boundingBox;

    public LocationTextBean(String text, BoundingBox boundingBox) {
        this.text = text;
        this.boundingBox = boundingBox;
    }

    public String getText() {
        return text;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }
}
