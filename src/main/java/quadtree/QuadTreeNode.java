/*
 * Point quadtree that stores cluster items by world coordinates for rectangle lookups. A node is a
 * leaf while children is null and keeps its items in an insertion-ordered set. Past 50 items, and
 * while shallower than depth 40, it splits into four children at its mid point and reinserts its
 * items into them. Queries skip nodes whose bounds do not overlap the query rectangle.
 */
package quadtree;

import cluster.SingleClusterItem;

import geo.mercator.PointCoord;

import geometry.Bounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class QuadTreeNode {
    /**
     * Null until the first insert, and set back to null when the node splits, since only leaves
     * hold items.
     */
    public LinkedHashSet items;
    public ArrayList children = null;
    public final Bounds bounds;
    public final int depth;

    /**
     * Arguments are depth, then minX, maxX, minY and maxY, the same order in which the split
     * passes them to Bounds.
     */
    public QuadTreeNode(int i, double d, double d2, double d3, double d4) {
        this(new Bounds(d, d2, d3, d4), i);
    }

    public QuadTreeNode(Bounds bounds, int i) {
        this.bounds = bounds;
        this.depth = i;
    }

    /**
     * On an inner node a point goes to the child for its quadrant, and a coordinate equal to a mid
     * value goes to the higher side. For example, in bounds 0 to 100, x = 50 and y = 10 go to
     * child 1.
     */
    public final void insert(double d, double d2, SingleClusterItem singleClusterItem) {
        ArrayList arrayList = this.children;
        Bounds bounds = this.bounds;
        if (arrayList != null) {
            if (d2 < bounds.midY) {
                if (d < bounds.midX) {
                    ((QuadTreeNode) this.children.get(0)).insert(d, d2, singleClusterItem);
                    return;
                } else {
                    ((QuadTreeNode) this.children.get(1)).insert(d, d2, singleClusterItem);
                    return;
                }
            } else {
                if (d < bounds.midX) {
                    ((QuadTreeNode) this.children.get(2)).insert(d, d2, singleClusterItem);
                    return;
                } else {
                    ((QuadTreeNode) this.children.get(3)).insert(d, d2, singleClusterItem);
                    return;
                }
            }
        } else {
            if (this.items == null) {
                this.items = new LinkedHashSet();
            }
            // A repeated item is not added again, so it does not count toward the split limit.
            this.items.add(singleClusterItem);
            // Split into four quadrants once a node holds more than 50 items, up to depth 40
            if (this.items.size() > 50) {
                int i = this.depth;
                // At depth 40 no split happens, and the leaf keeps growing past 50 items.
                if (i < 40) {
                    this.children = new ArrayList(4);
                    this.children.add(new QuadTreeNode(i + 1, bounds.minX, bounds.midX, bounds.minY, bounds.midY));
                    this.children.add(new QuadTreeNode(this.depth + 1, bounds.midX, bounds.maxX, bounds.minY, bounds.midY));
                    this.children.add(new QuadTreeNode(this.depth + 1, bounds.minX, bounds.midX, bounds.midY, bounds.maxY));
                    this.children.add(new QuadTreeNode(this.depth + 1, bounds.midX, bounds.maxX, bounds.midY, bounds.maxY));
                    Set set = this.items;
                    // Nulling items first makes each reinsert pass through the new children
                    // instead of this set; the item's own worldPoint decides where it goes.
                    this.items = null;
                    Iterator it = set.iterator();
                    while (it.hasNext()) {
                        SingleClusterItem item = (SingleClusterItem) it.next();
                        PointCoord pointCoord = item.worldPoint;
                        insert(pointCoord.x, pointCoord.y, item);
                    }
                    return;
                }
                return;
            }
            return;
        }
    }

    /**
     * Overlap uses strict comparisons, so a node that only touches the query rectangle on an edge
     * adds nothing.
     */
    public final void query(Bounds bounds, ArrayList arrayList) {
        Bounds bounds2 = this.bounds;
        double d = bounds.minX;
        double d2 = bounds2.maxX;
        if (d < d2) {
            double d3 = bounds2.minX;
            double d4 = bounds.maxX;
            if (d3 < d4) {
                double d5 = bounds.minY;
                double d6 = bounds2.maxY;
                if (d5 < d6) {
                    double d7 = bounds2.minY;
                    double d8 = bounds.maxY;
                    if (d7 < d8) {
                        ArrayList arrayList2 = this.children;
                        if (arrayList2 != null) {
                            Iterator it = arrayList2.iterator();
                            while (it.hasNext()) {
                                ((QuadTreeNode) it.next()).query(bounds, arrayList);
                            }
                            return;
                        }
                        Set set = this.items;
                        if (set != null) {
                            // When this node's bounds lie fully inside the query rectangle, every
                            // item is added without a per-point test.
                            if (d3 >= d && d2 <= d4 && d7 >= d5 && d6 <= d8) {
                                arrayList.addAll(set);
                                return;
                            }
                            Iterator it2 = set.iterator();
                            while (it2.hasNext()) {
                                SingleClusterItem item = (SingleClusterItem) it2.next();
                                PointCoord pointCoord = item.worldPoint;
                                if (bounds.contains(pointCoord.x, pointCoord.y)) {
                                    arrayList.add(item);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
