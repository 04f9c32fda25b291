/*
 * Shows a user profile photo grid driven by UserProfileGalleryViewModel. UserProfileGalleryView
 * reads the photo list and the selecting, loading and pending flags from the view model, asks for
 * image read access on first composition, and turns taps into view model calls or preview opens.
 * It passes plain values down through UserProfileGalleryPreviewable to GalleryGridContent.
 * PhotoCell draws one square thumbnail whose inset is animated by selection, plus a checkbox shown
 * only in selection mode.
 */
package app.gallery2

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.flow.transform.rememberPainter
import app.gallery3.UserProfileGalleryViewModel
import app.ui.modifiers.rounded
import app.ui.scaffold.ConfigurationReader
import app.ui.scaffold.setTestTag
import app.ui.theme.localColorScheme
import app.widgets.UniCheckbox
import app.widgets.errorPage

@Composable
fun ErrorLayout(){
    errorPage(
        errorImage = R.drawable.bg_error_01,
        emptyImage = R.drawable.bg_empty_01,
        title = stringResource(R.string.error_no_album_permission_title),
        action = stringResource(R.string.error_no_album_permission_action)
    )
}

@Composable
fun PhotoCell(
    uri: Uri,
    visible: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    enabled: Boolean,
    testTag: String,
) {
    // Targets 1 only when the photo is selected and the cell is in selection mode, so leaving
    // selection mode animates even selected photos back to 0.
    val selectOffset1 by animateFloatAsState(
        targetValue = if (selected && visible) 1.toFloat() else 0.toFloat(),
        label = "gallery_item_offset"
    )
    // The single enabled flag turns off both tap and long press together.
    val modifier = Modifier.padding(4.dp).combinedClickable(enabled = enabled,onLongClick = onLongClick, onClick = onClick
    )
    setTestTag(modifier,testTag)
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Box(
            modifier = Modifier.aspectRatio(1f).rounded(8).background(
                localColorScheme.current.cellBackground()
            ), contentAlignment = Alignment.TopStart
        ) {
            // Padding and corner radius both follow the animated fraction: at 0 there is no inset
            // and the radius is 8 dp, at 1 the inset is 10 dp and the radius is 4 dp, and at 0.5
            // it is 5 dp and 6 dp.
            Image(
                painter = rememberPainter(uri, contentScale = ContentScale.Crop),
                contentDescription = "gallery image",
                modifier = Modifier.padding((selectOffset1) * (5 * 2).dp)
                    .clip(RoundedCornerShape((4 + (1 - selectOffset1) * 4).dp)),
                contentScale = ContentScale.Crop
            )
        }
        if (visible) {
            // The checkbox's change handler calls the cell's onClick, so checking the box goes
            // through the same selection toggle as tapping the image.
            UniCheckbox(
                Modifier.align(Alignment.BottomStart).testTag("gallery_checkbox_$testTag"),
                selected,
                { onClick() }
            )
        }
    }
}

/**
 * Takes only plain values and callbacks, not the view model, so it can be composed without one.
 */
@Composable
fun UserProfileGalleryPreviewable(
    contentPadding: PaddingValues,
    items: List<UserProfileGalleryViewModel.PhotoBundle>,
    gridState: LazyGridState,
    selecting: Boolean,
    onItemClick: (UserProfileGalleryViewModel.PhotoBundle) -> Unit,
    onItemLongClick: (UserProfileGalleryViewModel.PhotoBundle) -> Unit,
    loadingState: Boolean,
    pendingState: Boolean
) {
    ConfigurationReader {
        GalleryGridContent(
            items, gridState, contentPadding, selecting, onItemClick, onItemLongClick,loadingState,pendingState
        )
    }
}

@Composable
fun UserProfileGalleryView(modifier: Modifier = Modifier, contentPadding: PaddingValues, viewModel : UserProfileGalleryViewModel,
                           openImagePreview: (UserProfileGalleryViewModel.PhotoBundle) -> Unit ,listState: LazyGridState, ) {
    // Yields an empty list until the LiveData emits its first value.
    val photos = viewModel.photosLiveData.observeAsState(emptyList())
    val selecting = viewModel.selecting

    // 处理返回键
    BackHandler(enabled = selecting.value) {
        // Back is intercepted only while selecting; otherwise it reaches the normal back handling.
        viewModel.setSelecting(false)
    }
    val openLauncherCallback: () -> Unit = remember {
        {
        }
    }
    val openLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(), onResult = {
            openLauncherCallback()
        })
    val context = LocalContext.current
    // Ask for photo access once when it has not been granted yet
    LaunchedEffect(null) {
        // Android 13 and above grant photo access through READ_MEDIA_IMAGES; older versions use
        // the storage read permission.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            openLauncher.launch(permission)
        }
    }
    // The selecting state is read when the tap happens, so the mode at that moment decides between
    // toggling the photo and opening its preview.
    val onItemClickAction = { photo: UserProfileGalleryViewModel.PhotoBundle ->
        if (selecting.value) {
            viewModel.toggleSelection(photo)
        } else {
            openImagePreview(photo)
        }
    }
    // The pressed photo is ignored: a long press only switches selection mode on and does not
    // select that photo.
    val onItemLongClickAction = { _: UserProfileGalleryViewModel.PhotoBundle ->
        viewModel.setSelecting(true)
    }
    // The state values are read here, so a change in any of them recomposes the grid with fresh
    // arguments.
    UserProfileGalleryPreviewable(
        contentPadding = contentPadding,
        items = photos.value,
        gridState = listState,
        selecting = selecting.value,
        onItemClick = onItemClickAction,
        onItemLongClick = onItemLongClickAction,
        loadingState = viewModel.loadingState.value,
        pendingState = viewModel.pendingState.value
    )
}
