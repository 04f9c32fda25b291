/*
 * Callback receiving the MapMarker whose info window was clicked.
 */
package mivelor;

import mapmodel.MapMarker;

public interface OnInfoWindowClickListener {
    void onInfoWindowClick(MapMarker marker);
}
