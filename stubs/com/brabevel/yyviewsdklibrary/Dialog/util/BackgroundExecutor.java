/* Stand-in for the maker's view library (not served): runs work off the main thread. */
package com.brabevel.yyviewsdklibrary.Dialog.util;

public class BackgroundExecutor {

    public static void execute(Runnable runnable) {
        new Thread(runnable, "BackgroundExecutor").start();
    }
}
