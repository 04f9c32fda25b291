/*
 * Lets a caller supply Views for a MapMarker through getInfoWindow and getInfoContents.
 */
package mivelor;

import android.view.View;

import mapmodel.MapMarker;

public interface InfoWindowAdapter {
    View getInfoContents(MapMarker marker);

    View getInfoWindow(MapMarker marker);
}
