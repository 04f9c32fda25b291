/*
 * Builds a full-screen image preview screen in Compose. A screen bound to the view model reads the
 * image list, page index, object info and image id, and passes them as plain values to a stateless
 * layout. That layout shows a horizontal pager of images. On top of the pager sit a back toolbar
 * at the top and, at the bottom, an optional object snack bar above a row of action buttons. Page
 * swipes go back to the view model through onPageChanged, and the pin action goes to
 * toggleCosmicCardPin. The info action sets a local flag that slides in an info view, which the
 * system back button can also close.
 */
package app.gallery2

import A9.TabItem
import A9.UniButtons
import A9.UniTabButton
import O1.ConfigurationReader
import O1.getObjectIconRes
import O1.uiTestTag
import Q4.GalleryObjectInfo
import Q4.PhotoViewerViewModel
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.preference.PreferenceManager
import com.fentavel.valrevik.R
import com.fentavel.valrevik.picture.PictureFileInfo
import mivelor.AppContext
import app.bodies.query.ObjectType
import kotlinx.coroutines.launch
import app.ui.theme.UniTheme
import app.ui.theme.AppTypography

/**
 * Lays out the actions in a fixed order: delete, the optional pin, info, then share. Each action
 * has weight 1f, so three or four buttons split the row width equally.
 */
@Composable
fun CollapsableActionLayout(
    modifier: Modifier,
    isPinned: Boolean,
    isEnabled: Boolean,
    isActivated: Boolean,
    onInfoClick: () -> Unit,
    onPaniniClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onShareClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .background(UniTheme.localColorScheme.current.panelBackground(), RoundedCornerShape(8.dp))
            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        ImagePreviewAction(
            modifier = Modifier.weight(1f).uiTestTag(tag = "gallery_img_delete_button"),
            label = AppContext.get().getString(R.string.action_delete),
            iconRes = R.drawable.baseline_delete_24,
            onClick = onDeleteClick
        )
        // The pin action is shown only when the default shared preferences hold "USE_PANINI" as
        // true, and a missing key counts as false. The preference is read on each recomposition
        // and is not observed, so a change appears only when this row next recomposes.
        if (PreferenceManager.getDefaultSharedPreferences(AppContext.get())
                .getBoolean("USE_PANINI", false)
        ) {
            val modifierPin = Modifier.weight(1f).uiTestTag(tag = "gallery_img_cccpin_button")
            val caption = AppContext.get().getString(R.string.cccpin_type_image)
            ImagePreviewAction(
                modifier = modifierPin,
                label = caption,
                iconRes = when {
                    // The add icon is used only when the image is neither pinned nor pinnable.
                    // Every other combination shows the minus icon. For example, isPinned=false
                    // with isEnabled=true gives minus.
                    !isPinned && !isEnabled ->
                        R.drawable.cosmic_card_add
                    else ->
                        R.drawable.cosmic_card_minus
                },
                selected = isEnabled,
                enabled = isActivated,
                onClick = onPaniniClick
            )
        }
        val modifierInfo = Modifier.weight(1f).uiTestTag(tag = "gallery_img_info_button")
        val caption = AppContext.get().getString(R.string.action_info)
        ImagePreviewAction(
            modifier = modifierInfo,
            label = caption,
            iconRes = R.drawable.baseline_info_24,
            onClick = onInfoClick
        )
        val modifierShare = Modifier.weight(1f).uiTestTag(tag = "gallery_img_share_button")
        val shareCaption = AppContext.get().getString(R.string.action_share)
        ImagePreviewAction(
            modifier = modifierShare,
            label = shareCaption,
            iconRes = R.drawable.baseline_share_24_2,
            onClick = onShareClick,
        )
    }
}

/**
 * Draws one action in an 80dp-high box, with the tab button at top center and its label at bottom
 * center. Width comes from the caller's modifier.
 */
@Composable
fun ImagePreviewAction(
    modifier: Modifier,
    label: String,
    iconRes: Int,
    selected: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier.height(80.dp),
        contentAlignment = Alignment.TopStart
    ) {
        UniTabButton(
            modifier = Modifier.align(Alignment.TopCenter),
            onClick = onClick,
            tab = when {
                // A disabled state wins over selected. Enabled and selected gives activated,
                // enabled alone gives enabled, and not enabled gives disabled whatever selected
                // is.
                enabled ->
                    when {
                        selected -> TabItem.activated
                        else -> TabItem.enabled
                    }
                else -> TabItem.disabled
            },
            iconRes = iconRes
        )
        Text(
            modifier = Modifier.align(Alignment.BottomCenter),
            text = label,
            color = UniTheme.localColorScheme.current.textPrimary(),
            style = AppTypography.label
        )
    }
}

