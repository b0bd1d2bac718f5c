package com.valvavo.ucarselfdrive.manager;

import android.content.Context;

public class UserDataHelper {

    private static UserDataHelper instance;

    private final Context context;

    private UserDataHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UserDataHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserDataHelper(context);
        }
        return instance;
    }
}
