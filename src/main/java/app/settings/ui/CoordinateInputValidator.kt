/*
 * Validates latitude or longitude text edits, chosen by the kind fixed at construction, or returns
 * a disposer for kind 0. Each edit is filtered, normalised and written back to the shared
 * CoordinateState, then parsed and range-checked, and the error text and validity flag on that
 * state are updated together.
 */
package app.settings.ui

import app.compose.callbacks.EffectDisposer
import app.valrevik.CoordinateState
import app.onboarding2.CoordinateParser
import mivelor.AppContext

class CoordinateInputValidator(
    @JvmField val state: CoordinateState,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Only kind 1 edits latitude; any kind other than 0 or 1 edits longitude, and both cast the
     * value to String, so any other type throws ClassCastException.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> EffectDisposer(state, 5)
        1 -> onLatChange(value as String)
        else -> onLonChange(value as String)
    }

    private fun onLatChange(text: String): Unit {
        // Keep only characters that can appear in a decimal or DMS coordinate
        val cleaned = text.filter { "0123456789dms\u00b0'\"+-., ".contains(it) }
        // Commas become dots, so input like "48,5" is stored and parsed as 48.5; the field then
        // holds the filtered text rather than what was typed.
        state.latitudeText.value = cleaned.replace(",", ".")
        // Plain decimals parse directly, and only text that fails that, such as DMS notation, goes
        // through CoordinateParser.
        val parsed = state.latitudeText.value.toDoubleOrNull()
            ?: CoordinateParser.parseLatitude(state.latitudeText.value)
        val valid: Boolean
        if (parsed == null) {
            // The same string resource serves parse failures for both latitude and longitude.
            state.latitudeError.value = AppContext.getContext().getString(2131887282)
            valid = false
        } else {
            val degrees = parsed
            // The bounds are inclusive and are checked on the Double value, so 90.0 passes and
            // 90.5 fails.
            if (degrees >= -90.0 && degrees <= 90.0) {
                state.latitudeError.value = ""
                valid = true
            } else {
                state.latitudeError.value = AppContext.getContext().getString(2131887284)
                valid = false
            }
        }
        state.isLatitudeValid = valid
        return Unit
    }

    private fun onLonChange(text: String): Unit {
        // Keep only characters that can appear in a decimal or DMS coordinate
        val cleaned = text.filter { "0123456789dms\u00b0'\"+-., ".contains(it) }
        state.longitudeText.value = cleaned.replace(",", ".")
        val parsed = state.longitudeText.value.toDoubleOrNull()
            ?: CoordinateParser.parseLongitude(state.longitudeText.value)
        val valid: Boolean
        if (parsed == null) {
            state.longitudeError.value = AppContext.getContext().getString(2131887282)
            valid = false
        } else {
            val degrees = parsed
            // The bounds are inclusive like latitude but twice as wide, so -180.0 passes and 180.5
            // fails.
            if (degrees >= -180.0 && degrees <= 180.0) {
                state.longitudeError.value = ""
                valid = true
            } else {
                state.longitudeError.value = AppContext.getContext().getString(2131887288)
                valid = false
            }
        }
        // Written on every call, so a bad edit clears an earlier valid flag.
        state.isLongitudeValid = valid
        return Unit
    }
}
