package com.valvavo.ucarselfdrive.bean;

/**
 * A network node shown on the map (its marker is made by MarkerIconFactory.createNodeMarker).
 */
public class NodeBean {
}
