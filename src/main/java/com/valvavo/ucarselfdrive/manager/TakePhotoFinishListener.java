package com.valvavo.ucarselfdrive.manager;

/**
 * Goes on with returning the car once the photos at return are done.
 */
public interface TakePhotoFinishListener {

    /**
     * Called once the return photos are done, and only then.
     */
    void onTakePhotoFinishListener();
}
