/*
 * Callback receiving a clicked MapMarker and returning a boolean.
 */
package mivelor;

import mapmodel.MapMarker;

public interface OnMarkerClickListener {
    boolean onMarkerClick(MapMarker marker);
}
