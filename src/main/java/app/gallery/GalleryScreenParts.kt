/*
 * Builds the gallery screen's Compose pieces and one plain helper that opens the system settings.
 * None of the composables keeps state of its own; each reads and writes the SearchUiState and
 * GallerySearchStore flows, or calls the callbacks, that its caller passes in. The select button
 * writes true to loadingFlow. The close icon in selection mode and the Cancel button both write
 * false to it and empty resultFlow. The filter menu writes the chosen FilterType, or null for all,
 * to selectedFlow, and its open state is held by the caller through showMenu and onShowMenuChange.
 */
package app.gallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.astro.FilterType
import app.database.GallerySearchStore
import app.database.SearchUiState
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.media.PictureFileInfo
import app.media.PictureStore
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import gallery.ui.components.GallerySelectionToolbar
import ui.buttons.ButtonClose

// The pieces of UniGalleryScreen: its top bar, the bar's actions, the search field's parts and
// the selection bar.

@Composable
fun GallerySearchPlaceholder() {
    Text(
        text = stringResource(R.string.gallery_search_placeholder),
        style = UniTypography.textStyle(TextRole.BodyPrimary),
        color = AppColors.textSecondary,
    )
}

@Composable
fun GallerySearchIcon() {
    // A null contentDescription keeps accessibility services from announcing the icon.
    Icon(painterResource(R.drawable.gallery_search), contentDescription = null, tint = Color.White)
}

/** Empties the field; shown only while it holds text. */
@Composable
fun GallerySearchClearIcon(query: String, onQueryChange: (String) -> Unit) {
    // With an empty query nothing is emitted at all, not even a disabled button.
    if (query.isNotEmpty()) {
        // The field is emptied only through the caller's handler; this composable holds no copy of
        // the query.
        IconButton(onClick = { onQueryChange("") }) {
            Icon(painterResource(R.drawable.ic_close), contentDescription = null, tint = Color.White)
        }
    }
}

/** Leaves the search: empties the field, hides the keyboard and drops the focus. */
@Composable
fun GallerySearchCancelButton(
    height: Dp,
    onQueryChange: (String) -> Unit,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
) {
    // The query is emptied before the keyboard is hidden and the focus dropped; with a null
    // keyboardController only the other two steps run.
    TextButton(
        onClick = {
            onQueryChange("")
            keyboardController?.hide()
            focusManager.clearFocus()
        },
        modifier = Modifier.height(height),
    ) {
        Text(stringResource(R.string.cancel), style = UniTypography.textStyle(TextRole.BodyPrimary), color = Color.White)
    }
}

@Composable
fun GalleryTopBar(
    headlineText: String,
    navigationIcon: @Composable () -> Unit,
    actions: (@Composable () -> Unit)?,
) {
    // The title's weight(1f) takes all the width that the icon and the actions leave, so the
    // actions stay at the row's right edge even with a short title.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        navigationIcon()
        Text(
            text = headlineText,
            style = UniTypography.textStyle(TextRole.TitleH2),
            color = AppColors.textPrimary,
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
        )
        // A null actions slot draws nothing, and the title then stretches to the row's end
        // padding.
        actions?.invoke()
    }
}

/** Closes the screen, or in selection mode leaves that mode with nothing selected. */
@Composable
internal fun GalleryNavigationIcon(isSelectionMode: Boolean, uiState: SearchUiState, onClose: () -> Unit) {
    // In selection mode onClose is not called: the tap makes the same two writes as the Cancel
    // button in GalleryTopBarActions.
    ButtonClose(onClick = {
        if (isSelectionMode) {
            uiState.loadingFlow.value = false
            uiState.resultFlow.value = emptySet()
            AppLogger.debug("[GallerySelectionStore] Exited selection mode", LogCategory.AppGallery)
        } else {
            onClose()
        }
    })
}

/**
 * Outside selection mode, the filter button and its menu (all, then one entry per filter type);
 * in both modes, the button that enters or leaves selection mode.
 */
