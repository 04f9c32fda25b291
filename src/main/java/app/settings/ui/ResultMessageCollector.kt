/*
 * Takes the pending one-shot result message, if it has not been consumed yet, shows its resolved
 * string through onMessage, and also calls onOk when the message is ResultMessage.Ok.
 */
package app.settings.ui

import androidx.compose.runtime.State
import app.valrevik.ResultMessage
import mivelor.AppContext
import app.onboarding2.OneShot

suspend fun ResultMessageCollector(
    messageState: State<OneShot<ResultMessage>?>,
    onMessage: (String) -> Unit,
    onOk: () -> Unit
) {
    messageState.value?.let { live ->
        live.consume()?.let { event ->
            val text = AppContext.get().getString(event.id)
            onMessage(text)
            if (event == ResultMessage.Ok) {
                onOk()
            }
        }
    }
}
