package app.observation.ui2

import app.observation.CoordinateMode
import app.observation.TargetViewModel

/**
 * TextInputCallback — filters typed coordinate text into the view model,
 * or switches the coordinate mode.
 * kind selects the use case (0–5).
 */
class TextInputCallback(
    private val viewModel: TargetViewModel,
    private val kind: Int,
) : (Any?) -> Unit {

    /**
     * p1 is cast to String for every kind except 3 and 4, which ignore it; a non-String value
     * there throws ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            // kind 0: validate and store declination text
            0 -> {
                // Characters outside the allowed set are dropped silently rather than rejected, so
                // "12x30" is stored as "1230" before validation runs.
                val filtered = (p1 as String).filter { it in "0123456789dms°'\"+-., " }
                viewModel.decText.value = filtered
                viewModel.validateDeclination()
            }
            // kind 1: validate and store altitude text
            1 -> {
                val filtered = (p1 as String).filter { it in "0123456789dms°'\"+-., " }
                viewModel.altText.value = filtered
                viewModel.validateAltitude()
            }
            // kind 2: validate and store azimuth text
            2 -> {
                val filtered = (p1 as String).filter { it in "0123456789dms°'\"+-., " }
                viewModel.azText.value = filtered
                viewModel.validateAzimuth()
            }
            // kind 3: switch to RaDec mode
            3 -> {
                viewModel.coordinateMode.value = CoordinateMode.RaDec
                viewModel.updateReadyState()
            }
            // kind 4: switch to DradaBex mode
            4 -> {
                viewModel.coordinateMode.value = CoordinateMode.DradaBex
                viewModel.updateReadyState()
            }
            // any other kind: validate and store RA text
            else -> {
                // The RA set allows h but no d, °, quotes or signs. Any kind outside 0–4,
                // including negatives, lands here and edits RA.
                val filtered = (p1 as String).filter { it in "0123456789hms., " }
                viewModel.raText.value = filtered
                viewModel.validateRightAscension()
            }
        }
    }
}
