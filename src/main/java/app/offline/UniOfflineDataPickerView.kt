/*
 * Renders a full-screen picker in which the user chooses map areas for offline data on a Google
 * map. The screen reads everything from one remembered UniOfflineDataManager: taps on the map
 * replace the selection square, and each time the camera settles it sends the visible bounds to
 * the manager. The manager's state flow drives the overlays, the status panel, the size summary
 * and the button. Apply progress is read from a stored percentage in app preferences rather than
 * from that state. When the screen leaves composition, any running download is cancelled.
 */
package app.offline

import android.text.format.Formatter
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.data.geo.UniLocation
import app.rentaria.ModuleContainer
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState
import ui.buttons.ButtonClose
import ui.components.AlertSeverity

// ─── Legend chip row ──────────────────────────────────────────────────────────

@Composable
fun LegendRow(color: Color, label: String) {
    // Draws a 12dp filled circle in the given colour beside a white caption, so each legend entry
    // matches the fill colour of one map overlay kind.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Box(
            Modifier.size(12.dp).clip(CircleShape).background(color)
        )
        Text(
            text  = label,
            color = Color.White,
            style = UniTypography.textStyle(TextRole.BodyCaption),
        )
    }
}

// ─── Row showing a labelled size value ───────────────────────────────────────

@Composable
fun SizeRow(label: String, value: String, valueColor: Color) {
    // SpaceBetween pushes the label to the start and the value to the end. The 24dp spacer between
    // them keeps them at least that far apart when the panel wraps its content.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = AppColors.textSecondary, style = UniTypography.textStyle(TextRole.BodySecondary))
        Spacer(Modifier.width(24.dp))
        Text(value, color = valueColor, style = UniTypography.textStyle(TextRole.BodySecondary))
    }
}

// ─── Main view ────────────────────────────────────────────────────────────────

