/*
 * Immutable value that pairs a sky direction, given as altitude and azimuth in degrees, with a
 * device type. Instances can be compared field by field, hashed and printed. Equality uses
 * Double.compare, so NaN equals NaN and 0.0 differs from -0.0. The hash mixes the three fields
 * with the usual 31 multiplier, so equal instances get equal hashes.
 */
package app.astro2;

import device.DeviceType;

public final class DeviceLocation {

    public final double altitudeDeg;
    public final double azimuthDeg;
    public final DeviceType deviceType;

    public DeviceLocation(double altitudeDeg, double azimuthDeg, DeviceType deviceType) {
        this.altitudeDeg = altitudeDeg;
        this.azimuthDeg = azimuthDeg;
        this.deviceType = deviceType;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DeviceLocation)) {
            return false;
        } else {
            DeviceLocation that = (DeviceLocation)other;
            if (Double.compare(this.altitudeDeg, that.altitudeDeg) != 0) {
                return false;
            } else if (Double.compare(this.azimuthDeg, that.azimuthDeg) != 0) {
                return false;
            } else {
                return this.deviceType == that.deviceType;
            }
        }
    }

    @Override
    public final int hashCode() {
        // The hash is (hash(alt)*31 + hash(az))*31 + hash(type). A null deviceType makes this call
        // throw NullPointerException.
        return (Double.hashCode(this.altitudeDeg) * 31 + Double.hashCode(this.azimuthDeg)) * 31 + this.deviceType.hashCode();
    }

    @Override
    public final String toString() {
        double alt = this.altitudeDeg;
        double az = this.azimuthDeg;
        DeviceType type = this.deviceType;

        StringBuilder sb = new StringBuilder();
        sb.append("DeviceLocation(altitudeDeg=");
        sb.append(alt);
        sb.append(", azimuthDeg=");
        sb.append(az);
        sb.append(", deviceType=");
        sb.append(type);
        sb.append(")");
        return sb.toString();
    }
}
