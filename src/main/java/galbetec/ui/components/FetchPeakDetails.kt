/*
 * Splits the peak name into a language and an article title, fetches that article's summary, and
 * returns it or any thrown error as a Result.
 */
package galbetec.ui.components

import app.http.WikipediaSummary
import com.fentavel.uniModulesAndroid.uniFenneRex.helpers.WikipediaClient

suspend fun fetchPeakDetails(
    peakName: String
): Result<WikipediaSummary> {
    return try {
        val (lang, title) = WikipediaClient.splitLangTitle(peakName)
        val summary = WikipediaClient.fetchSummary(title, lang)
        Result.success(summary)
    } catch (th: Throwable) {
        Result.failure(th)
    }
}
