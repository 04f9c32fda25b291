/*
 * A read-only view of a map cluster: its member items, its position on the map and its member
 * count.
 */
package app.clusters;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster {
    Collection getItems();

    LatLng getPosition();

    int getSize();
}
