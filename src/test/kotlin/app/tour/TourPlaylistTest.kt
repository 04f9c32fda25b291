/*
 * Builds an article in memory with two defined custom objects, one audio item and tagged content.
 * It then runs the TourPlaylist steps in order: collectStops reads the tags, buildChapters assigns
 * the tour-chapter headings, and resolveStops matches stops to defined objects and audio. The
 * resolved stops feed a GuidedTourSession. startTour and beginTour put it on the first stop, and
 * advance walks past the last stop into Idle.
 */
package app.tour

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.storage3.UserPreferencesStore
import app.tour2.ArticleAudioPlayer
import app.tour2.GuidedTourSession
import app.tour2.TourPhase
import app.ui.compose2.ObserverDevice
import app.uni.models.ArticleCategory
import app.uni.models.ArticleCustomObject
import app.uni.models.ArticleCustomObjects
import app.uni.models.ContentItemType
import app.uni.models.UniWhatsNewArticle
import app.uni.models.UniWhatsNewContent
import app.uni.models.UniWhatsNewDocument
import app.uni.models.WhatsNewMedia
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A guided tour from its article: each object tag is a stop, in its chapter, with its narration; the session goes from stop to stop. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TourPlaylistTest {

    /**
     * Every custom object shares the coordinates 10.0, 20.0; only the id and the English name
     * differ.
     */
    private fun custom(id: String, name: String) = ArticleCustomObject(id, "star", mapOf("en" to name), 10.0, 20.0)

    @Test
    fun anArticlesObjectTagsBecomeStopsThatTheTourGoesThrough() = runBlocking {
        val article = UniWhatsNewArticle(
            UniWhatsNewDocument(
                id = "spring", category = ArticleCategory.Feature,
                media = listOf(WhatsNewMedia("a1", ContentItemType.Audio, "https://example.org/alpha.mp3")),
                customObjects = ArticleCustomObjects(listOf(custom("custom_a", "Alpha"), custom("custom_b", "Beta"))),
            ),
            UniWhatsNewContent(
                title = "Spring sky",
                content = "Intro\n{{tour-chapter:Lion}}\nFirst {{object:custom_a:Alpha}} {{audio:a1}}\n" +
                    "{{tour-chapter:Virgo}}\nThen {{object:custom_b:Beta}}, back to {{object:custom_a:Alpha}}\n" +
                    // An object that the article doesn't define is no stop.
                    "{{object:custom_x:Nowhere}}",
            ),
            "en",
        )
        val stops = TourPlaylist.resolveStops(TourPlaylist.buildChapters(TourPlaylist.collectStops(article), article), article)
        // Four object tags give two stops: the repeated Alpha adds no second stop, and custom_x is
        // dropped.
        assertEquals(listOf("Alpha", "Beta"), stops.map { it.label })
        // Each stop takes its chapter from the closest tour-chapter tag before it.
        assertEquals(listOf("Lion", "Virgo"), stops.map { it.chapter })
        // Alpha's stop carries a1, whose tag follows it inside the Lion chapter; Beta gets no
        // audio.
        assertEquals(listOf("a1", null), stops.map { it.audio?.id })

        val context = ApplicationProvider.getApplicationContext<Application>()
        // The session is built directly on real stores, not taken from Koin.
        val session = GuidedTourSession(context, UserPreferencesStore(context), ArticleAudioPlayer(context))
        session.startTour(article, stops, ObserverDevice.Telescope)
        session.beginTour()
        assertEquals("Alpha", session.currentStop()?.label)
        session.advance()
        assertEquals("Beta", session.currentStop()?.label)
        // Advancing from the last stop ends the tour in Idle rather than wrapping back to the
        // first.
        session.advance()
        assertEquals(TourPhase.Idle, session.phase.value)
    }
}
