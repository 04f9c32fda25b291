/*
 * Looks up an address for a point and writes it, or formatted coordinates, into Compose state,
 * then clears the loading flag.
 */
package app.ui.location

import android.content.Context
import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ResolveAddressJob(
    private val location: LatLng,
    private val context: Context,
    private val addressText: MutableState<String>,
    private val isLoading: MutableState<Boolean>
) {
    suspend fun resolve() {
        // The lookup runs on Dispatchers.IO, off the calling thread.
        val address = withContext(Dispatchers.IO) {
            ReverseGeocodeTask(context, location, null).invokeSuspend(Unit) as String?
        }

        // Fall back to raw coordinates when no address could be resolved
        addressText.value = address
            ?: "%.4f, %.4f".format(location.latitude, location.longitude)

        // Cleared only after the text is set; if the lookup throws, this line is never reached and
        // isLoading stays true.
        isLoading.value = false
    }
}