@Composable
internal fun GalleryTopBarActions(
    isSelectionMode: Boolean,
    uiState: SearchUiState,
    showMenu: Boolean,
    onShowMenuChange: (Boolean) -> Unit,
    filter: FilterType?,
    searchStore: GallerySearchStore,
    context: Context,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The filter menu exists only outside selection mode, while the select or Cancel button
        // below shows in both modes.
        if (!isSelectionMode) {
            Box {
                // The same callback opens the menu, and closes it on a second tap or on the menu's
                // dismiss request (a tap outside or back).
                IconButton(onClick = { onShowMenuChange(!showMenu) }) {
                    // The icon takes the accent tint while any filter is set, and white while all
                    // pictures show.
                    Icon(
                        painterResource(R.drawable.gallery_filter),
                        contentDescription = stringResource(R.string.gallery_filter_all),
                        tint = if (filter != null) AppColors.Accent else Color.White,
                    )
                }
                DropdownMenu(expanded = showMenu, onDismissRequest = { onShowMenuChange(false) }) {
                    // The All entry writes null to selectedFlow and is disabled while no filter is
                    // set.
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.gallery_filter_all)) },
                        onClick = {
                            searchStore.selectedFlow.value = null
                            onShowMenuChange(false)
                        },
                        enabled = filter != null,
                    )
                    // One entry per FilterType in searchStore.filter, in that collection's order.
                    for (type in searchStore.filter) {
                        // A filter without its string resource is titled by its own name.
                        val labelId = context.resources.getIdentifier(type.resourceName, "string", context.packageName)
                        // stringResource is called only with an id that was found, because
                        // getIdentifier returns 0 when no resource matches.
                        val label = if (labelId != 0) stringResource(labelId) else type.displayName()
                        // The entry of the active filter is disabled; picking any other one sets
                        // it, logs it and closes the menu.
                        DropdownMenuItem(
                            text = { Text(label) },
                            onClick = {
                                searchStore.selectedFlow.value = type
                                AppLogger.debug("[GallerySearchStore] Filter set: ${type.name}", LogCategory.AppGallery)
                                onShowMenuChange(false)
                            },
                            enabled = filter != type,
                        )
                    }
                }
            }
        }
        // The same button serves both modes. Outside selection it only writes true to loadingFlow;
        // inside, it first empties resultFlow and then writes false.
        TextButton(onClick = {
            if (isSelectionMode) uiState.resultFlow.value = emptySet()
            uiState.loadingFlow.value = !isSelectionMode
        }) {
            // The label follows the mode: Cancel in selection mode, select otherwise.
            Text(
                stringResource(if (isSelectionMode) R.string.cancel else R.string.gallery_select),
                style = UniTypography.textStyle(TextRole.BodyPrimary),
                color = Color.White,
            )
        }
    }
}

/** The bar of selection mode: shares or deletes the selected pictures, or clears the selection. */
@Composable
internal fun GallerySelectionBar(
    activity: Activity?,
    uiState: SearchUiState,
    pictures: List<PictureFileInfo>,
    selectedIds: Set<Long>,
) {
    // The count shown is selectedIds.size, and each callback reads the ids as they are at the time
    // of the tap.
    GallerySelectionToolbar(
        selectedCount = selectedIds.size,
        onShare = {
            val selected = pictures.filter { it.id in selectedIds }
            if (activity != null && selected.isNotEmpty()) {
                // Only the selected ids that appear in pictures are shared, and nothing happens
                // with no activity or no match. Each URI is the external images collection with
                // the MediaStore id appended, e.g. id 42 gives that collection's URI plus /42.
                val collection = MediaStore.Images.Media.getContentUri("external")
                val intent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                    putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(selected.map { Uri.withAppendedPath(collection, it.id.toString()) }))
                    type = "image/*"
                    // The read grant lets the receiving app open the content URIs that it is
                    // handed.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                // A null title leaves the chooser with its default title.
                activity.startActivity(Intent.createChooser(intent, null))
                AppLogger.info("[GallerySelectionStore] Shared ${selected.size} pictures", LogCategory.AppGallery)
            }
        },
        onDelete = {
            val ids = selectedIds.toList()
            if (activity != null && ids.isNotEmpty()) {
                // Deletion takes selectedIds directly, without filtering them through pictures,
                // and its callback is empty, so the selection is not cleared here.
                AppLogger.info("[GallerySelectionStore] Requesting delete for ${ids.size} pictures...", LogCategory.AppGallery)
                PictureStore.getInstance().deletePictures(activity, activity.contentResolver, ids) { }
            }
        },
        onClear = { uiState.resultFlow.value = emptySet() },
    )
}

/** Opens the app's page in the system settings, where the photo permission can be granted. */
fun openAppSettings(context: Context) {
    // The package: URI targets this app's details page, and FLAG_ACTIVITY_NEW_TASK lets a
    // non-Activity context start it.
    context.startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
