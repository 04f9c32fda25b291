package app.science.mission

/**
 * The steps of a science mission, in the order the user goes through them: point the telescope,
 * enter the acquisition parameters, record, take the dark frame, done.
 */
enum class MissionState {
    GotoManual,
    ParametersManual,
    StartMission,
    TakeDarkFrame,
    MissionFinished,
}
