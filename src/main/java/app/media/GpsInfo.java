/*
 * An immutable value holding a latitude, longitude and altitude, with field-wise equality and a
 * text form.
 */
package app.media;

import androidx.compose.ui.graphics.colorspace.d_2;

public final class GpsInfo {
    public final double latitude;
    public final double longitude;
    public final double altitude;

    public GpsInfo(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof GpsInfo) {
                GpsInfo gpsInfo = (GpsInfo) obj;
                // Double.compare makes NaN equal to NaN and makes 0.0 differ from -0.0, in line
                // with Double.hashCode.
                if (Double.compare(this.latitude, gpsInfo.latitude) != 0 || Double.compare(this.longitude, gpsInfo.longitude) != 0 || Double.compare(this.altitude, gpsInfo.altitude) != 0) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Feeds latitude, longitude and altitude in the same order that equals compares them.
        int hash = d_2.a(Double.hashCode(this.latitude) * 31, this.longitude, 31);
        return Double.hashCode(this.altitude) + hash;
    }

    @Override
    public final String toString() {
        // The printed name is PictureMetadataGPSInfo, not the class name.
        return "PictureMetadataGPSInfo(latitude=" + this.latitude + ", longitude=" + this.longitude + ", altitude=" + this.altitude + ")";
    }
}
