/*
 * A callable that copies either the right ascension or the declination from the view model's
 * distance data to the clipboard, logs an analytics event and shows a matching snackbar.
 */
package app.catalog.ui2

import android.content.ClipData
import androidx.compose.material.SnackbarHostState
import app.discovery.AnalyticsTracker
import app.objectinfo.ObjectDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ClipboardCopyAction(
    private val viewModel: ObjectDetailViewModel,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // kind 0 selects right ascension; every other value, not only 1, falls through to
        // declination.
        when (kind) {
            0 -> {
                // If clipboardManager is null, nothing is copied, yet the event is still logged
                // and the snackbar still shown.
                viewModel.clipboardManager?.setPrimaryClip(ClipData.newPlainText("ra", viewModel.distanceData.value?.ra))
                AnalyticsTracker.logEvent(AnalyticsTracker.instanceProvider.get(), "object_copied_ra")
                scope.launch {
                    ShowRaCopiedSnackbar(snackbarHostState)
                }
            }
            else -> {
                viewModel.clipboardManager?.setPrimaryClip(ClipData.newPlainText("dec", viewModel.distanceData.value?.dec))
                AnalyticsTracker.logEvent(AnalyticsTracker.instanceProvider.get(), "object_copied_dec")
                scope.launch {
                    ShowDecCopiedSnackbar(snackbarHostState)
                }
            }
        }
    }
}
