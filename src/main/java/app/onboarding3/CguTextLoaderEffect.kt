/*
 * Loads the CGU text on the IO dispatcher, then writes the returned string into the given Compose
 * state.
 */
package app.onboarding3

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CguTextLoaderEffect(
    ctx: Context,
    cguTextState: MutableState<String>
) {
    withContext(Dispatchers.IO) {
        LoadCguText(ctx)
    }.let { text -> cguTextState.value = text }
}
