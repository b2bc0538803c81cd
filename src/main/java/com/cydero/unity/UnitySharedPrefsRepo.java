package com.cydero.unity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The shared preferences that Unity keeps its player prefs in.
 */
public class UnitySharedPrefsRepo {

    private final SharedPreferences prefs;
    private final String logTag;

    public UnitySharedPrefsRepo(Context context, String logTag) {
        this.prefs = context.getSharedPreferences(context.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
        this.logTag = logTag;
    }
}
