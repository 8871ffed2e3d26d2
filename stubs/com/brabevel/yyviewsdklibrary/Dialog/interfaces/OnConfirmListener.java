/* Stand-in for the maker's view library (not served): the confirm button's callback. */
package com.brabevel.yyviewsdklibrary.Dialog.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
