/*
 * Renders an image-information screen in Jetpack Compose. UserProfileGalleryImageInfoView asks the
 * view model to load data for an image id and reads the view model's state holders. It then lays
 * out a close header, an optional date, a horizontal strip of images, an optional location map,
 * the name, and optional further sections. On Android Q and later it requests
 * ACCESS_MEDIA_LOCATION when the screen enters composition and the permission is missing, and
 * hands the result to the view model. The other composables are stateless pieces that take plain
 * values and colour them from the theme.
 */
package app.gallery2

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.widgets.UniButtons
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.gallery3.UserProfileGalleryImageInfoViewModel
import app.gallery3.UserProfileGalleryImageInfoViewModel.DradaBex
import app.gallery3.UserProfileGalleryImageInfoViewModel.CaptureInfo
import app.gallery3.UserProfileGalleryImageInfoViewModel.DateLocation
import app.gallery3.UserProfileGalleryImageInfoViewModel.Details
import app.gallery3.UserProfileGalleryImageInfoViewModel.LocationInfo

/**
 * Shows the date in headline style above the time in the secondary text colour, both start-aligned
 * inside 16dp of horizontal padding.
 */
@Composable
fun DateLayout(date: String, time: String) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = date,
            style = AppTypography.headline,
            color = UniTheme.localColorScheme.current.primaryText
        )
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = time,
                style = AppTypography.body,
                color = UniTheme.localColorScheme.current.secondaryText
            )
        }
    }
}

@Composable
fun Header(modifier: Modifier = Modifier, onClickClose: () -> Unit) {
    Row(
        modifier = modifier
            .background(UniTheme.localColorScheme.current.headerBackground)
            .padding(
                start = 8.dp,
                top = 16.dp,
                end = 8.dp,
                bottom = 8.dp
            ),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The with block makes UniButtons the receiver, so the IconFacultative call on the tagged
        // Modifier resolves; the tag lets UI tests find the close button.
        with(UniButtons) {
            Modifier.setTestTag("gallery_img_info_close_button")
                .IconFacultative(
                    iconR = R.drawable.cross,
                    onClick = onClickClose,
                    instantiateAhead = false
                )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives the title all width left after the button and the 8dp spacer, and it is
        // centred vertically even though the row aligns its children to the top.
        Text(
            text = stringResource(id = R.string.preference_imageinformation),
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            color = UniTheme.localColorScheme.current.primaryText,
            style = AppTypography.headline
        )
    }
}


/**
 * Stacks a label in the primary text colour over its value in the secondary colour; the caller's
 * modifier carries all padding.
 */
@Composable
fun ImageLabelledData(
    modifier: Modifier = Modifier,
    label: String,
    value: String
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            color = UniTheme.localColorScheme.current.primaryText,
            style = AppTypography.label
        )
        Text(
            text = value,
            style = AppTypography.body,
            color = UniTheme.localColorScheme.current.secondaryText
        )
    }
}

/**
 * Emits one lazy item per entry and passes each element and an index-based test tag to
 * createImage; an empty list draws an empty row.
 */
@Composable
fun Overview(modifier: Modifier = Modifier, listItems: List<Any>) {
    LazyRow(
        modifier = modifier.fillMaxWidth()
    ) {
        items(count = listItems.count()) {
            createImage(listItems[it], Modifier.setTestTag("fullscreen image $it"))
        }
    }
}

@Composable
fun UserProfileGalleryImageInfoView(
    viewModel: UserProfileGalleryImageInfoViewModel = viewModel(),
    imageId: Long,
    onClickClose: () -> Unit
) {
    // Keyed on imageId, so a new id cancels the running load and starts another, while plain
    // recompositions do not reload.
    LaunchedEffect(key1 = imageId) {
        viewModel.getImageInfo(imageId)
    }
    // Each view model property is cast to a Compose State, so the delegated reads recompose the
    // screen when the loaded values change.
    val dateTaken by viewModel.dateTaken as State<DateLocation?>
    val imagesList by viewModel.imagesList as State<List<CaptureInfo>>
    val title by viewModel.title as State<String>
    val location by viewModel.location as State<LocationInfo?>
    val dradaBex by viewModel.dradaBex as State<DradaBex?>
    val details by viewModel.details as State<Details?>

    // The launcher's Boolean grant result goes straight to updateLocationPermission.
    val locationPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = viewModel::updateLocationPermission
    )
    val context = LocalContext.current
    // A constant null key runs this effect only when the composable enters composition, not on
    // every recomposition.
    LaunchedEffect(key1 = null) {
        // ACCESS_MEDIA_LOCATION exists only from API 29 (Q), so earlier versions skip the request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return@LaunchedEffect

        if (!context.hasPermission(Manifest.permission.ACCESS_MEDIA_LOCATION)) {
            locationPermissionLauncher.launch(Manifest.permission.ACCESS_MEDIA_LOCATION)
        }
    }
    Surface {
        LazyColumn {
            // All content sits in a single lazy item, so the LazyColumn mainly supplies vertical
            // scrolling and the sections compose together.
            item {
                Column {
                    Header(
                        onClickClose = onClickClose
                    )
                    // Nullable sections such as the date, location, drada bex and details are left
                    // out entirely while their state is null.
                    dateTaken?.let {
                        DateLayout(
                            date = it.date,
                            time = it.time
                        )
                    }
                    Overview(listItems = imagesList)
                    location?.let {
                        mapLayout(it)
                    }

                    // The name entry has 16dp padding at the start, end and bottom, and none on
                    // top.
                    ImageLabelledData(
                        modifier = Modifier.padding(
                            start = 16.dp,
                            top = 0.dp,
                            end = 16.dp,
                            bottom = 16.dp
                        ),
                        label = stringResource(id = R.string.name),
                        value = title
                    )
                    dradaBex?.let {
                        DradaBexLayout(it)
                    }
                    details?.let {
                        DetailsLayout(it)
                    }
                }
            }
        }
    }
}
