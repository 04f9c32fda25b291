/*
 * Fills the latitude and longitude states from the first clipboard item's text, but only while a
 * paste is active or requested.
 */
package app.ui.location

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.MutableState

class ClipboardCoordinatesLoader(
    private val context: Context,
    private val isPasting: MutableState<Boolean>,
    private val isPasteRequested: MutableState<Boolean>,
    private val latitudeState: MutableState<Double?>,
    private val longitudeState: MutableState<Double?>,
) {
    suspend fun load() {
        if (isPasting.value || isPasteRequested.value) {
            val coords = clipboardCoordinates(context)
            // A failed parse writes null to both states, which clears any earlier coordinates.
            latitudeState.value = coords?.first
            longitudeState.value = coords?.second
        }
    }

    // Reads a "latitude, longitude" pair from the first clipboard item, or null if it doesn't parse.
    private fun clipboardCoordinates(context: Context): Pair<Double, Double>? {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val text = manager?.primaryClip?.getItemAt(0)?.text?.toString()?.trim()?.toString()
        if (text.isNullOrEmpty()) return null
        // Splits on a comma or semicolon, or on whitespace; "48.85 ; 2.35" yields "48.85", "",
        // "2.35", and the filter drops the empty piece.
        val parts = text.split(Regex("[,;]\\s*|\\s+")).filter { !it.isBlank() }
        if (parts.size < 2) return null
        // Only the first two parts are used, and a null from either parse rejects the whole pair.
        val latitude = parseCoordinateInRange(-90.0, 90.0, parts[0]) ?: return null
        val longitude = parseCoordinateInRange(-180.0, 180.0, parts[1]) ?: return null
        return Pair(latitude, longitude)
    }
}
