package homecontent

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import messages.DetailRequest
import messages.InfoPrompt
import messages.MessagePrompt

/** The space kept free above the home content for the top bar. */
val HomeContentTopSpacing: Dp = 100.dp

/**
 * The scrolling home content under the top bar, with the entries that open the gallery, the
 * filter panel, the favorites list and the catalog; it takes only its entries' room, so the sky map beside them
 * takes its own taps. The prompt and detail callbacks are for the content that asks for them.
 */
@Composable
fun HomeScrollContent(
    onOpenGallery: () -> Unit,
    onOpenFilters: () -> Unit,
    onMessage: (MessagePrompt) -> Unit,
    onInfo: (InfoPrompt) -> Unit,
    onDetail: (DetailRequest) -> Unit,
    onOpenFavorites: () -> Unit,
    onOpenCatalog: () -> Unit,
    onAction3: () -> Unit,
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
) {
    Column(modifier.verticalScroll(scrollState)) {
        Spacer(Modifier.height(HomeContentTopSpacing))
        TextButton(onClick = onOpenGallery) { Text("Gallery") }
        TextButton(onClick = onOpenFilters) { Text("Filters") }
        TextButton(onClick = onOpenFavorites) { Text("Favorites") }
        TextButton(onClick = onOpenCatalog) { Text("Catalog") }
    }
}
