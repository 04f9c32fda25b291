/*
 * Converts between latitude/longitude and x/y on a square Mercator world with sides of length
 * worldSize, where north lies toward y = 0.
 */
package geo.mercator;

import com.google.android.gms.maps.model.LatLng;

public final class MercatorProjection {
    public final double worldSize;

    public MercatorProjection(double worldSize) {
        this.worldSize = worldSize;
    }

    /**
     * Inverse of fromLatLng: y = 0 gives about 85.05° latitude.
     */
    public final LatLng toLatLng(PointCoord point) {
        double x = point.x;
        double x2 = 0.5d - (point.y / this.worldSize);
        return new LatLng(90.0d - Math.toDegrees(Math.atan(Math.exp(-x2 * 2.0d * Math.PI)) * 2.0d), ((x / this.worldSize) - 0.5d) * 360.0d);
    }

    /**
     * Example: (0, 0) maps to (worldSize/2, worldSize/2); at latitude ±90 the log becomes
     * infinite.
     */
    public final PointCoord fromLatLng(LatLng latLng) {
        double d = (latLng.longitude / 360.0d) + 0.5d;
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        double d2 = ((Math.log((sin + 1.0d) / (1.0d - sin)) * 0.5d) / ((-2.0d) * Math.PI)) + 0.5d;
        return new PointCoord(d * this.worldSize, d2 * this.worldSize);
    }
}
