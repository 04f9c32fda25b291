package app.observation

/** The status line of the observation screen: a label, an optional action line, and its icon code. */
data class ObservationStatusBundle(val label: String?, val actionLabel: String?, val actionIcon: Int)

fun ObservationStatusBundle?.orEmpty(): String = this?.label.orEmpty()

/** ObservationViewModel posts the status line under this name. */
typealias StatusMessage = ObservationStatusBundle

/** The observation store keeps the last posted status line under this name. */
typealias ObservationErrorData = ObservationStatusBundle
