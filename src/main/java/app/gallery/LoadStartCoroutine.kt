/*
 * Loads pictures when permitted, marks the search store busy, then fetches object names on
 * Dispatchers.IO, keeping the Job in searchJob.
 */
package app.gallery

import app.database.GalleryDataStore
import app.database.GallerySearchStore
import app.database.loadObjectNames
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun GalleryDataStore.loadStart(viewModel: GallerySearchStore) {
    viewModel.run {
        this@loadStart.loadPicturesIfPermitted()
        busy = true
        searchJob = scope.launch(Dispatchers.IO) {
            viewModel.loadObjectNames()
        }
    }
}
