/*
 * Stand-in for the maker's view library (not served): a labelled one-line text field. The label
 * is the layout's editLabel attribute.
 */
package com.brabevel.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevel.yyviewsdklibrary.R;

public class MyEditView extends LinearLayout {

    private final EditText mEditText;

    public MyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyEditView);
        TextView label = new TextView(context);
        label.setText(a.getString(R.styleable.MyEditView_editLabel));
        a.recycle();
        mEditText = new EditText(context);
        mEditText.setSingleLine();
        setPadding(24, 8, 24, 8);
        addView(label);
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }
}
