/*
 * A one-argument callback for query text changes that calls launchObserveReset with its scope and
 * both state holders.
 */
package app.ui.compose5

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class QueryChangeHandler(
    private val scope: CoroutineScope,
    private val queryState: MutableState<String>,
    private val resultState: MutableState<SearchSession?>,
    private val mode: Int
) : (String) -> Unit {
    /**
     * Mode 0 and any other mode make the identical call, so mode does not change the outcome.
     */
    override operator fun invoke(text: String) {
        when (mode) {
            0 -> {
                launchObserveReset(
                    scope = scope,
                    queryState = queryState,
                    resultState = resultState
                )
            }
            else -> {
                launchObserveReset(
                    scope = scope,
                    queryState = queryState,
                    resultState = resultState
                )
            }
        }
    }
}
