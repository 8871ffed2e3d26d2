/* Stand-in for the maker's permission library (not served): the grant's callback. */
package com.brabevel.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean isPermit, String msg);
}
