package galbetec.ui.components

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.helpers.AppHelpers
import kotlin.math.abs

/**
 * Copies a coordinate to the clipboard as formatted text.
 *
 * With [kind] 0 the value is right ascension in degrees, written as hours, minutes and seconds.
 * Any other [kind] writes it as a signed declination in degrees, minutes and seconds.
 * [onCopied] receives the copied text, and an analytics event is logged.
 */
class CoordinateCopier(
    private val degrees: Double,
    private val context: Context,
    private val onCopied: ((String) -> Unit)?,
    private val kind: Int
) : () -> Unit {
    /**
     * Kind 0 formats right ascension; every other kind formats declination. String.format uses the
     * default locale, so the decimal separator follows the device.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                // RA: Convert to hours, minutes, seconds
                val hours = degrees / 15.0
                // toInt truncates toward zero. For example, 187.5 degrees gives 12.5 hours, so h
                // is 12, m is 30 and seconds is 0.0, written "12h 30m 00.00s".
                val (h, m, seconds) = sexagesimal(hours)

                val raText = "%dh %02dm %05.2fs".format(h, m, seconds)
                val clipboard = context.getSystemService("clipboard") as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("coordinate", raText))

                // Optional callback with the copied text
                onCopied?.invoke(raText)

                AppHelpers.logEvent("object_copied_ra", null)
            }
            else -> {
                // DEC: Convert to degrees, minutes, seconds
                val signChar = if (degrees >= 0.0) "+" else "-"
                // The sign is taken before abs because truncation toward zero would drop it when
                // the whole degree part is 0, as with -0.5.
                val absValue = abs(degrees)
                val (deg, decMin, decSeconds) = sexagesimal(absValue)

                // For example, -12.25 gives "-12° 15' 00.00\"".
                val decText = "%s%d° %02d' %05.2f\"".format(signChar, deg, decMin, decSeconds)
                val clipboard = context.getSystemService("clipboard") as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("coordinate", decText))

                onCopied?.invoke(decText)

                AppHelpers.logEvent("object_copied_dec", null)
            }
        }
    }

    /**
     * Splits [value] into its whole part, its whole sixtieths and the seconds left. toInt truncates
     * toward zero. Seconds that would be written as 60.00 carry into the minutes, and 60 minutes into
     * the whole part.
     */
    private fun sexagesimal(value: Double): Triple<Int, Int, Double> {
        var whole = value.toInt()
        val minutes = (value - whole) * 60.0
        var m = minutes.toInt()
        var seconds = (minutes - m) * 60.0
        if (seconds >= 59.995) {
            seconds = 0.0
            m += 1
            if (m >= 60) {
                m = 0
                whole += 1
            }
        }
        return Triple(whole, m, seconds)
    }
}
