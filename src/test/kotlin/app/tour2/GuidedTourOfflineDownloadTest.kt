package app.tour2

import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import app.location3.NetworkStore
import com.fentavel.valrevik.AppTestRunner
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.startAtHome

private const val OFFLINE = "Download for offline use"

/** Guided tours kept offline: a tour's offline button, and with automatic downloads on, the app's start downloads each tour's narration over Wi-Fi. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
class GuidedTourOfflineDownloadTest : HomeStartTest() {

    @get:Rule
    val bucket = TemporaryFolder()

    /** Publishes the guided tour [id], whose narration is a 64-byte file in Storage (of the size [sizes] gives, by language). */
    private fun publishTour(id: String, title: String, sizes: Map<String, String>? = null): File {
        System.setProperty("firebase.storage.dir", bucket.root.path)
        val file = File(bucket.root, "tours/$id.mp3").apply { parentFile!!.mkdirs() }.apply { writeBytes(ByteArray(64)) }
        val narration = runBlocking { FirebaseStorage.getInstance().getReference("tours/$id.mp3").downloadUrl.await().toString() }
        val db = FirebaseFirestore.getInstance()
        runBlocking {
            db.document("guided_tours/$id").set(mapOf(
                "id" to id, "category" to "feature", "titles" to mapOf("en" to title), "published" to true, "publishedAt" to 1.0, "deviceType" to "telescope",
                "media" to listOf(mapOf("id" to "a1", "type" to "audio", "url" to narration) + (sizes?.let { mapOf("sizes" to it) } ?: emptyMap())),
            )).await()
            db.document("guided_tours/$id/en/content").set(mapOf("title" to title, "content" to "$title. {{audio:a1}}")).await()
        }
        return file
    }

    /** Opens the guided tour [title] from the home sheet and waits for its article's offline button. */
    private fun openTour(title: String) {
        compose.waitUntil(20_000) { compose.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("home_sheet_handle").performClick()
        compose.onNodeWithText(title).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription(OFFLINE).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aGuidedToursOfflineButtonDownloadsItsNarrationAfterTheSizeAndRemovesIt() {
        publishTour("moon", "Moon tour", sizes = mapOf("en" to "64"))
        val store = GlobalContext.get().get<OfflineArticleStore>()
        compose.startAtHome()
        openTour("Moon tour")

        // The button tells the download's size first; Download keeps the tour's narration on the device.
        compose.onNodeWithContentDescription(OFFLINE).performClick()
        compose.waitUntil(20_000) { shown("This download takes about 64") }
        compose.onNodeWithText("Download").performClick()
        compose.waitUntil(20_000) { store.manifests.value.containsKey("guided_tours_moon") }
        val audio = File(store.articleDir("guided_tours_moon"), store.manifests.value.getValue("guided_tours_moon").files.getValue("audio:a1:en").fileName)
        assertEquals(64L, audio.length())

        // Downloaded, the button asks to remove it: Remove deletes the files, and the automatic downloads leave the tour out.
        compose.onNodeWithContentDescription(OFFLINE).performClick()
        compose.waitUntil(20_000) { shown("Remove the download?") }
        compose.onNodeWithText("Remove").performClick()
        compose.waitUntil(20_000) { store.manifests.value.isEmpty() }
        assertTrue(!audio.exists() && "guided_tours_moon" in store.excludedIds)
    }

    @Test
    fun aGuidedToursSettingsButtonTurnsTheNarrationOffAndPicksItsLanguage() {
        publishTour("moon", "Moon tour")
        val player = GlobalContext.get().get<ArticleAudioPlayer>()
        compose.startAtHome()
        openTour("Moon tour")

        compose.onNodeWithContentDescription("Settings").performClick()
        compose.waitUntil(20_000) { shown("Audio narration") }
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Français").performClick()
        compose.waitUntil(20_000) { !player.audioEnabled.value && player.preferredLanguage.value == "fr" }
    }

    @Test
    fun aNarrationThatCantBeFetchedLeavesTheTourToDownloadAgain() {
        // The tour's document gives no size, and its narration is gone from Storage.
        publishTour("mars", "Mars tour").delete()
        val store = GlobalContext.get().get<OfflineArticleStore>()
        compose.startAtHome()
        openTour("Mars tour")

        compose.onNodeWithContentDescription(OFFLINE).performClick()
        compose.waitUntil(20_000) { shown("The size of this download is not known.") }
        compose.onNodeWithText("Download").performClick()
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == "The download failed" }
        assertEquals(TourState.NotDownloaded, OfflineArticleStore.guidedTourState(store, "mars"))
        assertTrue(!store.articleDir("guided_tours_mars").exists())
    }

    /** A validated network of [transport]; metered unless [unmetered]. */
    private fun network(transport: Int, unmetered: Boolean) = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addTransportType(transport)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        if (unmetered) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
    }

    @Test
    fun theStartDownloadsTheGuidedToursNarrationWhenAutomaticDownloadsAreOn() {
        val koin = GlobalContext.get()
        // The phone is on a validated Wi-Fi network that isn't metered, with automatic downloads on, when the tour is published.
        koin.get<NetworkStore>().updateFromCapabilities(network(NetworkCapabilities.TRANSPORT_WIFI, unmetered = true))
        val store = koin.get<OfflineArticleStore>()
        store.setAutoDownloadEnabled(true)
        publishTour("moon", "Moon tour")

        compose.startAtHome()
        // The guided tours list starts the downloads on the main looper, which the wait runs: the list can come after home shows.
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); store.manifests.value.containsKey("guided_tours_moon") }
        val manifest = store.manifests.value.getValue("guided_tours_moon")
        assertEquals("Moon tour", manifest.title)
        val audio = File(store.articleDir("guided_tours_moon"), manifest.files.getValue("audio:a1:en").fileName)
        assertEquals(64L, audio.length())

        // Deleting the downloads removes the files and keeps the tour from downloading again.
        store.deleteAllOfflineArticles()
        assertTrue(store.manifests.value.isEmpty() && !audio.exists())
        assertEquals(TourState.NotDownloaded, ArticleViewModel.guidedTourState(store, "moon"))
        assertTrue("guided_tours_moon" in store.excludedIds)
    }

    @Test
    fun onAMeteredNetworkNothingDownloadsUntilTheAppGoesToTheBackgroundOnWiFi() {
        publishTour("moon", "Moon tour")
        publishTour("mars", "Mars tour")
        val koin = GlobalContext.get()
        val store = koin.get<OfflineArticleStore>()
        store.setAutoDownloadEnabled(true)
        // Only Wi-Fi may carry the downloads (the default), and the phone is on a metered mobile network.
        val networks = koin.get<NetworkStore>()
        networks.updateFromCapabilities(network(NetworkCapabilities.TRANSPORT_CELLULAR, unmetered = false))

        val scenario = compose.startAtHome()
        compose.waitUntil(60_000) { shadowOf(Looper.getMainLooper()).idle(); koin.get<app.article.loader.ArticleRepository>(app.serial.TourType.GuidedTours.qualifier()).articles.value.size == 2 }
        // The start's run went through the list and left both tours alone (a download would have begun by now).
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(TourState.NotDownloaded, TourState.NotDownloaded), listOf("moon", "mars").map { ArticleViewModel.guidedTourState(store, it) })

        // On Wi-Fi, the app's going to the background goes through the list again: both tours download.
        networks.updateFromCapabilities(network(NetworkCapabilities.TRANSPORT_WIFI, unmetered = true))
        scenario.moveToState(androidx.lifecycle.Lifecycle.State.CREATED)
        compose.waitUntil(60_000) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); store.manifests.value.keys == setOf("guided_tours_moon", "guided_tours_mars") }
    }
}
