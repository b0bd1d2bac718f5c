package com.vise.baseble.d;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * Stand-in for a Bluetooth helper of the BLE car-control library (machine-made name
 * com.vise.baseble.d.d); it asks the phone's real adapter.
 */
public class d {

    /** Whether the phone has a Bluetooth adapter and it is on. */
    public static boolean d(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
