package com.android.applibrary.http;

import android.util.Log;

import com.android.volley.VolleyError;

/**
 * Receives a request's reply on the main thread: onDataReturn with the parsed reply, or onError
 * when no reply came.
 */
public abstract class ResultCallBack<T> {

    public abstract void onDataReturn(T response);

    public void onError(VolleyError error, String message) {
        // The default only logs. Override it to react to a failure.
        Log.w("ResultCallBack", message, error);
    }
}
