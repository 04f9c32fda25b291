/*
 * Splits the peak name into a language and an article title, requests at most ten media items for
 * that article, and returns the list or any thrown error as a Result.
 */
package galbetec.ui.components

import app.http.MediaItem
import com.fentavel.uniModulesAndroid.uniFenneRex.helpers.WikipediaClient

suspend fun fetchRelatedPeaks(
    peakName: String
): Result<List<MediaItem>> {
    return try {
        val (lang, title) = WikipediaClient.splitLangTitle(peakName)
        val images = WikipediaClient.fetchMediaList(
            articleTitle = title,
            originalLang = lang,
            limit = 10
        )
        Result.success(images)
    } catch (th: Throwable) {
        Result.failure(th)
    }
}
