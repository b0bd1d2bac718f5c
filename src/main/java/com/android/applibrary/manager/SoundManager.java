package com.android.applibrary.manager;

import android.content.Context;
import android.media.SoundPool;

/**
 * Keeps the app's short sounds (the car door's) loaded, so they play without delay.
 */
public class SoundManager {

    private static SoundManager instance;

    /**
     * With one stream, only one of these sounds plays at a time.
     */
    private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(1).build();

    public static synchronized SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    public void load(Context context, int rawRes) {
        // Loading runs in the background. The sound id it returns is not kept here.
        soundPool.load(context, rawRes, 1);
    }
}
