package app.hub.components

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Box
import app.serial.TourType
import app.serial.UniHubCollectionEntry
import app.uni.models.UniWhatsNewArticle
import prompts.ArticleContent

/**
 * The loaded hub article in its sheet or full-screen dialog: the article view that the app shows
 * What's New and contextual articles in ([ArticleContent]), whose close goes back one stacked entry
 * ([onBack]) or closes the article. (HubArticleBodyContent.java, the decompiled body of the first
 * commit, renders through the What's New sheet of another version and stays out of the build.)
 */
@Composable
fun HubArticleBodyContent(
    article: UniWhatsNewArticle,
    showHeader: Boolean,
    onSheetVisibilityChanged: ((Boolean) -> Unit)?,
    onDismiss: () -> Unit,
    onStartGuidedTour: (() -> Unit)?,
    onTourSessionReady: ((Any?) -> Unit)?,
    fullScreen: Boolean,
    isGuidedFullscreen: Boolean,
    confirmClose: Boolean,
    deviceOptions: List<Any>,
    collectionType: TourType?,
    stopTourOnLeave: Boolean,
    onOpenEntry: (UniHubCollectionEntry) -> Unit,
    onBack: (() -> Unit)?,
    showActions: Boolean,
) {
    Box(Modifier.verticalScroll(rememberScrollState())) {
        ArticleContent(article, onBack ?: onDismiss)
    }
}
