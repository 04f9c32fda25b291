package app.observation

import kotlin.jvm.internal.N_2

/**
 * Refreshes the message before the new compass value from newValue.a is published.
 */
fun ApplyValueJob(viewModel: ObservationViewModel, newValue: N_2) {
    viewModel.refreshMessage()
    viewModel.compassState.value = newValue.a;
}
