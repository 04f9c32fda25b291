/*
 * Unguarded form of autoCheckCalibrationOnPage: derives the context key, then stores the result of
 * anyGoodShot, run on the IO dispatcher, in supportState.
 */
package app.outcome

import android.content.Context
import androidx.compose.runtime.MutableState
import app.support.contextKey
import calibration.anyGoodShot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkCalibrationSupport(context: Context, supportState: MutableState<Boolean?>) {
    val key = contextKey(context)
    supportState.value = withContext(Dispatchers.IO) {
        anyGoodShot(key)
    }
}
