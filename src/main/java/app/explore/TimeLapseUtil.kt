package app.explore

object TimeLapseUtil {
    val defaultTag: Int = VisibilityFilter.VeryVisible.value // Default tag

    /**
     * @return whether the time is inside a window, the millis until the next window start (or until the
     *         end of the current window) and that boundary time in millis; both MAX_VALUE when no window is left
     */
    fun findTimeLapseWindow(timeLapses: WITSObjectObservableTimeLapses, dateTimeMilli: Long): DecomposedTimelapse {
        var inWindow = false
        var toStartMillis:Long = Long.MAX_VALUE
        var toEndMillis:Long = Long.MAX_VALUE
        // Scans in list order and stops at the first window that has not yet ended, so the windows
        // must be sorted by start. An empty list leaves inWindow false and both values at
        // MAX_VALUE.
        for (window in timeLapses.timeLapses) {
            if(dateTimeMilli < window.start) {
                toStartMillis = (window.start - dateTimeMilli)*1000L // Second to Millis
                toEndMillis = (window.start*1000L) //Second to Millis
                break
            }
            // A window that has already ended is skipped.
            if(dateTimeMilli >= window.end) continue
            //In window
            inWindow = true
            toStartMillis = (window.end - dateTimeMilli)*1000L
            toEndMillis = (window.end*1000L)
            break
        }
        return DecomposedTimelapse().apply {
            this.inWindow = inWindow
            this.toStartMillis = toStartMillis
            this.toEndMillis = toEndMillis
        }
    }


    fun Double.isFinite(): Boolean {
        return (Math.abs(this) <= 1.7976931348623157E308)
    }
}
