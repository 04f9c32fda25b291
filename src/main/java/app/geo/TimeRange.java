/*
 * Holds a start and an end instant in epoch milliseconds, with value equality and a local-time
 * text form. The three-argument constructor is the deserialization path and checks a presence mask
 * before it assigns the fields; the two-argument one is for direct construction. toString converts
 * both instants in the system default time zone on every call, so the same range prints
 * differently on devices set to different zones.
 */
package app.geo;

import androidx.compose.foundation.text.contextmenu.internal.k_2;

import timekeeping.InstantFactory;
import timekeeping.Timestamp;

import java.util.Arrays;

import kotlinx.datetime.LocalDateTime;
import kotlinx.datetime.TimeZone;
import kotlinx.datetime.TimeZoneKt;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class TimeRange {

    public static final RangeCompanion Companion = new RangeCompanion();
    /**
     * End instant in epoch milliseconds, as toString reads it.
     */
    public final long e;
    /**
     * Start instant in epoch milliseconds.
     */
    public final long s;

    public TimeRange(int seenFields, long s, long e) {
        // Bits 0 and 1 of seenFields stand for the two fields, so the range is only built when
        // both are set. A mask of 1 or 2 reaches the missing-field exception.
        if (3 != (seenFields & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 3, CoordinateSerializer.instance.getDescriptor());
        }
        this.s = s;
        this.e = e;
    }

    public TimeRange(long s, long e) {
        this.s = s;
        this.e = e;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TimeRange)) {
            return false;
        }
        TimeRange timeRange = (TimeRange) other;
        if (this.s != timeRange.s) {
            return false;
        }
        return this.e == timeRange.e;
    }

    @Override
    public final int hashCode() {
        // Same formula as 31 * hash(s) + hash(e), so ranges that are equal by the equals check
        // above always hash alike.
        int startHash = Long.hashCode(this.s) * 31;
        long end = this.e;
        return Long.hashCode(end) + startHash;
    }

    @Override
    public final String toString() {
        InstantFactory timestampFactory = Timestamp.Companion;
        Object[] startParts = new Object[3];
        long start = this.s;
        Timestamp startTimestamp = InstantFactory.fromEpochMillis(start);
        long end = this.e;
        Timestamp endTimestamp = InstantFactory.fromEpochMillis(end);
        TimeZone.Companion timeZoneCompanion = TimeZone.Companion;
        // Both instants use the zone that is current at this call, not a zone stored with the
        // range.
        LocalDateTime startDateTime = TimeZoneKt.toLocalDateTime(startTimestamp, timeZoneCompanion.currentSystemDefault());
        LocalDateTime endDateTime = TimeZoneKt.toLocalDateTime(endTimestamp, timeZoneCompanion.currentSystemDefault());
        startParts[0] = startDateTime.getHour();
        startParts[1] = startDateTime.getMinute();
        startParts[2] = startDateTime.getSecond();
        // Each part is padded to two digits: 9 hours, 5 minutes and 3 seconds gives 09:05:03.
        String startText = String.format("%02d:%02d:%02d", Arrays.copyOf(startParts, 3));
        String endText = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(endDateTime.getHour()), Integer.valueOf(endDateTime.getMinute()), Integer.valueOf(endDateTime.getSecond())}, 3));
        // The duration uses integer division, so partial minutes are dropped: a range of 90 000 ms
        // counts as 1 minute, and a range whose end is before its start gives a negative count.
        return k_2.k((end - start) / 1000 / 60, "min)", androidx.compose.ui.graphics.colorspace.d_2.t("[", startText, " - ", endText, "] ("));
    }
}
