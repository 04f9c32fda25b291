package app.duration

import app.science.UniScienceStore

/**
 * A typed change of a parameters page field, by [field]: 0 the duration, 1 the exposure, 2 the
 * cadence, 3 the gain. The mission checks it and the page's flows follow.
 */
class ParameterChangeHandler(val model: UniScienceStore, val field: Int) : (String) -> Unit {
    override fun invoke(value: String) {
        val mission = model.legacyViewModel
        when (field) {
            0 -> mission?.setDuration(value)
            1 -> mission?.setExposure(value)
            2 -> mission?.setCadence(value)
            else -> mission?.setGain(value)
        }
        model.refreshState()
    }
}
