package app.science.mission

/**
 * Shows a mission that MissionStateSync took over from the telescope: the step and the status it
 * set on the fields reach the screen's states.
 */
@Suppress("FunctionName")
fun ActivityLifecycleListener(viewModel: ScienceMissionViewModel) {
    viewModel.stepState.value = viewModel.missionStep
    viewModel.statusState.value = viewModel.status
}
