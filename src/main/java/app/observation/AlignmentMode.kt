package app.observation

/** Alignment and goto status of the bound telescope, as ObservationViewModel posts it and the observation screen shows it. */
enum class AlignmentMode {
    aligning,
    alignmentFinished,
    alignmentRequired,
    gotoInProgress,
    gotoFinished,
    enhancedVisionON,
    waitingTime,
    waitingGeoloc,
    objectNotFound,
    scienceAcquisition,
}

/** ObservationViewModel's name for the same status. */
typealias AlignmentState = AlignmentMode
