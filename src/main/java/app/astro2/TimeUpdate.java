/*
 * Immutable timestamped local sidereal time; the time scale is a class-wide constant of 1.0, so
 * only the timestamp and sidereal time distinguish instances.
 */
package app.astro2;

public final class TimeUpdate {
    public final long timestampMs;
    public final double localSiderealTime;

    public TimeUpdate(long j, double d) {
        this.timestampMs = j;
        this.localSiderealTime = d;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof TimeUpdate)) {
                return false;
            }
            TimeUpdate timeUpdate = (TimeUpdate) other;
            // Double.compare treats NaN as equal to itself and 0.0 as distinct from -0.0; the
            // time-scale check compares the constant with itself and always holds.
            return this.timestampMs == timeUpdate.timestampMs
                    && Double.compare(this.localSiderealTime, timeUpdate.localSiderealTime) == 0
                    && Float.compare(TimeUpdate_timeScale, TimeUpdate_timeScale) == 0;
        }
        return true;
    }

    public final int hashCode() {
        return Float.hashCode(TimeUpdate_timeScale)
                + androidx.compose.ui.graphics.colorspace.d_2.a(
                Long.hashCode(this.timestampMs) * 31, this.localSiderealTime, 31);
    }

    public final String toString() {
        return "TimeUpdate(timestampMs="
                + timestampMs
                + ", localSiderealTime="
                + localSiderealTime
                + ", timeScale=1.0"
                + ")";
    }

    /**
     * Shared by every instance; toString prints the literal 1.0 rather than reading this field.
     */
    public static final float TimeUpdate_timeScale = 1.0f;
}
