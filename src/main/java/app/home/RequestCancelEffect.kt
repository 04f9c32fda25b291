/*
 * Suspend callback that mirrors a Boolean state as a notification. When true, it shows the
 * connection-lost notification and keeps the returned UUID. When false, it dismisses the
 * notification under the stored UUID and clears that id.
 */
package app.home

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.fentavel.valrevik.R

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import app.notifications.StackedNotificationManager

class RequestCancelEffect(
    private val repository: StackedNotificationManager,
    private val context: Context,
    private val state: State<Boolean>,
    private val state1: MutableState<UUID?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val active = state.value
        if (active) {
            state1.value = repository.showNormal(context.getString(R.string.connection_lost))
        } else {
            // A null id means nothing is currently shown, so in that case the false branch only
            // resets the id.
            state1.value?.let { repository.dismiss(it) }
            state1.value = null
        }
    }
}