@Composable
fun UniOfflineDataPickerView(
    location: UniLocation?,
    pfModuleContainer: ModuleContainer,
    onDone: () -> Unit,
) {
    // A remember with no keys keeps the first manager for as long as this composable stays in
    // composition, even if a different pfModuleContainer is passed later.
    val manager = remember { UniOfflineDataManager(pfModuleContainer) }
    val state by manager.state.collectAsState()
    val context = LocalContext.current

    // The key Unit means this runs once, so the cancel happens only when the screen leaves
    // composition and not on each recomposition.
    DisposableEffect(Unit) { onDispose { manager.cancelDownload() } }
    // Starts once in a coroutine tied to the composition, so the polling work is cancelled when
    // the screen is removed.
    LaunchedEffect(Unit) { manager.startOfflineYoursPolling() }


    // Holds apply progress as a fraction from 0 to 1. The value is never reset, so a second apply
    // shows the last fraction until the first new value arrives.
    val mapProgress = remember { mutableFloatStateOf(0f) }
    // Keyed on isApplying, so a change to false cancels the collector. A stored value of 45
    // becomes 0.45 here and is shown as "45%".
    LaunchedEffect(state.isApplying) {
        if (!state.isApplying) return@LaunchedEffect
        pfModuleContainer.pf().getAppPreferences().observeRawInt(OfflineTaskStore.K_TASK_PROGRESS).collect { i ->
            mapProgress.floatValue = i.toFloat() / 100f
        }
    }

    // Both the map overlays and the legend use these colours, so each swatch matches its overlay.
    // They are the alert severity colours at 60% alpha, so the map stays visible underneath.
    val selectedColor = AlertSeverity.Normal.color().copy(alpha = 0.6f)
    val browseColor = AlertSeverity.Valid.color().copy(alpha = 0.6f)
    val conflictColor = AlertSeverity.Error.color().copy(alpha = 0.6f)
    val boundsOutlineColor = Color(0xFF8E8E93)
    // The lambda runs only when the state is first created. It centres on the given location at
    // zoom 7; with a null location the library's default camera is kept.
    val cameraPositionState = rememberCameraPositionState {
        if (location != null) {
            position = CameraPosition.fromLatLngZoom(LatLng(location.lat, location.lng), 7f)
        }
    }

    // snapshotFlow emits the current isMoving value first and then each change. Bounds are sent
    // only when the value is false, that is, after a pan or zoom settles. Those bounds can be null
    // if the projection is not ready yet.
    LaunchedEffect(cameraPositionState) {
        snapshotFlow { cameraPositionState.isMoving }
            .collect { moving -> if (!moving) manager.updateVisibleBounds(cameraPositionState.projection?.visibleRegion?.latLngBounds) }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header row is 56dp tall and holds a close button that calls onDone and a centred
        // title.
        Box(
            modifier = Modifier.fillMaxWidth().height(56.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            ButtonClose(onDone, modifier = Modifier.align(Alignment.CenterStart).padding(start = 12.dp))
            Text(stringResource(R.string.feat_offline_screen_title), modifier = Modifier.align(Alignment.Center), color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.TitleH3))
        }
        // weight(1f) gives the map all the height the header does not use. The overlay panels
        // below are stacked on top of it inside the same Box.
        Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Taps are ignored while an apply is running, so the selection cannot change in the
            // middle of an apply. onMapLoaded sends the first bounds only when they are non-null.
            GoogleMap(
                modifier = Modifier.fillMaxSize(),
                cameraPositionState = cameraPositionState,
                uiSettings = MapUiSettings(myLocationButtonEnabled = false, zoomControlsEnabled = false),
                onMapClick = { target -> if (!state.isApplying) manager.replaceSelectionSquare(target) },
                onMapLoaded = { cameraPositionState.projection?.visibleRegion?.latLngBounds?.let(manager::updateVisibleBounds) },
            ) {
                // Overlays are drawn as map content from the same state object. The conflict
                // colour is passed under the parameter name weakColor.
                UniOfflineDataManagerView(
                    manager = manager,
                    selectedColor = selectedColor,
                    browseColor = browseColor,
                    weakColor = conflictColor,
                    boundsOutlineColor = boundsOutlineColor,
                    state = state,
                )
            }

            Column(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The spinner appears during both phases, but only applying adds a percentage to
                // the text.
                val isBusy = state.isApplying || state.isDownloading
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .glassPanel(8.dp, backgroundColor = AppColors.surface.copy(alpha = 0.92f))
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        if (isBusy) {
                            CircularProgressIndicator(modifier = Modifier.size(14.dp), color = AppColors.textPrimary, strokeWidth = 2.dp)
                        }
                        // Applying takes priority over downloading, which takes priority over the
                        // select-area prompt. A fraction of 0.45 gives pct 45 and the suffix "
                        // 45%". At 0 the suffix is left out, so only the plain label shows.
                        val statusText = when {
                            state.isApplying -> {
                                val pct = (mapProgress.floatValue * 100).toInt()
                                stringResource(R.string.feat_offline_status_applying) +
                                    if (pct > 0) " $pct%" else ""
                            }
                            state.isDownloading -> stringResource(R.string.feat_offline_status_downloading)
                            else -> stringResource(R.string.feat_offline_status_select_area)
                        }
                        Text(
                            text      = statusText,
                            color     = AppColors.textPrimary,
                            style     = UniTypography.textStyle(TextRole.BodySecondary),
                            textAlign = TextAlign.Center,
                        )
                    }
                }

                // The legend sits on a dark translucent panel because LegendRow text is always
                // white.
                Column(
                    modifier = Modifier
                        .glassPanel(8.dp, backgroundColor = Color.Black.copy(alpha = 0.7f))
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    LegendRow(selectedColor, stringResource(R.string.feat_offline_selected_areas_help))
                    LegendRow(browseColor, stringResource(R.string.feat_offline_browse_areas_help))
                    LegendRow(conflictColor, stringResource(R.string.feat_offline_conflict_areas_help))
                }
            }

            // The bottom column is pinned to the bottom of the map and holds the size summary and,
            // in some states, an action button.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Column(
                    modifier = Modifier
                        .glassPanel(12.dp, backgroundColor = AppColors.surface.copy(alpha = 0.92f))
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Each row appears only for a positive amount. The download row uses a "+"
                    // prefix and the delete row uses a true minus sign, U+2212.
                    // Formatter.formatFileSize renders the numbers in localized units.
                    if (state.bytesToDownload > 0) SizeRow(stringResource(R.string.feat_offline_toast_to_download), "+" + Formatter.formatFileSize(context, state.bytesToDownload), AlertSeverity.Valid.color())
                    if (state.bytesToDelete > 0) SizeRow(stringResource(R.string.feat_offline_toast_to_delete), "\u2212" + Formatter.formatFileSize(context, state.bytesToDelete), AlertSeverity.Error.color())
                    val isOverLimit = state.isOverLimit
                    val labelRes = if (isOverLimit) R.string.feat_offline_total_selected_too_large else R.string.feat_offline_total_selected_size
                    // The projected total is current + to download − to delete, clamped at zero.
                    // For example, 300 MB + 50 MB − 100 MB shows 250 MB. The label switches to the
                    // too-large text when isOverLimit is true.
                    val projectedBytes = (state.currentBytes + state.bytesToDownload - state.bytesToDelete).coerceAtLeast(0L)
                    SizeRow(stringResource(labelRes), Formatter.formatFileSize(context, projectedBytes), AppColors.textPrimary)
                }

                // The button exists only while isOverLimit is true and is disabled during an
                // apply. A click calls startDownload. While downloading, its label is replaced by
                // a spinner.
                if (state.isOverLimit) {
                    Button(
                        onClick = { manager.startDownload() },
                        modifier = Modifier.fillMaxWidth().height(50.dp),
                        shape = RoundedCornerShape(12.dp),
                        enabled = !state.isApplying,
                        colors = ButtonDefaults.buttonColors(containerColor = AlertSeverity.Normal.color()),
                    ) {
                        if (state.isDownloading) {
                            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = AppColors.textPrimary, strokeWidth = 2.dp)
                        } else {
                            Text(stringResource(R.string.feat_offline_selection_too_large), color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.ActionMedium))
                        }
                    }
                }
            }
        }
    }
}
