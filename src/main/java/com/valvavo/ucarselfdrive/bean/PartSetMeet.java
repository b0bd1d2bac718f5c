package com.valvavo.ucarselfdrive.bean;

/**
 * A place where a car is handed over face to face, shown on the map (MarkerIconFactory.createFaceToFaceMarker).
 */
public class PartSetMeet {
}
