/*
 * Runs the support lookup only while the pager shows targetPage, supportState is false (not null
 * or true) and promptShown is still unset.
 */
package app.outcome

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import app.support.contextKey
import calibration.anyGoodShot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun autoCheckCalibrationOnPage(
    pagerState: PagerState,
    targetPage: Int,
    context: Context,
    supportState: MutableState<Boolean?>,
    promptShown: MutableState<Boolean>,
) {
    if (pagerState.currentPage != targetPage) return
    if (supportState.value != false) return
    if (promptShown.value) return

    // Set before suspending, so a repeat call during the IO wait returns early.
    promptShown.value = true

    val key = contextKey(context)
    supportState.value = withContext(Dispatchers.IO) {
        anyGoodShot(key)
    }
}
