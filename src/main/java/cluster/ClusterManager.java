/*
 * Items are added into the shared ClusterStore, whose set holds them and whose quad tree indexes
 * their world points, both guarded by the tree's monitor. Any change clears the cache. getClusters
 * then rebuilds a zoom by querying the tree around each unvisited item and giving each nearby item
 * to its closest seed. The read-write lock guards only the cache. getClusters takes the monitor
 * while holding the write lock, and the other paths release the monitor before taking the lock, so
 * the locks are always acquired in that order.
 */
package cluster;

import tasks.ErrorComposable;

import androidx.collection.LruCache;

import geometry.Bounds;
import app.clusters.Cluster;
import app.ui.maps.UniMapItem;
import geo.mercator.PointCoord;
import quadtree.QuadTreeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Groups the stored items into grid-based clusters and caches them per zoom level.
 */
public final class ClusterManager
        extends ErrorComposable {

    public final ClusterStore store;
    /**
     * Holds at most five zoom levels keyed by boxed zoom, and the least recently used level is
     * dropped first.
     */
    public final LruCache cache = new LruCache(5);
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public ClusterManager(ClusterStore store) {
        super(10);
        this.store = store;
    }

    public boolean addItems(Collection<UniMapItem> items) {
        ClusterStore store = this.store;
        boolean itemsChanged = false;
        for (UniMapItem item : items) {
            SingleClusterItem i = new SingleClusterItem(item);
            boolean notify = false;
            QuadTreeNode parentNode = store.index;
            synchronized (parentNode) {
                // add returns false for an item already stored, judged by equality of the wrapped
                // item, so duplicates are neither indexed nor counted as a change.
                if (store.items.add(i)) {
                    QuadTreeNode node = store.index;
                    PointCoord p = i.worldPoint;
                    node.getClass();

                    // Points outside the tree bounds stay in the set but are not inserted in the
                    // tree, so no query finds them and getClusters returns them as single items.
                    if (node.bounds.contains(p.x, p.y)) {
                        node.insert(p.x, p.y, i);
                    }
                    notify = true;
                }
            }
            try {
                if (notify) {
                    itemsChanged = true;
                }
            } catch (Throwable t) {
                Throwable th = t;
                while (true) {
                    try {
                        parentNode.getClass();
                        throw new IllegalMonitorStateException();
                    } catch (Throwable t2) {
                        th = t2;
                    }
                }
            }
        }
        // Any new item can change clusters at every zoom, so the whole cache is cleared; with no
        // change it stays intact.
        if (itemsChanged) {
            this.lock.writeLock().lock();
            this.cache.evictAll();
            this.lock.writeLock().unlock();
        }
        return itemsChanged;
    }

    public Set getClusters(int zoom) {
        this.lock.readLock().lock();
        Set clusters = (Set) this.cache.get(zoom);
        this.lock.readLock().unlock();
        // On a read miss, the write lock is taken and the cache is checked again, because another
        // thread may have built this zoom in between.
        if (clusters == null) {
            this.lock.writeLock().lock();
            LruCache lruCache = this.cache;
            clusters = (Set) lruCache.get(zoom);
            if (clusters == null) {
                ClusterStore store = this.store;
                // Cell side in world units: with gridSize 100 at zoom 0 it is 100 / 1 / 256 ≈ 0.39
                // of the unit world, and each zoom step halves it, so zoom 3 gives about 0.049.
                double gridSize = store.gridSize / Math.pow(2.0, zoom) / (double) 256;

                final Set itemsVisited = new HashSet();
                final Set returnedClusters = new HashSet();

                Map<Cluster, Double> clusterSquaredDistances = new HashMap<>();
                Map<Cluster, StaticCluster> singleItemsToClusters = new HashMap<>();

                synchronized (store.index) {
                    for (SingleClusterItem item : store.items) {
                        if (itemsVisited.contains(item)) {
                            continue;
                        }

                        PointCoord point = item.worldPoint;
                        double d2 = gridSize / 2.0;
                        // The square is centred on the item rather than aligned to a fixed grid,
                        // so the groups depend on the order in which items are visited.
                        Bounds bounds = new Bounds(point.x - d2, point.x + d2, point.y - d2, point.y + d2);
                        QuadTreeNode node = store.index;
                        node.getClass();

                        ArrayList<SingleClusterItem> sameCellItems = new ArrayList<>();
                        node.query(bounds, sameCellItems);

                        // A lone hit, or a query that misses the item itself because it lies
                        // outside the tree, makes the item its own cluster with distance 0.
                        if (sameCellItems.size() == 1 || !sameCellItems.contains(item)) {
                            returnedClusters.add(item);
                            itemsVisited.add(item);
                            clusterSquaredDistances.put(item, 0.0);
                        } else {
                            StaticCluster cluster = new StaticCluster(item.item.getCoordinate());
                            returnedClusters.add(cluster);

                            // A nearby item moves to this cluster only when it is no farther from
                            // this seed than from its current one. For example, at squared
                            // distance 0.01 from its old seed and 0.004 from this one, it is
                            // removed from the old cluster and added here.
                            for (SingleClusterItem itemOtherItem : sameCellItems) {
                                Double currDist = clusterSquaredDistances.get(itemOtherItem);
                                PointCoord otherPoint = itemOtherItem.worldPoint;
                                PointCoord itemPoint = item.worldPoint;
                                double dx = otherPoint.x - itemPoint.x;
                                double dy = otherPoint.y - itemPoint.y;
                                double distance = dy * dy + dx * dx;

                                if (currDist != null) {
                                    if (currDist < distance) {
                                        continue;
                                    }
                                    StaticCluster aCluster = singleItemsToClusters.get(itemOtherItem);
                                    aCluster.mItems.remove(itemOtherItem.item);
                                }
                                clusterSquaredDistances.put(itemOtherItem, distance);
                                cluster.mItems.add(itemOtherItem.item);
                                singleItemsToClusters.put(itemOtherItem, cluster);
                            }
                            // Every item in range is marked visited, even one kept in a closer
                            // cluster, so none of them seeds a new cluster later.
                            itemsVisited.addAll(sameCellItems);
                        }
                    }
                }

                lruCache.put(zoom, returnedClusters);
                clusters = returnedClusters;
            }
            this.lock.writeLock().unlock();
        }
        return clusters;
    }
}
