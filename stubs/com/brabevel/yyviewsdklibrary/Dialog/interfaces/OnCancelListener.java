/* Stand-in for the maker's view library (not served): the cancel button's callback. */
package com.brabevel.yyviewsdklibrary.Dialog.interfaces;

public interface OnCancelListener {
    void onCancel();
}
