/*
 * Adds to a celestial body an update time, a diameter, a radius and a distance, and uses the
 * diameter as the body's size.
 */
package app.bodies.query;

import app.util.Angle;

public final class BodyDetail extends CelestialBody {
    public final long updatedAt;
    public final UniFloat diameter;
    public final DistanceUA distanceUa;
    public final UniFloat radius;

    public BodyDetail(long id, int typeIndex, String name, String altName, int rank, Angle lowerBound, Angle upperBound, Integer sortOrder, long updatedAt, UniFloat diameter, DistanceUA distanceUa, UniFloat radius) {
        super(id, typeIndex, name, altName, rank, lowerBound, upperBound, sortOrder);
        this.updatedAt = updatedAt;
        this.diameter = diameter;
        this.distanceUa = distanceUa;
        this.radius = radius;
    }

    @Override
    public final double getSize() {
        // Widens the float diameter to double. A null diameter throws NullPointerException here.
        return this.diameter.value;
    }
}
