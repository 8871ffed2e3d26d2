/*
 * Both flags live in one private preferences file and default to true when their key is absent, so
 * a fresh install reads true for each. The setters use apply, which updates memory at once and
 * writes to disk in the background.
 */
package com.rensalia.privatebox.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * First-run flags in SharedPreferences. Both read true until set false.
 */
public class DataUtil {

    private static final String NAME = "DataUtil";

    /**
     * Looked up on every call; Android caches the instance by name, so repeat calls are cheap.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * true while the agreement has not been accepted.
     */
    public static boolean getFirstTip(Context context) {
        return sp(context).getBoolean("FisrtTip", true);
    }

    public static void setFirstTip(Context context, boolean value) {
        sp(context).edit().putBoolean("FisrtTip", value).apply();
    }

    /**
     * true while the default templates have not been seeded.
     */
    public static boolean getFirstData(Context context) {
        return sp(context).getBoolean("FisrtData", true);
    }

    public static void setFirstData(Context context, boolean value) {
        sp(context).edit().putBoolean("FisrtData", value).apply();
    }
}
