package prompts

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.tour2.ContextualArticleStore
import app.tour2.WhatsNewStore
import app.uni.models.UniWhatsNewArticle

/** The What's New article that [store] presents, with a close button. */
@Composable
fun ReviewPromptContent(store: WhatsNewStore, onClose: () -> Unit) {
    ArticleContent(store.currentArticle.collectAsState().value, onClose)
}

/** The contextual article that [store] shows, with a close button. */
@Composable
fun PlanetPromptContent(store: ContextualArticleStore, onClose: () -> Unit) {
    ArticleContent(store.currentArticleFlow.collectAsState().value, onClose)
}

@Composable
private fun ArticleContent(article: UniWhatsNewArticle?, onClose: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(24.dp)) {
        if (article != null) {
            Text(article.content.title)
            article.content.subtitle?.let { Text(it) }
            Text(article.content.content)
        }
        TextButton(onClick = onClose) { Text("Close") }
    }
}
