/*
 * Shows a full-screen viewer over a list of pictures: a horizontal pager that starts at the
 * requested picture, a gradient header, a detail bar that slides in, a bottom action bar and a
 * short confirmation toast. UniGalleryDetailScreen creates Compose state holders for the shown
 * picture, its metadata, its catalog object and its bookmark flag. PagerObserver and
 * loadBookmarkState fill these holders, and the header, the detail-bar labels and the action bar
 * read them when they recompose. Zooming a page sets a swipe lock that turns off pager scrolling.
 * A bookmark tap flips the flag at once, writes it on the IO dispatcher when the record has a
 * positive object id, and sets a message that BookmarkToast clears when its animation ends.
 */
package app.gallery

import android.app.Activity
import android.content.ContextWrapper
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.astro.UniStaticObjectData
import astrodata.displayName
import app.catalog.CatalogStore
import gallery.ui.components.ZoomableImageView
import app.helpers.AppHelpers
import gallery.ui.components.GalleryDetailInfoPanel
import app.database.GalleryDataStore
import app.database.PictureStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import android.content.Intent
import app.logging.MapHelpers
import filters.filterCategory
import app.media.PictureFileInfo
import app.media.PictureMetadata
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.scaffold.EvUtils
import ui.buttons.CloseButtons
import gallery.ui.components.GalleryDetailBottomBar
import gallery.ui.components.GalleryDetailMetadata
import kotlinx.coroutines.delay
import org.koin.compose.koinInject
import reflect.StringUtils
import java.text.DateFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shows a pill-shaped toast with a check icon and the message above the bottom bar. It fades in,
 * holds, eases its scale and fades out, then calls onFinished so the caller can remove it.
 */
@Composable
fun BookmarkToast(
    message: String,
    detailBarVisible: Boolean,
    toastYOffset: Float,
    onFinished: () -> Unit,
    modifier: Modifier,
) {
    // The lift depends on the detail bar: 16 + 350 = 366 dp above the navigation bar while the bar
    // is visible, and 16 + 100 = 116 dp otherwise.
    val extraLift = if (detailBarVisible) 350.dp else 100.dp
    val bottomOffset = toastPadding + extraLift
    // Both animatables are remembered only while the toast is in composition. The caller drops the
    // toast when the message turns null, so each new toast starts again from alpha 0 and scale
    // 1.07.
    val alpha = remember { Animatable(0f) }
    val scale = remember { Animatable(1.07f) }

    // The effect is keyed on message, so new text during a toast restarts the sequence, and
    // snapTo(0f) hides it first. Timeline: 200 ms fade-in, 250 ms hold, 1000 ms scale from 1.07 to
    // 1, then 200 ms fade-out, about 1650 ms in all.
    LaunchedEffect(message) {
        alpha.snapTo(0f)
        alpha.animateTo(1f, tween(200))
        delay(250)
        scale.animateTo(1f, tween(1000))
        alpha.animateTo(0f, tween(200))
        // This runs only after the whole sequence completes. If the effect is cancelled by a
        // message change or by leaving composition, this line is never reached.
        onFinished()
    }

    // RoundedCornerShape(50) means 50 percent corners, which gives a pill. The padding after the
    // background keeps the icon and text inside the tinted shape.
    Row(
        modifier
            .navigationBarsPadding()
            .padding(bottom = bottomOffset)
            .graphicsLayer {
                // Alpha and scale are read inside the graphicsLayer block, so each animation frame
                // updates only the layer and does not recompose the Row.
                this.alpha = alpha.value
                scaleX = scale.value
                scaleY = scale.value
            }
            .defaultMinSize(minHeight = 35.dp)
            .background(
                color = Color(0xFF3D5CCA).copy(alpha = 0.2f),
                shape = RoundedCornerShape(50),
            )
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The null contentDescription marks the icon as decorative; the Text next to it carries
        // the message.
        Icon(
            painter = painterResource(R.drawable.ic_baseline_check_24),
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = AppColors.accent,
        )
        Text(
            text = message,
            color = AppColors.accent,
            style = UniTypography.textStyle(TextRole.BodyCaption),
        )
    }
}

/**
 * Base bottom padding of the bookmark toast.
 */
val toastPadding: Dp = 16.dp

/**
 * Full-screen gallery detail: a horizontal pager over [pictures] starting at [pictureId],
 * a gradient header with close button, name and date, a bottom action bar, an optional
 * detail bar and a bookmark toast. [onDismiss] is invoked by the close button.
 */
