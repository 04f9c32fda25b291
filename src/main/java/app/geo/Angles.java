package app.geo;

import app2.CardId;

import kotlin.collections.ArraysKt;

import java.util.Set;

public abstract class Angles {
    public static final Set knownIds = ArraysKt.toSet(new CardId[]{new CardId(811219L), new CardId(811220L), new CardId(811221L), new CardId(811222L), new CardId(811223L), new CardId(811224L), new CardId(811229L), new CardId(811232L), new CardId(811234L), new CardId(813074L)});

    /**
     * There are 180 degrees per π radians, so π/2 gives 90.0.
     */
    public static final double toDegrees(double radians) {
        return (radians * 180.0d) / 3.141592653589793d;
    }

    /**
     * For example, 1234567 gives 123.4567. The float divisor is widened to double before dividing.
     */
    public static final double scaleCoordinate(long value) {
        CoordinateUnit[] units = CoordinateUnit.$VALUES;
        // Stored values carry four fixed decimal places
        return (double) value / 10000.0f;
    }

    /**
     * For example, 90.0 gives π/2.
     */
    public static final double toRadians(double degrees) {
        return (degrees * 3.141592653589793d) / 180.0d;
    }
}
