/*
 * Callback receiving the MapMarker whose info window was long-clicked.
 */
package mivelor;

import mapmodel.MapMarker;

public interface OnInfoWindowLongClickListener {
    void onInfoWindowLongClick(MapMarker marker);
}
