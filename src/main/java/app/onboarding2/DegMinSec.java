/*
 * An immutable degrees-minutes-seconds angle with value equality. The sign lives in isNegative
 * rather than in deg, since an int deg of 0 cannot carry a minus sign.
 */
package app.onboarding2;

public final class DegMinSec {

    public final int deg;
    public final boolean isNegative;
    public final int minutes;
    public final float seconds;

    public DegMinSec(boolean isNegative, int deg, int minutes, float seconds) {
        this.isNegative = isNegative;
        this.deg = deg;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DegMinSec)) return false;
        DegMinSec dms = (DegMinSec) obj;
        if (isNegative != dms.isNegative) return false;
        if (deg != dms.deg) return false;
        if (minutes != dms.minutes) return false;

        // Float.compare is used, not ==, so two NaN seconds count as equal and 0.0 differs from
        // -0.0, matching Float.hashCode below.
        return Float.compare(seconds, dms.seconds) == 0;
    }

    @Override
    public final int hashCode() {
        int hash = Boolean.hashCode(isNegative);
        hash = (hash * 31) + Integer.hashCode(deg);
        hash = (hash * 31) + Integer.hashCode(minutes);
        return (hash * 31) + Float.hashCode(seconds);
    }

    @Override
    public final String toString() {
        // The string starts with DegMS, not with the class name.
        return "DegMS(isNegative=" + isNegative + ", deg=" + deg + ", minutes=" + minutes
                + ", seconds=" + seconds + ')';
    }
}
