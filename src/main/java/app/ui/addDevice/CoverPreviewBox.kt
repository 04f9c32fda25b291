/*
 * Draws one telescope cover image scaled to fit its box. A vertical gradient strip, transparent at
 * the top and black at the bottom, lies over the lower part of the image so the image fades out at
 * its foot.
 */
package app.ui.addDevice

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

/**
 * A single telescope cover preview entry.
 * Displays the corresponding telescope model resource, with a gradient fade out at the bottom.
 */
@Composable
fun UniTelescopeCoverPreviewComponent(imageRes: Int, modifier: Modifier = Modifier) {
    // BoxWithConstraints supplies maxHeight, and the strip is sized from it at 0.3671875 of the
    // height, so a 256 dp box gets a 94 dp strip.
    BoxWithConstraints(modifier = modifier) {
        // The image is placed first so the gradient Box declared after it is drawn on top.
        Image(
            painter = painterResource(imageRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )
        // gradient over the lower part of the image
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(maxHeight * 0.3671875f)
                .align(Alignment.BottomCenter)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(Color.Transparent, Color.Black)
                    )
                )
        )
    }
}
