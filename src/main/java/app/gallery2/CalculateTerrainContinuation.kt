/*
 * Stores a media id on the gallery view model and, only if the app holds the media location
 * permission, starts further work for that view model on the default dispatcher.
 */
package app.gallery2

import android.app.Application
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.gallery3.GalleryImageInfoViewModel
import app.gallery3.SelectionObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CalculateTerrainContinuation(
    val mediaId: Long,
    val viewModel: GalleryImageInfoViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Set before the permission check, so the id is stored even when no background work
        // starts.
        viewModel.mediaId = mediaId

        val application = viewModel.getApplication<Application>()

        // Only continue in the background once media location access is granted
        if (ContextCompat.checkSelfPermission(application, "android.permission.ACCESS_MEDIA_LOCATION") == 0) {
            // Runs in the view model's own scope, so the work is cancelled when the view model is
            // cleared.
            viewModel.viewModelScope.launch(Dispatchers.Default, block = SelectionObserver(viewModel))
        }
    }
}
