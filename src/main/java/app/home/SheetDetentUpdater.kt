/*
 * Reacts to device changes. When the device goes from absent to present, it waits half a second
 * and then raises a contextual article on the home sheet. It then records the current device in
 * both the last-seen state and the shared ref.
 */
package app.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.maps.util.ActivityBusyChecker
import app.tour2.ContextualArticleStore
import app.uni.models.ContextualArticle
import app.uni.models.HomeSheetKind
import device.UniDevice
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

class SheetDetentUpdater(
    private val store: ContextualArticleStore,
    private val deviceStateRef: Ref.ObjectRef<MutableState<UniDevice?>>,
    private val lastDevice: MutableState<UniDevice?>,
    private val device: State<UniDevice?>,
) {

    suspend fun update() {
        // Show the first contextual article once a device appears
        if (lastDevice.value == null && device.value != null) {
            val value = device.value
            // A ready device gets the Connected article; any other device gets the
            // first-connection article.
            val article = if (value != null && ActivityBusyChecker.isReady(value)) {
                ContextualArticle.Connected
            } else {
                ContextualArticle.FirstTelescopeConnection
            }
            delay(500L)
            store.handleTrigger(article, HomeSheetKind.Home)
        }
        // This is updated after the check, so the next call sees this device as the previous one
        // and does not trigger again.
        lastDevice.value = device.value
        deviceStateRef.element.value = device.value
    }
}
