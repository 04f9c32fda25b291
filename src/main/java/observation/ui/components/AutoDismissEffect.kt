/*
 * Waits six seconds for LongOption or the custom seconds times 1000 ms otherwise, then calls
 * onFinished, unless autoDismiss is false or timing null.
 */
package observation.ui.components

import kotlinx.coroutines.delay

suspend fun AutoDismissEffect(
    autoDismiss: Boolean,
    timing: AutoDismissTiming?,
    onFinished: (() -> Unit)?
)
{
    if (!autoDismiss) return
    val seconds = timing ?: return
    delay(
        when (seconds) {
            is LongOption -> 6000L
            is CustomDuration -> (seconds.seconds * 1000).toLong()
        }
    )
    onFinished?.invoke()
}
