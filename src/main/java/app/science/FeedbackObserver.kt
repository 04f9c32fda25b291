/*
 * Routes LiveData changes by an integer kind: feedback events taken from a OneShot drive
 * UniScienceStore's success and failure windows, while the other kinds hand the value to a
 * function or write it into a MutableState. A success event cancels both feedback jobs, raises
 * flagC and starts successFeedbackCoroutine in stateJob. A failure event does the mirror with
 * flagD and chronoJob. Each feedback coroutine later lowers its own flag and calls advanceStage,
 * so the two jobs share the store's scope and flags.
 */
package app.science

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Observer
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.onboarding2.OneShot
import app.science.mission.FeedbackType
import kotlinx.coroutines.launch

// Shared observer: kind 0 handles UniScienceStore feedback events, kind 1 forwards the value to a function,
// any other kind writes the value into a MutableState.
class FeedbackObserver(
    val target: Any,
    val kind: Int,
) : Observer<Any?> {
    /**
     * Each cast throws ClassCastException when target does not match kind, for example kind 0 with
     * a target that is not a UniScienceStore.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            KIND_FEEDBACK -> {
                // When consume yields null, nothing in the store changes.
                val feedback = OneShot.consume(value as OneShot<*>) as FeedbackType? ?: return
                val store = target as UniScienceStore
                // ordinal 2: goto succeeded, ordinal 3: goto failed, anything else shows an alert
                when (feedback.ordinal) {
                    2 -> {
                        MapHelpers.log(
                            AppLogger,
                            "[UniScienceStore] [TEL-332] GotoSucceeded — starting success feedback",
                            LogCategory.AppScience,
                        )
                        // Cancelling the pending failure job before clearing flagD stops
                        // failureFeedbackCoroutine from also advancing the stage, or lowering its
                        // flag, after this success takes over.
                        store.chronoJob?.cancel()
                        store.flagD.value = false
                        store.stateJob?.cancel()
                        store.flagC.value = true
                        // Keeping the job in stateJob lets a later success or failure event cancel
                        // it before its 1.5-second delay ends.
                        store.stateJob = store.scope.launch { successFeedbackCoroutine(store) }
                    }

                    3 -> {
                        MapHelpers.log(
                            AppLogger,
                            "[UniScienceStore] [TEL-332] GotoFailed — starting failure feedback",
                            LogCategory.AppScience,
                        )
                        // Same order as the success branch with the roles swapped, so only this
                        // failure window ends in advanceStage.
                        store.stateJob?.cancel()
                        store.flagC.value = false
                        store.chronoJob?.cancel()
                        store.flagD.value = true
                        store.chronoJob = store.scope.launch { failureFeedbackCoroutine(store) }
                    }

                    else -> {
                        MapHelpers.log(
                            AppLogger,
                            "[UniScienceStore] feedback event: $feedback — showing alert",
                            LogCategory.AppScience,
                        )
                        // Neither job is cancelled here, so a feedback window already running
                        // still completes alongside the alert.
                        store.errorText.value = feedback.label
                        store.endFlagC.value = true
                    }
                }
            }

            // forward payload
            KIND_FORWARDER -> (target as (Any?) -> Any?).invoke(value)

            else -> (target as MutableState<Any?>).value = value
        }
    }

    companion object {
        const val KIND_FEEDBACK = 0
        const val KIND_FORWARDER = 1
    }
}
