/*
 * Moves a view's content below the status bar by adding the bar's height to the view's top
 * padding.
 */
package com.rensalia.privatebox.Util;

import android.app.Activity;
import android.view.View;

public class StateBarUtil {

    /**
     * Pads the view's top by the status bar's height.
     */
    public static void setPadding(Activity activity, View view) {
        // The dimension is looked up by name; an id of 0 means it isn't defined, and then nothing
        // is added.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