/**
 * Shows a rounded bar with an object icon, a caption, the object's name and a trailing icon. The
 * whole row is clickable and calls onClick.
 */
@Composable
fun ObjectPresentationSnackBar(
    modifier: Modifier,
    objectId: Long,
    type: ObjectType,
    objectName: String,
    onClick: () -> Unit,
) {

    Row(
        modifier = modifier
            .padding(vertical = 4.dp, horizontal = 8.dp)
            .background(UniTheme.localColorScheme.current.snackBarBackground(), RoundedCornerShape(12.dp))
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {

        val coroutineScope = rememberCoroutineScope()
        val initialized = remember { mutableStateOf<Boolean?>(null) }
        LaunchedEffect(objectId) {
            coroutineScope.launch {
                initialized.value = true
            }
        }

        // The icon resource comes from getObjectIconRes using both objectId and type. It is drawn
        // as a 56dp square, cropped to fill and clipped to the same 12dp corners as the bar.
        Image(
            modifier = Modifier.size(56.dp).aspectRatio(1f).clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop,
            painter = painterResource(id = getObjectIconRes(objectId, type)),
            contentDescription = "",
        )

        Spacer(modifier = Modifier.width(8.dp))

        // This column takes weight 1f, so a long name uses the space between the icon and the
        // trailing icon instead of pushing the trailing icon off the row.
        Column(
            modifier = Modifier
                .weight(1.0f)
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.target),
                color = UniTheme.localColorScheme.current.textSecondary(),
                style = AppTypography.label
            )
            Text(
                text = objectName,
                color = UniTheme.localColorScheme.current.textPrimary(),
                style = AppTypography.title
            )
        }

        Spacer(modifier = Modifier.width(8.dp))

        Icon(painter = painterResource(id = R.drawable.slide_icon), contentDescription = "", tint = UniTheme.localColorScheme.current.textPrimary())

        Spacer(modifier = Modifier.width(8.dp))
    }
}

/**
 * Puts a back button at the start of the toolbar. The weighted empty Text after it fills the
 * remaining width.
 */
@Composable
fun Toolbar(
    modifier: Modifier,
    onBack: () -> Unit,
) {
    Row(
        modifier = modifier.padding(start = 8.dp, top = 16.dp, end = 8.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        UniButtons.UniFacultativeButton(iconRes = R.drawable.baseline_arrow_back_ios_new_16, onClick = onBack)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            modifier = Modifier.weight(1f).align(Alignment.CenterVertically),
            text = "",
            color = UniTheme.localColorScheme.current.textPrimary(),
            style = AppTypography.title
        )
    }
}

/**
 * Takes only plain values and callbacks, so it can be rendered without a view model. All user
 * actions go out through the lambdas.
 */
@Composable
fun UserProfileGalleryImagePreviewPreviewable(
    images: List<PictureFileInfo>,
    pageIndex: Int,
    info: GalleryObjectInfo?,
    onClickBack: () -> Unit,
    onClickOpenObjectPage: () -> Unit,
    onClickInformation: () -> Unit,
    onClickCosmicCardCollectionPin: () -> Unit,
    onClickDelete: () -> Unit,
    onClickShare: () -> Unit,
    onPageChanged: (Int) -> Unit,
) {

    // A single state instance is handed to every pager page. Its current value sets whether the
    // pin button is enabled, so it is shared across all images rather than held per page.
    var isActivated = remember { mutableStateOf(value = false) }

    // The page-count lambda reads images.count(), so the pager follows the size of the list it was
    // given. An empty list gives zero pages.
    val pagerState = rememberPagerState { images.count() }

    // Keyed on both pageIndex and images, so the pager jumps to the given index whenever either
    // changes. For example, the view model setting pageIndex to 3 scrolls to page 3 without
    // animation.
    LaunchedEffect(pageIndex, images) {
        pagerState.scrollToPage(pageIndex)
    }

    // Reports each new currentPage to the caller. A swipe to page 2 calls onPageChanged(2). If the
    // caller then feeds pageIndex 2 back, the effect above scrolls to the page already shown.
    LaunchedEffect(pagerState.currentPage) {
        onPageChanged(pagerState.currentPage)
    }

    val coroutineScope = rememberCoroutineScope()

    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Pages are keyed by the hashCode of each PictureFileInfo, so a page keeps its
            // identity when the list changes. Two items with the same hashCode would give the same
            // key, which the lazy pager does not accept.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f),
                key = { index -> images[index].hashCode() }
            ) { index ->
                ObjectImage(images[index], coroutineScope, isActivated)
            }
        }

        // This content is placed after the pager column in the same Box, so the toolbar and bottom
        // controls draw on top of the images.
        ConfigurationReader {
            Toolbar(modifier = Modifier.align(Alignment.TopStart)) {
                onClickBack()
            }
            Column(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()) {
                // The snack bar appears only when object info exists. The action row below it is
                // always shown.
                if (info != null) {
                    ObjectPresentationSnackBar(
                        modifier = Modifier,
                        objectId = info.objectId,
                        type = info.type,
                        objectName = info.objectName,
                        onClick = onClickOpenObjectPage
                    )
                }
                // When info is null, both pin flags fall back to false, which selects the add icon
                // and an unselected pin button.
                CollapsableActionLayout(
                    modifier = Modifier,
                    isPinned = info?.isPinned == true,
                    isEnabled = info?.isPinnable == true,
                    isActivated = isActivated.value,
                    onInfoClick = onClickInformation,
                    onPaniniClick = onClickCosmicCardCollectionPin,
                    onDeleteClick = onClickDelete,
                    onShareClick = onClickShare
                )
            }
        }
    }
}

