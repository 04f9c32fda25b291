package app.tour2

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.actions.AppPresentationCoordinator
import app.di.context.KoinHolder
import app.ui.compose2.ObserverDevice
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import telescope.TelescopeStandIn
import testing.InstalledAppPackageManager
import testing.connectTelescope
import testing.startAtHome
import testing.until

/** A guided tour (job 50) from home: What's New shows the tour's start card, the tour player its stops, narration comes from Storage. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GuidedTourFromHomeTest {

    @get:Rule(order = 0)
    val bucket = TemporaryFolder()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private var standIn: TelescopeStandIn? = null

    @After
    fun tearDown() {
        AppPresentationCoordinator.mutablePresentedHomeSheet.value = null
        AppPresentationCoordinator.mutableRootScreens.value = emptyList()
        KoinHolder.koin = null
        standIn?.close()
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** The running version's What's New is a telescope tour of two custom objects; the first one is narrated by [narration]. */
    private fun publishTour(narration: String) = runBlocking {
        val star = { id: String, name: String -> mapOf("id" to id, "kind" to "celestial", "names" to mapOf("en" to name), "ra" to 10.0, "dec" to 20.0) }
        val db = FirebaseFirestore.getInstance()
        db.document("whats_new/5_1_0").set(
            mapOf(
                "id" to "5_1_0", "version" to "5.1.0", "category" to "update", "published" to true, "targetPlatform" to listOf("android"),
                "media" to listOf(mapOf("id" to "a1", "type" to "audio", "url" to narration)),
                "customObjects" to listOf(star("custom_a", "Alpha"), star("custom_b", "Beta")),
            ),
        ).await()
        db.document("whats_new/5_1_0/en/content").set(
            mapOf("title" to "Spring sky", "content" to "Two stars.\n{{start-tour:telescope}}\n{{object:custom_a:Alpha}} {{audio:a1}}\n{{object:custom_b:Beta}}"),
        ).await()
        GlobalContext.get().get<WhatsNewStore>().prefs.edit().putString("whats_new_last_known_app_version", "5.0.0").commit()
    }

    @Test
    fun aTourStartsFromWhatsNewShowsItsStopsNarratesAndEndsOnConfirmation() {
        System.setProperty("firebase.storage.dir", bucket.root.path)
        File(bucket.root, "tours/alpha.mp3").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(64))
        val narration = runBlocking { FirebaseStorage.getInstance().getReference("tours/alpha.mp3").downloadUrl.await().toString() }
        publishTour(narration)
        connectTelescope(TelescopeStandIn("127.0.0.1").also { standIn = it })
        compose.startAtHome()

        // The article's start card offers the tour with the connected telescope.
        compose.waitUntil(20_000) { shown("Take this tour with your telescope") }
        compose.onNodeWithText("Start").performClick()
        compose.waitUntil(20_000) { shown("Alpha") && shown("Beta") && !shown("Two stars.") }
        val session = GlobalContext.get().get<GuidedTourSession>()
        assertEquals(ObserverDevice.Telescope, session.device.value)

        // Start: the first stop's narration plays the Storage file through media3.
        compose.onNodeWithText("Start the tour").performClick()
        compose.waitUntil(5_000) { session.phase.value == TourPhase.Running }
        val player = GlobalContext.get().get<ArticleAudioPlayer>()
        assertEquals("a1", player.currentTrack?.id)
        assertEquals(narration, player.player?.currentMediaItem?.localConfiguration?.uri.toString())
        // The narration's notification comes from the narration service.
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        assertTrue("com.fentavel.valrevik.v5.tour.START_NARRATION" in generateSequence { app.nextStartedService }.map { it.action }.toList())

        compose.onNodeWithText("Next stop").performClick()
        compose.waitUntil(5_000) { session.currentIndex.value == 1 }

        // Ending asks first; Cancel keeps the tour, Quit ends it and the player goes.
        compose.onNodeWithText("End tour").performClick()
        compose.onNodeWithText("Cancel").performClick()
        compose.waitUntil(5_000) { session.phase.value == TourPhase.Running }
        compose.onNodeWithText("End tour").performClick()
        compose.onNodeWithText("Quit").performClick()
        compose.waitUntil(5_000) { session.phase.value == TourPhase.Idle && !shown("Alpha") }
        assertFalse(session.hasStops())
    }

    @Test
    fun anExternalLinkEndsARunningTour() {
        publishTour("https://example.org/none.mp3")
        compose.startAtHome()
        // The app's start checks What's New once a process; the article is read as that check reads it.
        val article = runBlocking { GlobalContext.get().get<WhatsNewStore>().fetchArticle("5.1.0") }!!

        // A tour taken with the binoculars runs; a link from outside the app ends it.
        val session = GlobalContext.get().get<GuidedTourSession>()
        compose.runOnIdle { runBlocking { session.startTour(article, app.tour.TourPlaylist.collectStops(article), ObserverDevice.Binocular) } }
        assertTrue(session.hasStops())
        compose.runOnIdle { UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://gallery"))) }
        assertTrue(until(5_000) { session.phase.value == TourPhase.Idle })
        assertFalse(session.hasStops())
    }
}
