// Stand-in for the AMap SDK's AMap: the map drawn by a TextureMapView.
package com.amap.api.maps;

public class AMap {

    AMap() {
    }
}
