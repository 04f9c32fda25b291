/*
 * Fixed cluster of map items around a given center; the manager adds and removes items in its
 * mutable insertion-ordered set while building the clusters for one zoom.
 */
package cluster;

import com.google.android.gms.maps.model.LatLng;

import app.clusters.Cluster;

import java.util.Collection;
import java.util.LinkedHashSet;

public final class StaticCluster implements Cluster {
    public final LatLng mCenter;
    public final LinkedHashSet mItems = new LinkedHashSet();

    public StaticCluster(LatLng center) {
        this.mCenter = center;
    }

    public final Collection getItems() {
        return this.mItems;
    }

    public final int getSize() {
        return this.mItems.size();
    }

    public final LatLng getPosition() {
        return this.mCenter;
    }

    /**
     * Two clusters are equal only when both their centers and their item sets are equal, and
     * hashCode combines the same two values.
     */
    public final boolean equals(Object other) {
        if (other instanceof StaticCluster) {
            StaticCluster otherCluster = (StaticCluster) other;
            return otherCluster.mCenter.equals(this.mCenter) && otherCluster.mItems.equals(this.mItems);
        }
        return false;
    }

    public final int hashCode() {
        return mCenter.hashCode() + mItems.hashCode();
    }

    /**
     * Prints only the item count, not the items themselves.
     */
    public final String toString() {
        return "StaticCluster{mCenter=" + mCenter
                + ", mItems.size=" + mItems.size()
                + "}";
    }
}
