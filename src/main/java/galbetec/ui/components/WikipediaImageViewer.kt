/*
 * Shows a full-screen gallery of Wikipedia images on a black background, which the user swipes
 * through horizontally from a given start index. Each page is drawn by WikipediaFullImageView,
 * which loads the image with Coil and shows a spinner while it loads or a broken-image icon if it
 * fails. A column drawn above the pager holds a page counter and a close button at the top, and
 * the current page's caption at the bottom. The pager's current page is the state they share: the
 * counter and the caption both read it, so they change as the user swipes.
 */
package galbetec.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BrokenImage
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import ui.buttons.ButtonRoundPreview

/**
 * Pages index straight into images, so startIndex is expected to be a valid index into that list,
 * and onDismiss is the only way out of the viewer.
 */
@Composable
fun UniWikipediaImageViewer(
    images: ArrayList<WikipediaImageData>,
    startIndex: Int,
    onDismiss: () -> Unit
) {
    // pageCount is a lambda the pager reads when it needs it, and the remembered state keeps the
    // current page across recompositions, so initialPage only applies when the viewer first
    // appears.
    val pagerState = rememberPagerState(
        initialPage = startIndex,
        pageCount = { images.size }
    )

    // Box draws its children in order, so the controls column, declared after the pager, sits on
    // top of the images.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        // Horizontal pager for images
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            WikipediaFullImageView(image = images[page])
        }

        // Controls overlay
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Top bar with page indicator and close button
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // currentPage is zero-based, hence the +1. For example, the third of five images
                // reads "3 / 5".
                Text(
                    text = "${pagerState.currentPage + 1} / ${images.size}",
                    color = AppColors.TextPrimary,
                    style = UniTypography.getTextStyle(TextRole.BodySecondary)
                )

                // onDismiss goes straight to the round button, and the viewer keeps no visibility
                // state of its own.
                ButtonRoundPreview(onDismiss)
            }

            // Spacer to push caption to bottom
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.weight(1f))

            // Caption at bottom
            images.getOrNull(pagerState.currentPage)?.caption?.let { caption ->
                if (caption.isNotEmpty()) {
                    // The caption is looked up with getOrNull on the current page, so an index
                    // outside the list, a null caption or an empty one all show nothing. The
                    // weighted spacer above pushes the caption to the bottom edge.
                    Text(
                        text = caption,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 32.dp, vertical = 32.dp),
                        color = AppColors.TextPrimary,
                        textAlign = TextAlign.Center,
                        style = UniTypography.getTextStyle(TextRole.BodyCaption),
                    )
                }
            }
        }
    }
}

/**
 * Fills its page with the image scaled by ContentScale.Fit, so the whole image stays visible
 * inside the black surround.
 */
@Composable
fun WikipediaFullImageView(image: WikipediaImageData) {
    val context = LocalContext.current
    // Holds the latest Coil painter state reported through onState. It starts as Empty, so the
    // spinner shows before the first report, and each update recomposes the when below.
    val imageState = remember { mutableStateOf<AsyncImagePainter.State>(AsyncImagePainter.State.Empty) }

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The request sends a fixed User-Agent header with each image download, and crossfade
        // fades the image in once it arrives.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(image.imageUrl)
                .crossfade(true)
                .setHeader("User-Agent", "ExampleApp-Android/1.0 (https://www.app.example; support@app.example)")
                .build(),
            contentDescription = image.caption,
            modifier = Modifier.fillMaxSize(),
            onState = { imageState.value = it },
            contentScale = ContentScale.Fit
        )

        // Empty and Loading show a centred spinner and Error shows a broken-image icon. Any other
        // state adds nothing, leaving only the loaded image visible.
        when (val state = imageState.value) {
            is AsyncImagePainter.State.Empty,
            is AsyncImagePainter.State.Loading -> CircularProgressIndicator(
                modifier = Modifier.size(40.dp),
                color = AppColors.TextPrimary,
                strokeWidth = 2.dp
            )

            is AsyncImagePainter.State.Error -> Icon(
                imageVector = Icons.Filled.BrokenImage,
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                tint = AppColors.IconSecondary
            )

            else -> {} // Show image
        }
    }
}
