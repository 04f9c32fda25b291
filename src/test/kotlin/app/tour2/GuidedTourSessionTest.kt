/*
 * Drives a GuidedTourSession directly, with no UI, through a tour of three terrestrial stops.
 * startTour leaves it in Starting, beginTour moves it to Running at index 0, advance steps forward
 * and records the viewed stop ids, and advancing past the last stop returns it to Idle with no
 * stops. The session is built on the Robolectric application context with a fresh
 * UserPreferencesStore and ArticleAudioPlayer.
 */
@file:OptIn(kotlin.uuid.ExperimentalUuidApi::class)

package app.tour2

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.catalog3.Terrestrial
import app.storage3.UserPreferencesStore
import app.tour.EndReason
import app.ui.compose2.ObserverDevice
import app.uni.models.ArticleCategory
import app.uni.models.UniTourStop
import app.uni.models.UniWhatsNewArticle
import app.uni.models.UniWhatsNewContent
import app.uni.models.UniWhatsNewDocument
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import poi.UniPOI

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuidedTourSessionTest {

    /**
     * Each stop's id is "ter_" plus the number, the same form as the article's object token, and
     * its azimuth is ten times the number, so stop 3 sits at 30.
     */
    private fun stop(id: Int, name: String) = UniTourStop(
        id = "ter_$id", label = name, audio = null, chapter = null,
        item = Terrestrial(UniPOI(dbid = id, name = name, azimut = 10f * id, altitude = 1f, elevation = 100f,
            distance = 1000f, importance = 1f, sectorIndex = 0)),
    )

    @Test
    fun aTourGoesFromStopToStopAndEndsAfterTheLast() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val session = GuidedTourSession(context, UserPreferencesStore(context), ArticleAudioPlayer(context))
        val article = UniWhatsNewArticle(
            UniWhatsNewDocument(id = "alps", category = ArticleCategory.Feature),
            UniWhatsNewContent(title = "The Alps", content = "{{object:ter_1:Mont Blanc}}"),
            "en",
        )
        // The three stops are passed in as a list, while the article's content names only ter_1.
        session.startTour(article, listOf(stop(1, "Mont Blanc"), stop(2, "Matterhorn"), stop(3, "Eiger")), ObserverDevice.Telescope)
        assertEquals(TourPhase.Starting, session.phase.value)
        assertEquals("The Alps", session.titleFlow.value)

        // The Start button: the tour shows its first stop.
        session.beginTour()
        assertEquals(TourPhase.Running, session.phase.value)
        assertEquals(0, session.currentIndex.value)

        session.advance()
        assertEquals(1, session.currentIndex.value)
        // viewedStopIds holds both the stop that was left and the one arrived at: one advance from
        // index 0 gives {ter_1, ter_2}.
        assertEquals(setOf("ter_1", "ter_2"), session.viewedStopIds.value)

        // A stop that the tour does not hold is not gone to.
        session.jumpTo(7)
        // Index 7 is outside 0..2, so currentIndex stays at 1.
        assertEquals(1, session.currentIndex.value)

        // From index 1, the first advance reaches the last stop (index 2), and the second goes
        // past it.
        session.advance()
        session.advance()
        assertEquals(TourPhase.Idle, session.phase.value)
        assertFalse(session.hasStops())
        // Cancelling a session that is already Idle leaves it Idle.
        session.cancelTour(EndReason.ExternalLink)
        assertEquals(TourPhase.Idle, session.phase.value)
    }
}
