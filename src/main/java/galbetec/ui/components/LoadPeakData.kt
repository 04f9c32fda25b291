/*
 * Resets the summary status to Initializing and the image list to empty, then runs both loads
 * inside coroutineScope, so it returns only after both fetches finish.
 */
package galbetec.ui.components

import androidx.compose.runtime.MutableState
import app.http.MediaItem
import kotlinx.coroutines.coroutineScope

suspend fun loadPeakData(
    statusState: MutableState<WikipediaSummaryState>,
    dataState: MutableState<List<MediaItem>>,
    peakName: String
) {
    statusState.value = Initializing
    dataState.value = emptyList()

    coroutineScope {
        loadPeakImages(this, statusState, dataState, peakName)
    }
}
