/*
 * Single-method callback that reports a success flag together with a message string.
 */
package com.rensalia.privatebox.AD;

public interface OnBasicListener {
    void result(boolean result,String msg);
}
