package cluster;

import com.google.android.gms.maps.model.LatLng;

import app.clusters.Cluster;
import app.ui.maps.UniMapItem;
import geo.mercator.PointCoord;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/**
 * A single, non clustered item wrapped as a cluster of size one.
 * <p>
 * Implements Cluster so it can be used by the ClusterManager
 */
public final class SingleClusterItem implements Cluster {
    /**
     * Equality and hashing use only this wrapped item, so the store's set skips an item that is
     * added again.
     */
    public final UniMapItem item;
    public final LatLng position;
    public final PointCoord worldPoint;
    public final Set items;

    public SingleClusterItem(UniMapItem uniMapItem) {
        this.item = uniMapItem;
        this.position = uniMapItem.getCoordinate();
        // Mercator projection onto a world of size 1
        double x = position.longitude / 360.0 + 0.5;
        double sin = Math.sin(Math.toRadians(position.latitude));
        // Mercator y in the unit square, with north at smaller y. Latitude 0 gives 0.5, and
        // longitude 180 gives x 1.0. Latitudes beyond about ±85.05° fall outside 0..1.
        double y = Math.log((sin + 1.0) / (1.0 - sin)) * 0.5 / -6.283185307179586 + 0.5;
        this.worldPoint = new PointCoord(x * 1.0, y * 1.0);

        // The item set is immutable, and getItems returns it directly.
        this.items = Collections.singleton(uniMapItem);
    }

    @Override
    public Collection getItems() {
        return items;
    }

    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SingleClusterItem)) {
            return false;
        }
        SingleClusterItem other = (SingleClusterItem) obj;
        return other.item.equals(this.item);
    }

    @Override
    public int hashCode() {
        return item.hashCode();
    }
}
