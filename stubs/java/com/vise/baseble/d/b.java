package com.vise.baseble.d;

import java.util.HashSet;
import java.util.List;

/**
 * Stand-in for a list helper of the BLE car-control library (machine-made name com.vise.baseble.d.b).
 */
public class b {

    /** Whether the two lists hold the same ids, in any order. */
    public static boolean a(List first, List second) {
        return new HashSet<Object>(first).equals(new HashSet<Object>(second));
    }
}
