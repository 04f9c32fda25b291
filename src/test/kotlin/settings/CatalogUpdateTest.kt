package settings

import androidx.compose.runtime.mutableStateOf
import app.catalog2.CatalogReleaseStore
import app.di.context.KoinHolder
import com.fentavel.valrevik.AppTestRunner
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File
import java.nio.file.Files
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/** The catalogue screen's check finds a newer release in the config document and its download installs it. */
@RunWith(AppTestRunner::class)
class CatalogUpdateTest {

    @After
    fun stopKoin() {
        // The document store lives as long as the process, so the release is taken out for the other tests.
        FirebaseFirestore.getInstance().document("app/uni_catalog").delete()
        KoinHolder.koin = null
    }

    @Test
    fun aNewerReleaseIsFoundDownloadedAndUsed() = runBlocking {
        val bucket = Files.createTempDirectory("bucket").toFile()
        System.setProperty("firebase.storage.dir", bucket.path)
        val bytes = ByteArray(20_000) { (it * 7 % 253).toByte() }
        File(bucket, "catalog/99.0.0").mkdirs()
        File(bucket, "catalog/99.0.0/catalog.db").writeBytes(bytes)
        val sha1 = MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }
        FirebaseFirestore.getInstance().document("app/uni_catalog").set(
            mapOf("enabled" to true, "current_version" to "99.0.0", "sha1" to sha1, "folder_url" to "catalog/99.0.0"),
        ).await()
        val store = GlobalContext.get().get<CatalogReleaseStore>()

        val toolbar = mutableStateOf<ToolbarState>(IdleState)
        UpdateCheckLauncher(this, store, toolbar).start()
        while (toolbar.value == IdleState || toolbar.value == CheckingState) kotlinx.coroutines.yield()
        assertEquals(UpdateAvailableState("99.0.0"), toolbar.value)

        val done = mutableStateOf(false)
        DownloadCoroutine(store, store.getCachedConfig().value!!, toolbar, done).run()
        assertEquals(DownloadedState, toolbar.value)
        assertTrue(done.value)
        assertEquals("99.0.0", store.dictionaryVersion)
        assertArrayEquals(bytes, File(store.findDownloadedPath()!!).readBytes())
    }
}
