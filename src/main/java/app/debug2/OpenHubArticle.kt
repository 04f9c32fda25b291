/*
 * Fetches a hub article through the store and hands it to onLoaded. When the fetch returns null,
 * it shows a short toast naming the article instead.
 */
package app.debug2

import android.content.Context
import android.widget.Toast
import app.article.loader.NewsArticlesStore
import app.serial.LocalizedArticle
import app.uni.models.UniWhatsNewArticle
import java.util.Locale

suspend fun openHubArticle(
    viewModel: NewsArticlesStore,
    article: LocalizedArticle,
    onLoaded: (UniWhatsNewArticle) -> Unit,
    context: Context
) {
    val loaded = viewModel.fetchArticle(article)
    if (loaded != null) {
        onLoaded(loaded)
    } else {
        // Resolve title for current locale, fall back to English
        val lang = Locale.getDefault().language
        // For a device language of "de" with no "de" entry, the "en" title is used, and
        // fallbackTitle is used only when neither key is present.
        val title = article.titles[lang]
                ?: article.titles["en"]
                ?: article.fallbackTitle
        Toast.makeText(
            context,
            "Hub article \"$title\" could not be loaded",
            Toast.LENGTH_SHORT
        ).show()
    }
}
