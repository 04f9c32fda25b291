/*
 * Value holder for a raw result: a time, a latitude and longitude, and two lists of timestamps and
 * objects. Equality, hash and text all cover these five fields.
 */
package app.wits;

import app.hashing.HashCodes;

import java.util.ArrayList;

public final class WitsRawResult {
    public final long timestamp;
    public final double latitude;
    public final double longitude;
    public final ArrayList timestamps;
    public final ArrayList objects;

    /**
     * The lists are kept by reference, so changing them later changes this result's equals and
     * hashCode.
     */
    public WitsRawResult(long j, double d, double d2, ArrayList arrayList, ArrayList arrayList2) {
        this.timestamp = j;
        this.latitude = d;
        this.longitude = d2;
        this.timestamps = arrayList;
        this.objects = arrayList2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WitsRawResult)) {
            return false;
        }
        WitsRawResult witsRawResult = (WitsRawResult) obj;
        // Coordinates use Double.compare, so NaN matches NaN and 0.0 differs from -0.0. The lists
        // compare element by element, in order, through ArrayList.equals.
        return this.timestamp == witsRawResult.timestamp && Double.compare(this.latitude, witsRawResult.latitude) == 0 && Double.compare(this.longitude, witsRawResult.longitude) == 0 && this.timestamps.equals(witsRawResult.timestamps) && this.objects.equals(witsRawResult.objects);
    }

    @Override
    public final int hashCode() {
        int a = androidx.compose.ui.graphics.colorspace.d_2.a(androidx.compose.ui.graphics.colorspace.d_2.a(Long.hashCode(this.timestamp) * 31, this.latitude, 31), this.longitude, 31);
        ArrayList arrayList = this.timestamps;
        int c = HashCodes.combine(this.objects, HashCodes.combine(arrayList, a, 31), 31);
        // Integer.hashCode(0) is 0, so the result equals the combined field hash.
        return Integer.hashCode(0) + c;
    }

    @Override
    public final String toString() {
        return "WITSRawResult(timestamp=" + this.timestamp + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", timestamps=" + this.timestamps + ", objects=" + this.objects + ", tag=0)";
    }
}
