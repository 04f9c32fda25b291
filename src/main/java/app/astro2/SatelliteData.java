/*
 * Value type for one satellite's sample list; every other property it reports, such as id, size,
 * spin period and ring color, is a fixed constant, so the samples alone decide equality.
 */
package app.astro2;

import java.util.ArrayList;

public final class SatelliteData {
    public final ArrayList samples;

    public SatelliteData(ArrayList arrayList) {
        this.samples = arrayList;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof SatelliteData)) {
                return false;
            }
            SatelliteData satelliteData = (SatelliteData) other;

            // The two float comparisons test constants against themselves and always pass, so this
            // reduces to comparing the sample lists.
            return this.samples.equals(satelliteData.samples)
                    ? Float.compare(80.0f, 80.0f) == 0
                    && Float.compare(5.0f, 5.0f) == 0
                    : false;
        }
        return true;
    }

    public final int hashCode() {
        // Seeds the hash with the constant id's hash; only the samples term varies between
        // instances.
        int prefix = (Long.hashCode(SatelliteData_idBase) * 31 + 74656) * 31;
        int combined = androidx.collection.a_2.c(5.0f,
                androidx.collection.a_2.c(80.0f, ((this.samples.hashCode() + prefix) * 31 + 105408) * 31, 961), 31);
        return (Boolean.hashCode(true) + combined) * 31 + 1292122527;
    }

    public final String toString() {
        return "SatelliteData(id="
                + Long.toString(SatelliteData_idBase, 10)
                + ", name=Joe, samples="
                + this.samples
                + ", texture=joe, sizePixels=80.0, colorHex=null, spinPeriodSeconds=5.0, showOrbitRing=true, orbitRingColorHex="
                + "#8CCCFFE6"
                + ")";
    }

    /**
     * Printed in base 10 by toString and mixed into the hash.
     */
    public static final long SatelliteData_idBase = 1L;
}
