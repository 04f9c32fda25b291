/*
 * Immutable pair of two millisecond longs, fixTimeMs and fixElapsedRealtimeMs, compared by value
 * in equals and hashCode.
 */
package app.location3;

public final class TimeAnchor {
    public final long fixElapsedRealtimeMs;
    public final long fixTimeMs;

    /**
     * The first argument becomes fixTimeMs and the second fixElapsedRealtimeMs.
     */
    public TimeAnchor(long j, long j2) {
        this.fixTimeMs = j;
        this.fixElapsedRealtimeMs = j2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimeAnchor)) {
            return false;
        }
        TimeAnchor timeAnchor = (TimeAnchor) obj;
        return this.fixTimeMs == timeAnchor.fixTimeMs && this.fixElapsedRealtimeMs == timeAnchor.fixElapsedRealtimeMs;
    }

    public final int hashCode() {
        // Example: fixTimeMs=2 and fixElapsedRealtimeMs=5 give 2*31+5 = 67, since Long.hashCode of
        // a small non-negative value is the value itself.
        return Long.hashCode(this.fixElapsedRealtimeMs) + (Long.hashCode(this.fixTimeMs) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Anchor(fixTimeMs=");
        sb.append(this.fixTimeMs);
        sb.append(", fixElapsedRealtimeMs=");
        return sb.append(this.fixElapsedRealtimeMs).append(')').toString();
    }
}
