/*
 * Starts the summary fetch and the media fetch concurrently in the given scope, then writes the
 * summary status first and the image list second.
 */
package galbetec.ui.components

import androidx.compose.runtime.MutableState
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.http.MediaItem
import app.logging.MapHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun loadPeakImages(
    scope: CoroutineScope,
    statusState: MutableState<WikipediaSummaryState>,
    dataState: MutableState<List<MediaItem>>,
    peakName: String
) {
    val detailsDeferred = scope.async {
        fetchPeakDetails(peakName)
    }
    val imagesDeferred = scope.async {
        fetchRelatedPeaks(peakName)
    }

    // Because the details are awaited first, the status changes before the image list even when
    // the images arrive sooner; a failed summary sets StatusMessage.
    val detailsResult = detailsDeferred.await()
    if (detailsResult.exceptionOrNull() == null) {
        statusState.value = LoadedSummary(detailsResult.getOrThrow())
    } else {
        statusState.value = StatusMessage
    }

    val imagesResult = imagesDeferred.await()
    // A failed media fetch is logged with its message and shows as an empty list, not as an error
    // state.
    if (imagesResult.exceptionOrNull() != null) {
        val th = imagesResult.exceptionOrNull()
        MapHelpers.logInfo(AppLogger, "📖 [Wikipedia] Failed to load images: ${th?.message}", LogCategory.FenneRexSdk)
        dataState.value = emptyList()
    } else {
        val imgs = imagesResult.getOrThrow()
        dataState.value = imgs
    }
}
