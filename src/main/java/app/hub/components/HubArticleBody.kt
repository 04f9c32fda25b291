package app.hub.components

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import app.ui.compose2.UniArticleTrailingButtons
import app.serial.TourType
import app.serial.UniHubCollectionEntry
import app.uni.models.UniWhatsNewArticle
import prompts.ArticleContent

/**
 * The loaded hub article in its sheet or full-screen dialog: the article view that the app shows
 * What's New and contextual articles in ([ArticleContent]), whose close goes back one stacked entry
 * ([onBack]) or closes the article; a collection's article has its trailing buttons above it (the
 * offline download, and a guided tour's audio settings). (HubArticleBodyContent.java, the decompiled body of the first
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
    Column(Modifier.verticalScroll(rememberScrollState())) {
        if (collectionType != null) Box(Modifier.fillMaxWidth().padding(top = 16.dp, end = 16.dp), contentAlignment = Alignment.TopEnd) {
            UniArticleTrailingButtons(article, collectionType)
        }
        ArticleContent(article, onBack ?: onDismiss)
    }
}
