/*
 * Stand-in for the maker's view library's zoomable image view (not served): hands on to the
 * served PhotoView 1.2.4.
 */
package com.brabevel.yyviewsdklibrary.Dialog.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
