package app.science.ui

import app.science.mission.ScienceMissionViewModel

/**
 * Variants 0 to 4 pick a field; any other value sets declination.
 */
class FieldInputHandler(
    val modelViaDurationInputCard: ScienceMissionViewModel,
    val variant: Int
) : Function1<Any?, Unit> {
    override operator fun invoke(p1: Any?): Unit {
        val text = p1 as String
        when (variant) {
            // Time values keep only digits, h/m/s units and separators
            0 -> modelViaDurationInputCard.setDuration(text.filter { c -> c in "0123456789hms., " })
            // Exposure, cadence and gain are passed through unfiltered.
            1 -> modelViaDurationInputCard.setExposure(text)
            2 -> modelViaDurationInputCard.setCadence(text)
            3 -> modelViaDurationInputCard.setGain(text)
            // Uses the same filter as duration, so "1h 30m!" becomes "1h 30m".
            4 -> modelViaDurationInputCard.setRightAscension(text.filter { c -> c in "0123456789hms., " })
            // Angles keep digits, d/m/s or degree/minute/second marks, sign and separators
            else -> modelViaDurationInputCard.setDeclination(text.filter { c -> c in "0123456789dms\u00b0'\"+-., " })
        }
    }
}
