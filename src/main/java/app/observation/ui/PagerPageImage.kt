/*
 * Draws one hero image page of a horizontal pager, full width and aligned to the top centre of the
 * enclosing box. The fillWidth flag picks both the drawable (drawRes or drawRes2) and the scaling,
 * so wide art is always stretched to the width and standard art is fitted.
 */
package app.observation.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

/**
 * Renders the horizontal pager page image, choosing between
 * the wide (FillWidth) and standard (Fit) art based on [fillWidth].
 */
class PagerPageImage(
    private val fillWidth: Boolean,
    private val boxScope: BoxScope,
) {

    @Composable
    internal fun PagerScope.Page(index: Int) {
        // An index outside heroImages throws, so the pager's page count must not exceed its size.
        val imgRes = if (fillWidth) heroImages[index].drawRes else heroImages[index].drawRes2
        val contentScale = if (fillWidth) ContentScale.FillWidth else ContentScale.Fit
        Image(
            painter = painterResource(imgRes),
            contentDescription = null,
            modifier = with(boxScope) { Modifier.fillMaxWidth().align(Alignment.TopCenter) },
            contentScale = contentScale
        )
    }
}
