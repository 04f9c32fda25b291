package duration

import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import java.util.Locale

/**
 * Formats a duration in milliseconds as a localized string like "1h 25m".
 * Uses ICU MeasureFormat for correct localized units and spacing.
 */
object DurationFormat {

    @JvmStatic
    fun formatDuration(durationMillis: Long): String {
        val locale = Locale.getDefault()
        // Truncates to whole minutes, for example 5,100,000 ms gives 85 minutes, so 1h 25m;
        // anything under a minute returns an empty string.
        val totalMinutes = (durationMillis / 1000 / 60).toInt()
        if (totalMinutes <= 0) return ""

        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60

        val fmt = MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.NARROW)

        // Zero parts are left out, so 120 minutes shows only hours.
        return if (hours > 0 && minutes > 0) {
            val hourPart = Measure(hours, MeasureUnit.HOUR)
            val minutePart = Measure(minutes, MeasureUnit.MINUTE)
            fmt.formatMeasures(hourPart, minutePart)
        } else if (hours > 0) {
            fmt.formatMeasures(Measure(hours, MeasureUnit.HOUR))
        } else {
            fmt.formatMeasures(Measure(minutes, MeasureUnit.MINUTE))
        }
    }
}