/**
 * Connects PhotoViewerViewModel to the stateless layout. It also owns the info-dialog flag and the
 * permission launcher.
 */
@Composable
fun UserProfileGalleryImagePreviewView(
    viewModel: PhotoViewerViewModel,
    onClickOpenObjectPage: (GalleryObjectInfo?) -> Unit,
    onClickBack: () -> Unit,
    onClickDelete: () -> Unit,
    onClickShare: () -> Unit,
) {

    // Observed with emptyList() as the first value, so the pager shows no pages until the LiveData
    // emits.
    val images = (viewModel.images as LiveData<List<PictureFileInfo>>).observeAsState(emptyList()).value
    // Reading .value of these State objects during composition subscribes this composable, so it
    // recomposes when the view model changes them.
    val info = viewModel.objectInfo as State<GalleryObjectInfo?>
    val pageIndex = viewModel.pageIndex as State<Int>
    val remoteImageId = viewModel.imageId as State<Long>

    // This flag is held in plain remember, so it resets to false if the composable leaves
    // composition.
    val showDialog = remember { mutableStateOf(false) }

    // Enabled only while the info view is open. Back then closes the info view, and otherwise back
    // goes to other handlers.
    BackHandler(enabled = showDialog.value) {
        showDialog.value = false
    }

    LaunchedEffect(null) {
    }

    // The launcher requests one runtime permission, and the granted result goes to
    // viewModel.onPermissionResult.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        viewModel.onPermissionResult(granted)
    }

    val context = LocalContext.current

    // With the key null, MediaLocationPermissionRequester runs once when this composable enters
    // composition and not on later recompositions.
    LaunchedEffect(null) { MediaLocationPermissionRequester(context, launcher) }

    // systemBarsPadding keeps the pager and its overlays out of the status and navigation bar
    // areas.
    Box(modifier = Modifier.fillMaxSize().background(UniTheme.localColorScheme.current.screenBackground())
        .clickable(enabled = false) { }.systemBarsPadding(), contentAlignment = Alignment.TopStart)
    {

        UserProfileGalleryImagePreviewPreviewable(
            images = images,
            pageIndex = pageIndex.value,
            info = info.value,
            onClickBack = onClickBack,
            onClickOpenObjectPage = { onClickOpenObjectPage(info.value) },
            onClickInformation = { showDialog.value = true },
            onClickCosmicCardCollectionPin = { viewModel.toggleCosmicCardPin(info.value) },
            onClickDelete = onClickDelete,
            onClickShare = onClickShare,
            onPageChanged = {
                viewModel.onPageChanged(it)
            }
        )

        // Dialog
        AnimatedVisibility(
            visible = showDialog.value,
            enter = slideInVertically { it },
            exit = slideOutVertically { it },
        ) {
            // The slide offset lambda returns the full height, so the info view enters from below
            // and leaves downward. Its close callback and the back handler both clear showDialog.
            UserProfileGalleryImageInfoView(imageId = remoteImageId.value) { showDialog.value = false }
        }
    }
}
