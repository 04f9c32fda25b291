/*
 * Immutable snapshot of an auto-advance countdown. It holds the total durationMs, the time already
 * counted at the last start, the elapsedRealtime stamp of that start and a pause flag. remainingMs
 * derives the counted time from these fields. equals, hashCode and toString cover all five fields,
 * so two snapshots are equal only when every field matches.
 */
package app.tour2;

import android.os.SystemClock;

public final class AutoAdvanceCountdown {
    public final int id;
    public final long durationMs;
    public final long elapsedAtStartMs;
    public final long startedAtMs;
    public final boolean isPaused;

    public AutoAdvanceCountdown(int id, long durationMs, long elapsedAtStartMs, long startedAtMs, boolean isPaused) {
        this.id = id;
        this.durationMs = durationMs;
        this.elapsedAtStartMs = elapsedAtStartMs;
        this.startedAtMs = startedAtMs;
        this.isPaused = isPaused;
    }
    /**
     * While paused, the stored elapsedAtStartMs is returned unchanged. Otherwise the time since
     * startedAtMs is added and the sum is capped at durationMs. For example, 2000 stored, a start
     * 1500 ms ago and a duration of 3000 give 3500, which is capped to 3000.
     */
    public final long remainingMs() {
        if (this.isPaused) return this.elapsedAtStartMs;

        long elapsed = SystemClock.elapsedRealtime() - this.startedAtMs;
        // If startedAtMs lies after the current clock reading, the elapsed time counts as zero
        // instead of subtracting from the stored amount.
        if (elapsed < 0) elapsed = 0;

        long totalElapsed = this.elapsedAtStartMs + elapsed;

        if (totalElapsed > this.durationMs) {
            totalElapsed = this.durationMs;
        }

        return totalElapsed;
    }
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AutoAdvanceCountdown)) return false;

        AutoAdvanceCountdown that = (AutoAdvanceCountdown) other;
        if (this.id != that.id) return false;
        if (this.durationMs != that.durationMs) return false;
        if (this.elapsedAtStartMs != that.elapsedAtStartMs) return false;
        if (this.startedAtMs != that.startedAtMs) return false;
        return this.isPaused == that.isPaused;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.id);
        result = result * 31 + Long.hashCode(this.durationMs);
        result = result * 31 + Long.hashCode(this.elapsedAtStartMs);
        result = result * 31 + Long.hashCode(this.startedAtMs);
        result = result * 31 + Boolean.hashCode(this.isPaused);
        return result;
    }

    @Override
    public final String toString() {
        return "UniTourAutoAdvanceCountdown(id=" + this.id + ", durationMs=" + this.durationMs + ", elapsedAtStartMs=" + this.elapsedAtStartMs + ", startedAtMs=" + this.startedAtMs + ", isPaused=" + this.isPaused + ")";
    }
}
