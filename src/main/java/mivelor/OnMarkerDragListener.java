/*
 * Receives a MapMarker through onMarkerDragStart, onMarkerDrag and onMarkerDragEnd.
 */
package mivelor;

import mapmodel.MapMarker;

public interface OnMarkerDragListener {
    void onMarkerDrag(MapMarker marker);

    void onMarkerDragEnd(MapMarker marker);

    void onMarkerDragStart(MapMarker marker);
}
