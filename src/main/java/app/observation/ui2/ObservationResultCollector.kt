/*
 * Moves a pending NotKeptState into shared state, raises the page flag and starts a job that
 * clears it after seven seconds; a null result or payload changes nothing.
 */
package app.observation.ui2

import app.observation.NotKeptState
import app.onboarding2.OneShot

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ObservationResultCollector(

    val result: State<OneShot<NotKeptState>?>,
    val scope: CoroutineScope,
    val notKept: MutableState<NotKeptState?>,
    val errHandler: MutableState<Job?>,
    val pageState: MutableState<Boolean>

) {

    fun collect() {
        // retrieve not kept data
        val selectResult = result.value?.consume()
        if (selectResult != null) {
            notKept.value = selectResult
            // Cancelling the old timer first lets a new result restart the full seven-second
            // window.
            errHandler.value?.cancel()
            pageState.value = true
            errHandler.value = scope.launch(Dispatchers.Default) {
                DelayedLaunchEffect(pageState).invoke(this)
            }
        }
    }

}
