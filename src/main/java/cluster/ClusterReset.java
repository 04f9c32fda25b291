/*
 * Empties the manager's store by dropping all items and the tree's children and point set under
 * the tree's monitor. It then clears the zoom cache under the write lock, so no stale clusters are
 * returned afterwards.
 */
package cluster;

import tasks.ErrorComposable;

import quadtree.QuadTreeNode;

import java.util.Set;

public final class ClusterReset extends ErrorComposable {
    /**
     * Null after construction, so it must be set before clearItems runs.
     */
    public ClusterManager manager;

    public void clearItems() {
        ClusterManager manager = this.manager;
        ClusterStore store = manager.store;
        synchronized (store.index) {
            store.items.clear();
            QuadTreeNode node = store.index;
            node.children = null;
            Set set = node.items;
            if (set != null) {
                set.clear();
            }
        }
        manager.lock.writeLock().lock();
        manager.cache.evictAll();
        manager.lock.writeLock().unlock();
    }

    public ClusterReset(int i) {
        super(i);
    }
}
