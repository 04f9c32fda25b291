package app.science.mission

/**
 * Where a science mission's recording stands. Only the states before [Recording] let a mission be
 * set up again from the telescope's state.
 */
enum class RecordState {
    Idle,
    Asking,
    Recording,
    Canceling,
    Succeeded,
    Failed,
}

/** The recording state under the name that the mission jobs use. */
typealias MissionStatus = RecordState
