package app.observation

import kotlin.jvm.internal.Ref

/**
 * Refreshes the message before the new compass value from newValue.element is published.
 */
fun ApplyValueJob(viewModel: ObservationViewModel, newValue: Ref.ObjectRef<List<Any>>) {
    viewModel.refreshMessage()
    viewModel.compassState.value = newValue.element;
}
