package com.android.applibrary.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.android.applibrary.utils.NetworkUtils;

/**
 * Tells its listener when the network comes or goes. init (BaseActivity calls it) starts watching.
 */
public class NetWorkListener {

    private static NetWorkListener instance;

    /**
     * Holds one listener at a time. Setting another replaces it, and null stops the calls.
     */
    private OnNetworkChangeListenr listener;
    private Context appContext;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // the state as it was at registering is no change
            if (isInitialStickyBroadcast() || listener == null) {
                return;
            }
            // The state is read again here rather than taken from the intent. The listener always
            // hears the current state.
            if (NetworkUtils.isNetworkAvailable(context)) {
                listener.onNetworkAvailable();
            } else {
                listener.onNetwrokUnAvailable();
            }
        }
    };

    public static synchronized NetWorkListener getInstance() {
        if (instance == null) {
            instance = new NetWorkListener();
        }
        return instance;
    }

    /** Starts watching connectivity with the application context; later calls in the same application do nothing. */
    public void init(Context context) {
        // Same application context means the receiver is already registered, so it is never
        // registered twice.
        if (appContext == context.getApplicationContext()) {
            return;
        }
        appContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Not exported, so other apps cannot send to it. The system's connectivity broadcast
            // still reaches it.
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }

    public void setOnNetworkChangeListener(OnNetworkChangeListenr listener) {
        this.listener = listener;
    }

    public interface OnNetworkChangeListenr {
        void onNetworkAvailable();

        void onNetwrokUnAvailable();
    }
}
