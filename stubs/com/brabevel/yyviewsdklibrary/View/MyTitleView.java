/* Stand-in for the maker's view library (not served): a bold section heading. */
package com.brabevel.yyviewsdklibrary.View;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTitleView extends TextView {

    public MyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
        setPadding(24, 16, 24, 8);
    }
}
