package app.tour

import android.os.Looper
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import app.actions.AppPresentationCoordinator
import app.devices.DevicesStateStore
import app.di.context.KoinHolder
import app.envision.session.EnvisionSession
import app.playlist.PlaylistState
import app.tour2.GuidedTourSession
import app.tour2.TourPhase
import app.tour2.WhatsNewStore
import app.ui.compose2.ObserverDevice
import com.fentavel.valrevik.AppTestRunner
import com.google.firebase.firestore.FirebaseFirestore
import envision.standin.EnvisionStandIn
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.BinocularLink
import testing.InstalledAppPackageManager
import testing.startAtHome

/** A guided tour with the binoculars from What's New on home, when none of its objects is up: the binoculars take its playlist and stay in its mode, follow the user's Next stop, and drop the playlist on Quit. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class BinocularTourFromHome {

    @get:Rule
    val compose = createEmptyComposeRule()

    val binoculars = EnvisionStandIn("Envision-7", "C0:FF:EE:00:00:07", cm7Version = intArrayOf(1, 4, 2), nrfVersion = intArrayOf(2, 0, 1))
    val radio = BinocularLink(binoculars)

    @After
    fun tearDown() {
        AppPresentationCoordinator.mutablePresentedHomeSheet.value = null
        AppPresentationCoordinator.mutableRootScreens.value = emptyList()
        KoinHolder.koin = null
    }

    fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** From What's New on home, the user adds the binoculars and starts the tour with the objects below the horizon; the binoculars' cursor on its playlist starts it. */
    suspend fun startTheTour(): GuidedTourSession {
        // The running version's What's New is a binocular tour of two objects by the south celestial pole, never up at 43° N.
        val star = { id: String, name: String -> mapOf("id" to id, "kind" to "celestial", "names" to mapOf("en" to name), "ra" to 10.0, "dec" to -89.0) }
        val db = FirebaseFirestore.getInstance()
        db.document("whats_new/5_1_0").set(
            mapOf("id" to "5_1_0", "version" to "5.1.0", "category" to "update", "published" to true, "targetPlatform" to listOf("android"),
                "customObjects" to listOf(star("custom_a", "Alpha"), star("custom_b", "Beta"))),
        ).await()
        db.document("whats_new/5_1_0/en/content").set(
            mapOf("title" to "Southern sky", "content" to "Two stars.\n{{start-tour:binocular}}\n{{object:custom_a:Alpha}}\n{{object:custom_b:Beta}}"),
        ).await()
        GlobalContext.get().get<WhatsNewStore>().prefs.edit().putString("whats_new_last_known_app_version", "5.0.0").commit()
        compose.startAtHome()

        // The user adds the binoculars from the add-device sheet.
        radio.addFromTheSheet(compose)

        compose.waitUntil(20_000) { shown("Take this tour with your binoculars") }
        compose.onNodeWithText("Start").performTouchInput { click() }
        // The binoculars wait for their calibration: the user starts without it.
        compose.waitUntil(20_000) { shown("Calibrate your binoculars") }
        compose.onNodeWithText("Start without calibrating").performTouchInput { click() }
        // Nothing can be seen: the check offers the objects below the horizon, and the tour starts with them.
        compose.waitUntil(20_000) { shown("No object of this tour can be seen now") }
        compose.onNodeWithText("Include objects below the horizon").performTouchInput { click() }
        val session = GlobalContext.get().get<GuidedTourSession>()
        compose.waitUntil(20_000) { session.phase.value != TourPhase.Idle }
        assertEquals(ObserverDevice.Binocular, session.device.value)
        assertEquals(listOf("Alpha", "Beta"), session.stops.value.map { it.label })
        assertTrue(session.gotoBelowHorizonFlow.value)
        // The binoculars got the tour's playlist, one item a stop, and entered it at its start.
        // The loader's answers resume it on the main looper, which the wait runs.
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); binoculars.playlist?.inPlaylistMode == true }
        val playlist = binoculars.playlist!!
        assertEquals("5_1_0", playlist.tourRef)
        assertEquals(listOf(0, 1), playlist.items.sorted())
        assertEquals(0, playlist.cursor)
        assertEquals(playlist.id, session.stopPlaylist!!.info.playlistId.toInt())
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); session.phase.value == TourPhase.Running }
        return session
    }
}

class BinocularTourFromHomeTest : BinocularTourFromHome() {
    @Test
    fun aTourOfObjectsBelowTheHorizonStartsOnceTheyAreIncluded() = runBlocking {
        val session = startTheTour()
        val row = GlobalContext.get().get<DevicesStateStore>().connectedDevicesFlow.value.single()
        // The binoculars stay in their playlist mode; the app, hearing their statuses in the order that they tell them, keeps them in it and the stop stays read.
        val status = GlobalContext.get().get<EnvisionSession>().statusFlow(UUID.nameUUIDFromBytes(binoculars.address.toByteArray()))
        compose.waitUntil(5_000) { status.value?.modeRaw?.toInt() == binoculars.mode }
        assertEquals(1, GlobalContext.get().get<PlaylistState>().status.value.size)
        assertFalse(session.stopUnread.value)
        // The user's Next stop moves the binoculars' cursor with the phone; leaving the playlist mode on them marks the stop unread.
        compose.onNodeWithText("Next stop").performTouchInput { click() }
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); binoculars.playlist!!.cursor == 1 }
        assertEquals(1, session.currentIndex.value)
        binoculars.leavePlaylistMode()
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); session.stopUnread.value }
        // The binoculars go out of reach: their stop is closed out, and the tour waits for them to come back.
        radio.drop()
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); row.id in session.finishedIds }
        assertEquals(TourPhase.Running, session.phase.value)
        assertTrue(session.reopenPending.value)
        assertFalse(session.stopUnread.value)
        compose.waitUntil(20_000) { shown("The tour continues where you left it") }
    }
}

/** Quit on the tour player (its own class: a second start in one process shows no What's New). */
class BinocularTourQuitFromHomeTest : BinocularTourFromHome() {
    @Test
    fun quitLeavesTheBinocularsWithoutTheTourPlaylist() = runBlocking {
        val session = startTheTour()
        compose.onNodeWithText("End tour").performTouchInput { click() }
        compose.onNodeWithText("Quit").performTouchInput { click() }
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); binoculars.playlist == null }
        assertEquals(TourPhase.Idle, session.phase.value)
    }
}
