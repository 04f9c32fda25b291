/*
 * An immutable hours-minutes-seconds value with field-by-field equality, a hash built from the
 * same fields and an HMS-prefixed string form.
 */
package app.onboarding2;

public final class HourMinSec {

    public final int hour;
    public final int minutes;
    public final float seconds;

    public HourMinSec(int hour, int minutes, float seconds) {
        this.hour = hour;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof HourMinSec)) return false;
        var hms = (HourMinSec) obj;
        if (hour != hms.hour) return false;
        if (minutes != hms.minutes) return false;
        // Float.compare keeps equals consistent with Float.hashCode: NaN seconds equal each other,
        // while 0.0 and -0.0 differ.
        return Float.compare(seconds, hms.seconds) == 0;
    }

    @Override
    public final int hashCode() {
        // Starts from hour and multiplies by 31 before adding each next field.
        int hash = Integer.hashCode(hour);
        hash = (hash * 31) + Integer.hashCode(minutes);
        return (hash * 31) + Float.hashCode(seconds);
    }

    @Override
    public final String toString() {
        return "HMS(hour=" + hour + ", minutes=" + minutes + ", seconds=" + seconds + ')';
    }
}
