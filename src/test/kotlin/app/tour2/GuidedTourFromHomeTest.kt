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
import app.ui.compose2.ObserverDevice
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.uniModules.uniWhatsNew.services.UniTourNarrationService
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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import telescope.TelescopeStandIn
import testing.InstalledAppPackageManager
import testing.connectTelescope
import testing.startAtHome
import testing.stopAppKoin
import testing.until

/**
 * A guided tour from home: What's New shows the tour's start card, the launch check what can't be seen,
 * the tour player its stops; narration comes from Storage, and its notification's buttons move the tour.
 */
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
        stopAppKoin()
        standIn?.close()
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * The running version's What's New is a telescope tour of three custom objects, the first one narrated by [narration]:
     * two near the north celestial pole, always up where the app stands by default (43° N), and one near the south pole, never up.
     */
    private fun publishTour(narration: String) = runBlocking {
        val star = { id: String, name: String, dec: Double -> mapOf("id" to id, "kind" to "celestial", "names" to mapOf("en" to name), "ra" to 10.0, "dec" to dec) }
        val db = FirebaseFirestore.getInstance()
        db.document("whats_new/5_1_0").set(
            mapOf(
                "id" to "5_1_0", "version" to "5.1.0", "category" to "update", "published" to true, "targetPlatform" to listOf("android"),
                "media" to listOf(mapOf("id" to "a1", "type" to "audio", "url" to narration)),
                "customObjects" to listOf(star("custom_a", "Alpha", 89.0), star("custom_b", "Beta", 89.0), star("custom_c", "Gamma", -89.0)),
            ),
        ).await()
        db.document("whats_new/5_1_0/en/content").set(
            mapOf("title" to "Spring sky", "content" to "Three stars.\n{{start-tour:telescope}}\n{{object:custom_a:Alpha}} {{audio:a1}}\n{{object:custom_b:Beta}}\n{{object:custom_c:Gamma}}"),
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
        val session = GlobalContext.get().get<GuidedTourSession>()
        compose.onNodeWithText("Start").performClick()
        // The launch check: Gamma is below the horizon. Cancel starts nothing.
        compose.waitUntil(20_000) { shown("1 of 3 objects are below the horizon") }
        compose.onNodeWithText("Cancel").performClick()
        compose.waitUntil(5_000) { !shown("1 of 3 objects are below the horizon") }
        assertEquals(TourPhase.Idle, session.phase.value)
        // Start anyway: the tour goes over the two that can be seen.
        compose.onNodeWithText("Start").performClick()
        compose.waitUntil(20_000) { shown("Start anyway") }
        compose.onNodeWithText("Start anyway").performClick()
        compose.waitUntil(20_000) { shown("Alpha") && shown("Beta") && !shown("Three stars.") }
        assertEquals(listOf("Alpha", "Beta"), session.stops.value.map { it.label })
        assertEquals(ObserverDevice.Telescope, session.device.value)

        // Start: the first stop's narration plays the Storage file through media3.
        compose.onNodeWithText("Start the tour").performClick()
        compose.waitUntil(5_000) { session.phase.value == TourPhase.Running }
        val player = GlobalContext.get().get<ArticleAudioPlayer>()
        assertEquals("a1", player.currentTrack?.id)
        assertEquals(narration, player.player?.currentMediaItem?.localConfiguration?.uri.toString())
        // The narration's notification comes from the narration service; its buttons come back to it.
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        val start = generateSequence { app.nextStartedService }.first { it.action == "com.fentavel.valrevik.v5.tour.START_NARRATION" }
        val service = Robolectric.buildService(UniTourNarrationService::class.java, start).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        val press = { label: String -> service.onStartCommand(shadowOf(notification.actions.first { it.title == label }.actionIntent).savedIntent, 0, 2) }
        press("Pause")
        assertTrue(player.nowPlayingFlow.value!!.isPaused)
        press("Next")
        compose.waitUntil(5_000) { session.currentIndex.value == 1 }
        press("Previous")
        compose.waitUntil(5_000) { session.currentIndex.value == 0 }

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
        // The home sheet hides its Hub while the tour's panel is shown, and shows it again once the tour ends.
        compose.waitUntil(5_000) { shown("HUB") }
        val session = GlobalContext.get().get<GuidedTourSession>()
        compose.runOnIdle { runBlocking { session.startTour(article, app.tour.TourPlaylist.collectStops(article), ObserverDevice.Binocular) } }
        assertTrue(session.hasStops())
        compose.waitUntil(5_000) { !shown("HUB") }
        compose.runOnIdle { UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://gallery"))) }
        assertTrue(until(5_000) { session.phase.value == TourPhase.Idle })
        assertFalse(session.hasStops())
        compose.waitUntil(5_000) { shown("HUB") }
    }
}
