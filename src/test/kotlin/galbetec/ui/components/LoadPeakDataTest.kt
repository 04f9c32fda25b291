/*
 * Calls loadPeakData three times on the same two state holders, so each call must overwrite what
 * the one before left. An English title loads a summary and an image list. A title with a fr:
 * prefix is answered by the French edition after the English one returns 404. A French title that
 * no edition has leaves the summary at StatusMessage and the images empty.
 */
package galbetec.ui.components

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import app.http.MediaItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.wikipediaStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadPeakDataTest {
    /**
     * The wikipediaStandIn rule is active for the whole test, and the summaries and image URLs
     * asserted below come from it.
     */
    @get:Rule
    val wikipedia = wikipediaStandIn()

    @Test
    fun theObjectCardLoadsTheSummaryAndImagesFallingBackToTheArticleLanguage() = runBlocking {
        val summary = mutableStateOf<WikipediaSummaryState>(LoadingSummary)
        val images = mutableStateOf<List<MediaItem>>(emptyList())

        loadPeakData(summary, images, "Andromeda Galaxy")
        assertEquals("https://en.wikipedia.org/wiki/Andromeda_Galaxy", (summary.value as LoadedSummary).summary.pageUrl)
        assertEquals(listOf("https://upload.example/Andromeda_Galaxy_field.jpg"), images.value.map { it.url })

        // Not on the English edition (404), so the French one named in the title answers.
        loadPeakData(summary, images, "fr:Galaxie d'Andromède")
        assertTrue((summary.value as LoadedSummary).summary.extract!!.startsWith("La galaxie d'Andromède"))

        loadPeakData(summary, images, "fr:No such article")
        assertEquals(StatusMessage, summary.value)
        assertEquals(emptyList<MediaItem>(), images.value)
    }
}
