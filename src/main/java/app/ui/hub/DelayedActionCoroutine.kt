/*
 * Calls refresh on the given repository's pager from a coroutine.
 */
package app.ui.hub

import app.article.loader.ArticleRepository

internal class DelayedActionCoroutine(private val action: ArticleRepository) {
    public suspend fun run() {
        action.pager.refresh()
    }
}
