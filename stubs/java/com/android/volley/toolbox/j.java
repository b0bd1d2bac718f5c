package com.android.volley.toolbox;

/**
 * Stand-in: the image shape that NetworkManager.loadImage draws, which the Volley library does not have.
 */
public enum j {
    ORIGINAL, ROUND
}
