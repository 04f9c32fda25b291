package galbetec.ui.components

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import app.http.MediaItem
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import wikipedia.WikipediaRestStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadPeakDataTest {
    private val server = WikipediaRestStandIn()
    private val locale = Locale.getDefault()

    @Before
    fun start() {
        server.start()
        System.setProperty("wikipedia.url", server.url)
        Locale.setDefault(Locale.ENGLISH)
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("wikipedia.url")
        Locale.setDefault(locale)
    }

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