@Composable
fun UniGalleryDetailScreen(
    pictureId: Long,
    pictures: List<PictureFileInfo>,
    onDismiss: () -> Unit,
    onNavigate: (() -> Unit)? = null,
) {
    val logger = AppLogger.instance
    // This call sits directly in the composable body, so it logs on every recomposition of the
    // screen.
    MapHelpers.logDebug("UniGalleryDetailScreen: recomposition", LogCategory.AppComposeRender)

    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Walks the ContextWrapper chain from the composition's context to the first Activity. The
    // value stays null when no Activity is found, and a null value skips the delete request below.
    // It is recomputed only when ctx changes.
    val activity = remember(ctx) {
        var c = ctx
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        c as? Activity
    }
    // The three stores are shared by the pager observer, the initial loader and the action
    // handlers.
    val galleryStore = koinInject<GalleryDataStore>()
    val catalogStore = koinInject<CatalogStore>()
    val pictureStore = koinInject<PictureStore>()

    // An id that is not in pictures makes indexOfFirst return -1, which is raised to page 0. For
    // ids 7, 9, 12, pictureId 9 opens page 1 and pictureId 5 opens page 0.
    val initialIndex = remember(pictureId, pictures) {
        pictures.indexOfFirst { it.id == pictureId }.coerceAtLeast(0)
    }
    // The page count lambda reads pictures.size. With an empty list the pager has no pages and
    // currentPicture starts as null.
    val pagerState = rememberPagerState(initialPage = initialIndex) { pictures.size }

    // Picture of the page currently shown; updated from the pager observer below.
    val currentPicture = remember { mutableStateOf(pictures.getOrNull(initialIndex)) }
    // Metadata and object stay null until loadBookmarkState or the pager observer supplies them.
    // While they are null, the header uses its placeholder and detailMetadata is null.
    val currentMetadata = remember { mutableStateOf<PictureMetadata?>(null) }
    val currentObject = remember { mutableStateOf<UniStaticObjectData?>(null) }
    // This value is derived on every recomposition instead of being stored, so the header and the
    // detail labels follow currentObject directly.
    val objectName = currentObject.value?.displayName()

    // Detail-bar visibility and swipe lock.
    val detailBarVisible = remember { mutableStateOf(false) }
    // Set by the zoom callback in the pager and read as userScrollEnabled, so a zoomed picture
    // cannot be swiped away.
    val swipeLocked = remember { mutableStateOf(false) }

    // Whether the shown picture is bookmarked.
    val isBookmarked = remember { mutableStateOf(false) }

    // Whether the shown record carries an observation id.
    val hasObservationId =
        (currentMetadata.value?.objectInfo?.objectId ?: 0L) > 0L

    // --- Bookmark toast state: message (shown while non-null) and vertical offset ---
    val toastMessage = remember { mutableStateOf<String?>(null) }
    val toastYOffset = remember { mutableFloatStateOf(1f) }

    // --- OPEN sequence log, once per activation ---
    LaunchedEffect(Unit) { AppHelpers.logScreen("screen_gallery_detail") }

    // --- Track page changes, reload metadata and bookmark state of the shown picture ---
    LaunchedEffect(pagerState) {
        // Each page change closes the detail bar and releases the swipe lock before the shown
        // picture's metadata, object and bookmark state are read.
        PagerObserver(
            pagerState, pictures, currentPicture, detailBarVisible, swipeLocked, galleryStore, currentMetadata,
            catalogStore, currentObject, pictureStore, isBookmarked,
        ).observe()
    }

    // --- Resolve metadata and bookmark state for pictureId on open ---
    LaunchedEffect(pictureId) {
        // Keyed on pictureId, so it runs on open and again if the caller passes a different id. It
        // writes the same metadata, object and bookmark holders that PagerObserver updates.
        loadBookmarkState(
            pictureId, pictures, pictureStore, galleryStore, catalogStore, currentMetadata, currentObject, isBookmarked,
        )
    }

    // --- Display labels for the detail bar, rebuilt when the metadata or object changes ---
    val detailMetadata = remember(currentMetadata.value, currentObject.value) {
        // The result is null while metadata is missing. Inside it, each label is null when its
        // source value is absent or invalid.
        currentMetadata.value?.let { metadata ->
            val objectData = currentObject.value
            // The catalog type takes priority over the plain object type. Its resource name is
            // looked up as a string resource at runtime, and getIdentifier returns 0 for an
            // unknown name, which leaves no type label.
            val objectDetail = objectData?.let { it.catalogObjectType ?: it.objectType }
                ?.filterCategory()
                ?.resourceName
                ?.let { resourceName ->
                    val resourceId =
                        ctx.resources.getIdentifier(resourceName, "string", ctx.packageName)
                    if (resourceId != 0) ctx.getString(resourceId) else null
                }

            val gps = metadata.gpsInfo
            // Coordinates need both values present and not both zero, so 0.0, 0.0 counts as
            // missing. The separator follows the locale: with a comma decimal separator, 12.34567
            // and 1.5 print as (12,346 ; 1,500), otherwise as (12.346, 1.500).
            val gpsLabel = if (gps?.latitude != null && gps.longitude != null &&
                (gps.latitude != 0.0 || gps.longitude != 0.0)
            ) {
                val loc = java.util.Locale.getDefault()
                val sep = if (
                    java.text.DecimalFormatSymbols.getInstance(loc).decimalSeparator == ','
                ) " ; " else ", "
                String.format(loc, "(%.3f%s%.3f)", gps.latitude, sep, gps.longitude)
            } else null

            val objectInfo = metadata.objectInfo
            val objectAlt = objectInfo?.objectAlt
            val objectAz = objectInfo?.objectAz
            // Direction and altitude appear only together. Both need a non-negative altitude and a
            // non-NaN azimuth, so an altitude of -3 hides both labels even when the azimuth is
            // valid.
            val hasAzAlt = objectAlt != null && objectAlt >= 0 && objectAz != null && !objectAz.isNaN()

            val width = metadata.imageInfo.resolutionHoriontal
            val height = metadata.imageInfo.resolutionVertical
            // Megapixels and resolution appear only when both sides are positive. For example,
            // 4000 by 3000 gives 12 MP and 4000x3000 px.
            val hasResolution = width > 0 && height > 0

            GalleryDetailMetadata(
                objectName = objectName,
                objectType = objectDetail,
                coordinates = gpsLabel,
                cardinalDirection = objectAz?.takeIf { hasAzAlt }?.let {
                    // The azimuth becomes a localized compass label. Altitude is truncated by
                    // toInt(), so 12.9 shows as 12°.
                    EvUtils.getCompassDirection(azimuth = it, context = ctx)
                },
                altitude = objectAlt?.takeIf { hasAzAlt }?.let { "${it.toInt()}°" },
                formattedDateLong = metadata.timestamp.takeIf { it > 0L }?.let {
                    // Only positive timestamps are formatted. They are read as epoch milliseconds
                    // and shown with a full date and a short time in the default locale.
                    java.text.DateFormat.getDateTimeInstance(
                        java.text.DateFormat.FULL,
                        java.text.DateFormat.SHORT,
                        java.util.Locale.getDefault(),
                    ).format(java.util.Date(it))
                },
                deviceModel = metadata.deviceModel.ifEmpty { null },
                megapixels = if (hasResolution) {
                    // %.0f rounds half up, so 5000 by 2500 is 12.5 million pixels and shows as 13
                    // MP.
                    java.lang.String.format(
                        java.util.Locale.getDefault(),
                        "%.0f MP",
                        (width * height) / 1_000_000.0,
                    )
                } else null,
                resolution = if (hasResolution) "${width}x$height px" else null,
                fileSize = metadata.fileInfo.size
                    .takeIf { it > 0 }
                    ?.let {
                        // Rounds to three decimals in the megabyte unit: a size of 2,345,678 gives
                        // round(2345.678) = 2346, then 2.346. The gain below is divided by ten, so
                        // 120.0 shows as 12.0 dB.
                        val kb = Math.round(it / 1_000.0) / 1_000.0
                        "$kb ${ctx.getString(R.string.unit_megabyte)}"
                    },
                gain = metadata.imageInfo.gain
                    .takeIf { !it.isNaN() && it >= 0.0 }
                    ?.let { "${it / 10} dB" },
                exposureTime = metadata.imageInfo.exposureTime
                    .takeIf { !it.isNaN() && it >= 0.0 }
                    ?.let { exposure ->
                        val (value, unit) = when {
                            // Exposure below 1 is shown in milliseconds (0.25 gives 250) and above
                            // 120 in minutes (300 gives 5). Anything else is shown in seconds. NaN
                            // or negative values give no label.
                            exposure < 1.0 -> exposure * 1_000 to ctx.getString(R.string.unit_millisecond)
                            exposure > 120.0 -> exposure / 60 to ctx.getString(R.string.unit_minute)
                            else -> exposure to ctx.getString(R.string.unit_second)
                        }
                        // The unit is appended with no space, and half-up rounding applies, so
                        // 0.0015 becomes 1.5 ms and then 2.
                        String.format(Locale.getDefault(), "%.0f", value) + unit
                    },
                blackPoint = metadata.imageInfo.blackPoint
                    .takeIf { !it.isNaN() }
                    ?.let { String.format(Locale.getDefault(), "%.2f", it) },
                brightness = metadata.imageInfo.whitePoint
                    .takeIf { !it.isNaN() }
                    ?.let { String.format(Locale.getDefault(), "%.2f", it) },
            )
        }
    }

    // --- Header: object name, else a placeholder; date of the shown picture ---
    val notAvailableText = stringResource(R.string.label_not_available)
    // The placeholder is used while no object is loaded. It is uppercased in the header just like
    // a real name.
    val titleText = objectName ?: notAvailableText
    // Recomputed only when currentPicture changes. The date is read as epoch milliseconds and
    // shown as abbreviated month, day, year and 24-hour time in the default locale. No picture
    // gives an empty line.
    val dateText = remember(currentPicture.value) {
        currentPicture.value
            ?.let { SimpleDateFormat("MMM d, yyyy • HH:mm", Locale.getDefault()).format(Date(it.date)) }
            ?: ""
    }

    // --- Root: themed bg; HorizontalPager beneath gradient header + bottom actions ---
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
    ) {
        // ---------- Swipe between pictures ----------
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            userScrollEnabled = !swipeLocked.value,
        ) { pageIndex ->
            pictures.getOrNull(pageIndex)?.let { picture ->
                // The URI is looked up again only when the picture id changes; a zoomed picture
                // locks the swipe.
                val pictureUri = remember(picture.id) { galleryStore.pictureUri(picture.id) }
                // The tap callback passes the zoom state: true locks the pager. The lock is
                // released when a later tap reports false, or when PagerObserver handles a page
                // change.
                ZoomableImageView(pictureUri, onTap = { zoomed -> swipeLocked.value = zoomed })
            }
        }

        // ---------- Top gradient header (close button, name + date) ----------
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .background(
                    Brush.verticalGradient(
                        colors = listOf(Color.Black.copy(alpha = 0.7f), Color.Transparent),
                    ),
                )
                .statusBarsPadding()
                .height(56.dp),
        ) {
            // The close button only calls onDismiss; no screen state is reset here.
            CloseButtons.ButtonClose(
                onClick = onDismiss,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 12.dp),
            )
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Locale.ROOT keeps the uppercase mapping the same whatever the device language
                // is, and maxLines keeps the title to a single line inside the 56 dp header.
                Text(
                    text = titleText.uppercase(Locale.ROOT),
                    color = AppColors.title,
                    style = UniTypography.textStyle(TextRole.TitleSubtitle),
                    maxLines = 1,
                )
                Text(
                    text = dateText,
                    color = AppColors.subtitle,
                    style = UniTypography.textStyle(TextRole.BodyCaption),
                )
            }
        }

        // ---------- Bottom detail bar, shown while detailBarVisible is set ----------
        AnimatedVisibility(
            visible = detailBarVisible.value,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = slideInVertically { h -> h },
            exit = slideOutVertically { h -> h },
        ) {
            // The bar slides in and out by its own full height. The gradient Box uses
            // matchParentSize, so it takes the panel's size without changing it and darkens toward
            // the bottom behind the text.
            Box {
                Box(
                    Modifier.fillMaxWidth().matchParentSize().background(
                        Brush.verticalGradient(
                            listOf(Color.Black.copy(alpha = 0f), Color.Black.copy(alpha = 0.7f), Color.Black.copy(alpha = 0.9f)),
                        ),
                    ),
                )
                // The 88 dp bottom padding plus the navigation bar inset leaves room for the
                // action bar. That bar is placed later in the root Box, so it is drawn on top of
                // this area.
                GalleryDetailInfoPanel(detailMetadata, Modifier.padding(bottom = 88.dp).navigationBarsPadding())
            }
        }

        // ---------- Bottom action bar ----------
        GalleryDetailBottomBar(
            isInfoSelected = detailBarVisible.value,
            isBookmarked = isBookmarked.value,
            isBookmarkEnabled = hasObservationId,
            onShare = remember(galleryStore, ctx) {
                {
                    // Reads currentPicture when tapped, so the remembered lambda shares the page
                    // shown at that moment. Without a picture nothing happens.
                    currentPicture.value?.let { galleryStore.pictureUri(it.id) }?.let { uri ->
                        val shareIntent = Intent(Intent.ACTION_SEND).apply {
                            type = "image/*"
                            putExtra(Intent.EXTRA_STREAM, uri)
                            // Grants the receiving app read access to the content URI passed in
                            // EXTRA_STREAM.
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                        // A chooser with a null title uses the system's default heading.
                        ctx.startActivity(Intent.createChooser(shareIntent, null))
                    }
                }
            },
            onInfo = remember {
                {
                    AppHelpers.logEvent("gallery_info", null)
                    // Both the info button's selected state and the toast's lift read this flag.
                    detailBarVisible.value = !detailBarVisible.value
                }
            },
            onBookmark = remember(scope, pictureStore, ctx) {
                {
                    val picture = currentPicture.value
                    if (picture != null) {
                        // A missing or non-positive object id skips persistence.
                        val uid = currentMetadata.value?.objectInfo?.objectId
                        // Only a positive id is written; otherwise the flag still toggles so the
                        // screen and the toast respond, but nothing is saved.
                        if (uid != null && uid > 0L) {
                            // The flag flips before the write starts, so the button and the toast
                            // update at once. The IO coroutine receives the new value and is not
                            // awaited.
                            val nowBookmarked = !isBookmarked.value
                            isBookmarked.value = nowBookmarked
                            scope.launch(Dispatchers.IO) { writeBookmark(uid, picture, nowBookmarked, pictureStore) }
                        } else {
                            AppLogger.warning("[GalleryDetail] bookmark NOT persisted \u2014 no fentavelID on ${picture.name} (uid=$uid)", LogCategory.AppGallery)
                            isBookmarked.value = !isBookmarked.value
                        }
                        // Read after the toggle, so the toast describes the new state: added when
                        // the picture is now bookmarked, removed otherwise.
                        toastMessage.value = ctx.getString(if (isBookmarked.value) R.string.detail_bookmark_added else R.string.detail_bookmark_removed)
                    }
                }
            },
            remember(activity, pictureStore, ctx) {
                {
                    val picture = currentPicture.value
                    // The event is logged before the activity check, so it fires even when no
                    // delete request is made.
                    if (picture != null) {
                        AppHelpers.logEvent("gallery_delete", mapOf("picture_id" to picture.id))
                        if (activity != null) {
                            AppLogger.info("[Gallery] Requesting delete for picture ${picture.id}", LogCategory.AppGallery)
                            // Uses the app.media PictureStore singleton, not the injected database
                            // store. A null result drops the request with a warning.
                            val manager = app.media.PictureStore.get()
                            if (manager == null) {
                                AppLogger.warning("[UniPictureStore] delete dropped \u2014 PicturesManager not configured (SDK init window)", LogCategory.AppGallery)
                            } else {
                                try {
                                    // The completion callback is empty. Only
                                    // IllegalArgumentException and SecurityException are caught
                                    // and logged; any other exception propagates out of the click
                                    // handler.
                                    manager.deletePictures(activity, ctx.contentResolver, listOf(picture.id)) { }
                                } catch (e: IllegalArgumentException) {
                                    AppLogger.warning("[UniPictureStore] delete refused by the system: ${e.message}", LogCategory.AppGallery)
                                } catch (e: SecurityException) {
                                    AppLogger.warning("[UniPictureStore] delete refused by the system: ${e.message}", LogCategory.AppGallery)
                                }
                            }
                        }
                    }
                }
            },
            modifier = Modifier
                .align(Alignment.BottomCenter),
        )

        // Bookmark toast above the bottom bar, shown while toastMessage is non-null.
        toastMessage.value?.let { message ->
            BookmarkToast(
                message = message,
                detailBarVisible = detailBarVisible.value,
                toastYOffset = toastYOffset.floatValue,
                onFinished = remember { { toastMessage.value = null } },
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }
    }
}
