/* Stand-in for the maker's OCR library (not served): the recognition's callback. */
package com.brabevel.yymlocrlibrary.SDK;

import java.util.List;

public interface OnOcrResultListener {
    void result(boolean success, String message, List<LocationTextBean> list);
}
