// Stand-in for the AMap SDK's CameraUpdate: a camera move, made by CameraUpdateFactory; here it
// holds the camera position the move ends at.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
