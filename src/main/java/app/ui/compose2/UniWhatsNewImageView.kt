/*
 * Shows a media item's image for the given language in a rounded frame. It is either cropped to a
 * fixed ratio or fitted to its own proportions, with a spinner while loading and a photo icon on
 * error. AsyncImage reports its load state through onState into the remembered imageState, which
 * picks the overlay. In cropped mode that state also decides whether a tap opens the fullscreen
 * dialog. The dialog loads the same URL again in a full-window box and closes on tap, back press
 * or outside click.
 */
package app.ui.compose2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OpenInFull
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.flow.transform.AsyncImage
import app.flow.transform.EmptyState
import app.flow.transform.ErrorState
import app.flow.transform.ImageState
import app.flow.transform.LoadedState
import app.flow.transform.LoadingState
import app.theme.AppColors
import app.ui.modifiers.decorate
import app.uni.models.ContentItemType
import app.uni.models.ImageFitMode
import app.uni.models.WhatsNewMedia

@Composable
fun UniWhatsNewImageView(media: WhatsNewMedia, language: String) {
    // A blank URL becomes null and the function returns before any state is remembered, so nothing
    // is drawn for this media.
    val imgURL = media.urlFor(language).ifBlank { null } ?: return

    // Only the cropped branch ever sets this to true, so the fullscreen dialog cannot be opened in
    // fit mode.
    var showFullscreen by remember { mutableStateOf(false) }
    // Starts as EmptyState, which the overlays treat the same as loading, so the spinner shows
    // before AsyncImage reports anything.
    var imageState by remember { mutableStateOf<ImageState>(EmptyState) }

    val isCrop = media.displayMode == ImageFitMode.Cropped
    // Falls back to 16/9, about 1.778, when no crop ratio is given; a 4:3 image would give 1.333.
    val cropRatio = (media.cropAspectRatio ?: (16.0 / 9.0)).toFloat()
    val intrinsicWidth = media.width
    val intrinsicHeight = media.height
    // A stored ratio is used only if positive; otherwise width/height, e.g. 1200 and 800 give 1.5.
    // It is null if either size is missing or the height is 0.
    val resolvedAspect = (media.aspectRatio?.takeIf { it > 0 }?.toFloat()
        ?: if (intrinsicWidth != null && intrinsicHeight != null && intrinsicHeight > 0)
            intrinsicWidth.toFloat() / intrinsicHeight.toFloat()
        else null)
    // The image never grows wider than its intrinsic width when both dimensions are known
    val maxIntrinsicWidth =
        if (intrinsicWidth != null && intrinsicWidth > 0 && intrinsicHeight != null) intrinsicWidth.dp else null
    // widthIn comes before fillMaxWidth, so the fill is capped. With a width of 300, a 400dp
    // column shows the image 300dp wide, while a 250dp column shows it 250dp wide. Pixel sizes are
    // taken directly as dp.
    val safeModifier = Modifier
        .then(
            if (maxIntrinsicWidth != null) {
                Modifier.widthIn(max = maxIntrinsicWidth)
            } else {
                Modifier
            }
        )
        .fillMaxWidth()
    // The outer box spans the full width and aligns TopCenter, so an image capped narrower than
    // the column is centered horizontally.
    val contentModifier = Modifier
        .fillMaxWidth()

    Box(
        contentModifier,
        contentAlignment = Alignment.TopCenter
    ) {
        if (isCrop) {
            // Cropped mode - fixed aspect ratio
            Box(
                decorate(safeModifier.aspectRatio(cropRatio), radius = 12).clickable {
                    // Taps while loading or after an error do nothing, so the dialog opens only
                    // for an image that has already loaded.
                    if (imageState is LoadedState) {
                        showFullscreen = true
                    }
                },
                contentAlignment = Alignment.TopStart
            ) {
                // Crop scales the image to cover the ratio-sized box and clips whatever overflows.
                AsyncImage(
                    url = imgURL,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    onState = { imageState = it },
                    contentScale = ContentScale.Crop
                )

                // Overlays are declared after the image so they draw on top of it. LoadedState
                // falls to else and leaves the image uncovered.
                when (imageState) {
                    is LoadingState, is EmptyState -> {
                        Box(
                            Modifier
                                .fillMaxSize()
                                .background(AppColors.imageBackground),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(Modifier.size(24.dp), color = Color.White)
                        }
                    }

                    is ErrorState -> {
                        Box(
                            Modifier
                                .fillMaxSize()
                                .background(AppColors.imageBackground),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                Icons.Default.Photo, null,
                                Modifier.size(40.dp), Color.Gray
                            )
                        }
                    }

                    else -> {}
                }

                // Expand icon
                if (imageState is LoadedState) {
                    // The badge is 28dp, inset 8dp from the bottom-right corner, on
                    // half-transparent black. It has no click handler of its own, so taps go to
                    // the parent's clickable.
                    Box(
                        decorate(
                            Modifier.align(Alignment.BottomEnd).padding(8.dp).size(28.dp),
                            radius = 6
                        ).background(Color.Black.copy(alpha = 0.5f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            Icons.Filled.OpenInFull, "Fullscreen",
                            Modifier.size(14.dp), Color.White
                        )
                    }
                }
            }
        } else {
            // Fit mode - intrinsic aspect ratio, or a fixed height when it is unknown
            Box(
                modifier = if (resolvedAspect != null) {
                    // The box takes its height from the resolved ratio, e.g. 1.5 on a 300dp width
                    // gives 200dp.
                    decorate(safeModifier.aspectRatio(resolvedAspect), radius = 12)
                } else {
                    // Without a ratio, the height is the intrinsic height if positive, else 220
                    // for video and 200 otherwise. For example, a missing width with a height of
                    // 500 gives 500dp.
                    decorate(
                        safeModifier.height(
                            (intrinsicHeight?.takeIf { it > 0 } ?: if (media.type == ContentItemType.Video) 220 else 200).dp
                        ), radius = 12
                    )
                },
                contentAlignment = Alignment.TopStart
            ) {
                // Fit keeps the whole image visible inside the box, leaving empty margins where
                // the proportions differ.
                AsyncImage(
                    url = imgURL,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    onState = { imageState = it },
                    contentScale = ContentScale.Fit
                )

                // The same loading and error overlays as cropped mode, but without the expand
                // badge.
                when (imageState) {
                    is LoadingState, is EmptyState -> {
                        Box(
                            Modifier
                                .fillMaxSize()
                                .background(AppColors.imageBackground),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(Modifier.size(24.dp), color = Color.White)
                        }
                    }

                    is ErrorState -> {
                        Box(
                            Modifier
                                .fillMaxSize()
                                .background(AppColors.imageBackground),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                Icons.Default.Photo, null, Modifier.size(40.dp),
                                Color.Gray
                            )
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    // Fullscreen dialog
    if (showFullscreen) {
        // With usePlatformDefaultWidth set to false, the dialog content can span the whole window
        // instead of the platform's default dialog width.
        Dialog(
            onDismissRequest = { showFullscreen = false },
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
                dismissOnBackPress = true,
                dismissOnClickOutside = true
            )
        ) {
            // Tapping anywhere on the backdrop or the image clears showFullscreen, which removes
            // the dialog on the next recomposition.
            Box(
                Modifier.fillMaxSize().background(AppColors.imageBackground).clickable { showFullscreen = false },
                contentAlignment = Alignment.Center
            ) {
                // No onState is passed, so this load never changes imageState and shows no spinner
                // or error overlay of its own.
                AsyncImage(
                    url = imgURL,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().padding(16.dp),
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}
