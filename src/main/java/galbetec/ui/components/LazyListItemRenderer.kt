/*
 * Draws one row of a lazy list, chosen by kind. Kind 0 shows the media item at index as a gallery
 * image, and a click hands that index to the captured Int state. Any other kind shows the network
 * at index as a clickable, animated row that is bound to the captured view model. Both items and
 * captured must hold the types that the chosen kind casts to.
 */
package galbetec.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.bluetooth.NetworkConfig
import app.bluetooth.WifiViewModel
import app.bluetooth.password.BluetoothListItem
import app.compose.lambda.ZeroArgLambda
import app.http.MediaItem
import app.ui.compose2.IntSetterAction

class LazyListItemRenderer(
    private val items: List<Any>,
    private val captured: Any,
    private val kind: Int
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                val item = items[index] as MediaItem
                WikipediaGalleryImage(item = item, onClick = IntSetterAction(index, captured as MutableState<Int>))
            }
            else -> {
                val network = items[index] as NetworkConfig
                val vm = captured as WifiViewModel
                val onClicked = ZeroArgLambda(6, vm, network)
                // Client networks are labelled by name and the others by essid; with(scope) is
                // needed because animateItem is available only inside LazyItemScope.
                BluetoothListItem(
                    modifier = with(scope) { Modifier.clickable(onClick = onClicked).animateItem() },
                    ssid = if (network.isClient) network.name else network.essid,
                    isSecured = network.secured
                )
            }
        }
    }
}
