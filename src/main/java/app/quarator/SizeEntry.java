/*
 * Serializable triple of major, minor and angle floats. The constructor takes a bitmask of which
 * fields were present, and Companion.serializer() returns SizeEntrySerializer, whose descriptor
 * goes into the error for a missing field. Equality compares each field with Float.compare, so NaN
 * matches NaN and 0.0f differs from -0.0f.
 */
package app.quarator;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
@StabilityInferred(parameters = 1)
public final class SizeEntry {
    public final float angle;
    public static final SizeEntryCompanion Companion = new SizeEntryCompanion();
    public final float major;
    public final float minor;

    public SizeEntry(int i, float f, float f2, float f3) {
        // all three fields must have been present in the serialized form
        if (7 != (i & 7)) {
            // Each of the three low bits marks one field. For a mask of 5 (binary 101), i & 7 is
            // 5, not 7, so one field counts as missing and the constructor throws before assigning
            // anything; bits above the third are ignored.
            PluginExceptionsKt.throwMissingFieldException(i, 7, SizeEntrySerializer.INSTANCE.getDescriptor());
        }
        this.major = f;
        this.minor = f2;
        this.angle = f3;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SizeEntry)) {
            return false;
        }
        SizeEntry sizeEntry = (SizeEntry) obj;
        if (Float.compare(this.major, sizeEntry.major) != 0) {
            return false;
        }
        if (Float.compare(this.minor, sizeEntry.minor) != 0) {
            return false;
        }
        return Float.compare(this.angle, sizeEntry.angle) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(this.angle) + androidx.collection.a_2.c(this.minor, Float.hashCode(this.major) * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("SizeEntry(major=");
        sb.append(this.major);
        sb.append(", minor=");
        sb.append(this.minor);
        sb.append(", angle=");
        return androidx.collection.a_2.n(this.angle, ")", sb);
    }
}
