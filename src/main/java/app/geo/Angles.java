/*
 * Static helpers for converting between radians and degrees and for scaling stored integer
 * coordinates to doubles, plus a fixed set of known numeric ids.
 */
package app.geo;

import kotlin.text.UStringsKt;

import kotlin.collections.ArraysKt;

import java.util.Set;

public abstract class Angles {
    /**
     * Each id string is parsed with toULongOrNull, so a string that did not parse would add a null
     * entry to the set.
     */
    public static final Set knownIds = ArraysKt.toSet(new Object[]{UStringsKt.toULongOrNull("811219"), UStringsKt.toULongOrNull("811220"), UStringsKt.toULongOrNull("811221"), UStringsKt.toULongOrNull("811222"), UStringsKt.toULongOrNull("811223"), UStringsKt.toULongOrNull("811224"), UStringsKt.toULongOrNull("811229"), UStringsKt.toULongOrNull("811232"), UStringsKt.toULongOrNull("811234"), UStringsKt.toULongOrNull("813074")});

    public static final double toDegrees(double radians) {
        return (radians * 180.0d) / Math.PI;
    }

    /**
     * Example: 123456 becomes 12.3456; the divisor is a float literal that Java widens to double
     * for the division.
     */
    public static final double scaleCoordinate(long value) {
        // Stored values carry four fixed decimal places
        return (double) value / 10000.0f;
    }

    public static final double toRadians(double degrees) {
        return (degrees * Math.PI) / 180.0d;
    }
}
