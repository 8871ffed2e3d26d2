/*
 * Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview, not served): the served PhotoView
 * 1.2.4 under the newer name.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    /**
     * Unlike PhotoView 2.x, which also offers constructors taking only a Context or a style, this
     * stub has only the layout-inflation constructor.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
