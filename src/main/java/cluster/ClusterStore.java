/*
 * Shared storage for clustering: an insertion-ordered set of wrapped items plus a quad tree over
 * the unit world, whose monitor the manager locks on.
 */
package cluster;

import tasks.ErrorComposable;

import geometry.Bounds;
import quadtree.QuadTreeNode;

import java.util.LinkedHashSet;

public final class ClusterStore extends ErrorComposable {
    public final int gridSize;
    public final LinkedHashSet<SingleClusterItem> items;
    public final QuadTreeNode index;

    public ClusterStore() {
        super(10);
        this.gridSize = 100;
        items = new LinkedHashSet<>();
        index = new QuadTreeNode(new Bounds(0, 1.0, 0, 1.0), 0);
    }
}
