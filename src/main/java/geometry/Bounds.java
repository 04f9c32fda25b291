package geometry;

/**
 * An axis-aligned rectangle of the clustering world (QuadTreeNode's cell, ClusterManager's query
 * square), with its midlines.
 */
public final class Bounds {
    public final double minX;
    public final double maxX;
    public final double minY;
    public final double maxY;
    public final double midX;
    public final double midY;

    public Bounds(double minX, double maxX, double minY, double maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.midX = (minX + maxX) / 2.0d;
        this.midY = (minY + maxY) / 2.0d;
    }

    /** Whether the point lies inside or on the edge. */
    public boolean contains(double x, double y) {
        return minX <= x && x <= maxX && minY <= y && y <= maxY;
    }
}
