package geo.mercator;

/**
 * A point of MercatorProjection's square world: x grows eastward, y southward.
 */
public final class PointCoord {
    public final double x;
    public final double y;

    public PointCoord(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
