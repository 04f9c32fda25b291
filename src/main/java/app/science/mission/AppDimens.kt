package app.science.mission

/** Shows the status that MissionStateSync set when the telescope left the science mode. */
@Suppress("FunctionName")
fun AppDimens(viewModel: ScienceMissionViewModel) {
    viewModel.statusState.value = viewModel.status
}
