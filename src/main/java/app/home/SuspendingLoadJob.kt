/*
 * Suspends while the news store fetches the given localized article, and returns the result
 * untyped.
 */
package app.home

import app.article.loader.NewsArticlesStore
import app.serial.LocalizedArticle

class SuspendingLoadJob(private val loader: NewsArticlesStore, private val source: LocalizedArticle) {

    suspend fun load(): Any? {
        return loader.fetchArticle(source)
    }

}
