package app.tour2

import android.net.NetworkCapabilities
import android.os.Looper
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
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.startAtHome

/** Guided tours kept offline (job 51): with automatic downloads on, the app's start downloads each tour's narration over Wi-Fi. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
class GuidedTourOfflineDownloadTest : HomeStartTest() {

    @get:Rule
    val bucket = TemporaryFolder()

    @Test
    fun theStartDownloadsTheGuidedToursNarrationWhenAutomaticDownloadsAreOn() {
        System.setProperty("firebase.storage.dir", bucket.root.path)
        File(bucket.root, "tours/moon.mp3").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(64))
        val narration = runBlocking { FirebaseStorage.getInstance().getReference("tours/moon.mp3").downloadUrl.await().toString() }
        val db = FirebaseFirestore.getInstance()
        runBlocking {
            db.document("guided_tours/moon").set(mapOf(
                "id" to "moon", "category" to "feature", "titles" to mapOf("en" to "Moon tour"), "published" to true, "publishedAt" to 1.0, "deviceType" to "telescope",
                "media" to listOf(mapOf("id" to "a1", "type" to "audio", "url" to narration)),
            )).await()
            db.document("guided_tours/moon/en/content").set(mapOf("title" to "Moon tour", "content" to "The Moon. {{audio:a1}}")).await()
        }
        val koin = GlobalContext.get()
        val store = koin.get<OfflineArticleStore>()
        store.setAutoDownloadEnabled(true)
        // The phone is on a validated Wi-Fi network that isn't metered.
        val wifi = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        }
        koin.get<NetworkStore>().updateFromCapabilities(wifi)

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
}
