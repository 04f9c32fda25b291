package settings

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.catalog2.CatalogReleaseStore
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File
import java.nio.file.Files
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.startAtHome
import testing.until

/**
 * From the app's start: the settings' sky catalog screen checks the config document for a newer release. A
 * release whose download fails its SHA-1 is refused and the screen offers a retry; the next release found is
 * downloaded and used.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CatalogUpdateTest : HomeStartTest() {

    private val bucket = Files.createTempDirectory("bucket").toFile().also { System.setProperty("firebase.storage.dir", it.path) }

    private fun shown(text: String) = until(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Release [version] in the Storage bucket, announced in the config document with [sha1] (its own by default). */
    private fun publish(version: String, bytes: ByteArray, sha1: String = MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }) = runBlocking {
        File(bucket, "catalog/$version").mkdirs()
        File(bucket, "catalog/$version/catalog.db").writeBytes(bytes)
        FirebaseFirestore.getInstance().document("app/uni_catalog").set(
            mapOf("enabled" to true, "current_version" to version, "sha1" to sha1, "folder_url" to "catalog/$version"),
        ).await()
    }

    @Test
    fun aReleaseThatFailsItsChecksumIsRefusedAndTheNextOneIsDownloadedAndUsed() {
        publish("98.0.0", ByteArray(10_000) { 1 }, sha1 = "0".repeat(40))
        compose.startAtHome()
        val store = GlobalContext.get().get<CatalogReleaseStore>()
        val installed = store.dictionaryVersion
        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://settings")))
        assertTrue(shown("Sky catalog"))
        compose.onNodeWithText("Sky catalog").performScrollTo().performClick()
        // The screen checks as it opens and offers the release.
        assertTrue(shown("Download update"))
        compose.onNodeWithText("Download update").performClick()
        assertTrue(shown("Retry"))
        assertEquals(installed, store.dictionaryVersion)

        val bytes = ByteArray(20_000) { (it * 7 % 253).toByte() }
        publish("99.0.0", bytes)
        compose.onNodeWithText("Retry").performClick()
        assertTrue(shown("Download update"))
        compose.onNodeWithText("Download update").performClick()
        assertTrue(shown("The new catalog is used the next time the sky map loads."))
        assertEquals("99.0.0", store.dictionaryVersion)
        assertArrayEquals(bytes, File(store.findDownloadedPath()!!).readBytes())
    }
}
