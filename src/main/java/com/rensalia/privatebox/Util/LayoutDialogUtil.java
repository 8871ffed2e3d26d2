/*
 * Builds plain dialogs from a layout resource, and passes two-button confirmations on to YYSDK,
 * turning its two callbacks into one boolean listener.
 */
package com.rensalia.privatebox.Util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.brabevel.yyviewsdklibrary.YYSDK;

/**
 * Dialogs built from a layout, and a two-button confirm dialog.
 */
public class LayoutDialogUtil {

    public interface OnResultClickListener {
        void result(boolean isSure);
    }

    /**
     * Shows a dialog of the given layout and returns it.
     */
    public static Dialog createDialog(Context context, int layout) {
        Dialog dialog = new Dialog(context);
        // The title feature must be dropped before setContentView, because the platform refuses
        // window features once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // The dialog is already showing when it is returned, so callers look up its views or
        // dismiss it directly.
        dialog.show();
        return dialog;
    }

    /**
     * Shows title and message with a cancel and a sure button; the listener gets true for sure.
     * The last flag is not read.
     */
    public static void showSureDialog(Context context, String title, String message, boolean cancelable,
                                      boolean cancelOnTouchOutside, String cancelText, String sureText,
                                      OnResultClickListener listener, boolean unused) {
        // YYSDK takes the button texts before the two cancel flags; the first callback reports
        // true and the second false.
        YYSDK.getInstance().showSure(context, title, message, cancelText, sureText, cancelable, cancelOnTouchOutside,
                () -> listener.result(true), () -> listener.result(false));
    }
}
