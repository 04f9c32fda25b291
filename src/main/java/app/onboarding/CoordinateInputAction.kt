/*
 * Writes text from a coordinate field into a ManualLocationViewModel. Modes 0 and 2 target
 * latitude and any other mode targets longitude; only modes 0 and 1 filter the characters.
 */
package app.onboarding

import app.viewmodel.ManualLocationViewModel

class CoordinateInputAction(
    private val target: ManualLocationViewModel,
    private val mode: Int,
) : Function1<Any?, Any> {
    override fun invoke(arg: Any?): Any {
        when (mode) {
            0 -> {
                val text = arg as String
                // Keeps digits, d, m, s, degree, quote marks, sign, point, comma and space, so
                // "4x5°" becomes "45°".
                val sanitizedText = text.filter { c -> c in "0123456789dms°'\"+-., " }
                target.latitudeText.value = sanitizedText
            }
            1 -> {
                val text = arg as String
                val sanitizedText = text.filter { c -> c in "0123456789dms°'\"+-., " }
                target.longitudeText.value = sanitizedText
            }
            2 -> {
                val text = arg as String
                target.latitudeText.value = text
            }
            else -> {
                val text = arg as String
                target.longitudeText.value = text
            }
        }
        return Unit
    }
}
