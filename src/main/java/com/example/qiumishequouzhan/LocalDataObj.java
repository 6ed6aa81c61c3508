package com.example.qiumishequouzhan;

import android.content.Context;

/**
 * The user's values ("UserID", "UserToken") kept on the device.
 */
public class LocalDataObj {
    private static final String PREFS = "LocalData";

    /** The stored value, or "" when none is stored. */
    public static String GetUserLocalData(String key) {
        return ExampleApplication.GetInstance()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
