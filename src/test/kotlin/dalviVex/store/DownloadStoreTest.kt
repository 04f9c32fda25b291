/*
 * Downloads one object from a temporary bucket directory through DownloadStore three times: with
 * its true SHA-1, with a wrong one, and from a path that holds nothing. The bucket path goes into
 * the firebase.storage.dir property before the store is built. Each call returns an item whose
 * status, error and local path are checked, and the completed one must also sit under its id in
 * the store's state map.
 */
package dalviVex.store

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.download.DownloadClient
import app.download.resume.ResumeInfoStore
import app.download2.DownloadPhase
import com.fentavel.valrevik.v5.uniModules.dalviVex.models.DalviVexError
import java.io.File
import java.nio.file.Files
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import storage.model.CustomAsset

/** A release file is fetched from the Storage bucket into the download cache and its SHA-1 checked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadStoreTest {

    @Test
    fun storageObjectIsDownloadedToDiskAndChecked() = runBlocking {
        val bucket = Files.createTempDirectory("bucket").toFile()
        System.setProperty("firebase.storage.dir", bucket.path)
        // 50,000 bytes from index times 31 modulo 251, so the content is not uniform and the hash
        // depends on every position.
        val bytes = ByteArray(50_000) { (it * 31 % 251).toByte() }
        File(bucket, "distant_ota/envisions/1.4.0").mkdirs()
        File(bucket, "distant_ota/envisions/1.4.0/envision_fw.zip").writeBytes(bytes)
        val sha1 = MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }
        val context = ApplicationProvider.getApplicationContext<Application>()
        val store = DownloadStore(context, DownloadClient(), ResumeInfoStore(context))

        // The hash is computed in lower case but sent in upper case, so a pass shows the store
        // compares it regardless of case.
        val item = store.download(CustomAsset("fw-1.4.0", "distant_ota/envisions/1.4.0/envision_fw.zip", "fw-1.4.0.zip", sha1.uppercase()))
        assertEquals(DownloadPhase.Completed, item.status)
        assertEquals(bytes.size.toLong(), item.totalBytes)
        assertArrayEquals(bytes, File(item.localPath).readBytes())
        // The returned item must equal the entry kept under fw-1.4.0 in the store's state.
        assertEquals(item, store.state.value["fw-1.4.0"])

        // A wrong checksum fails the download and the file is not kept.
        val bad = store.download(CustomAsset("fw-bad", "distant_ota/envisions/1.4.0/envision_fw.zip", "fw-bad.zip", "0".repeat(40)))
        assertEquals(DownloadPhase.Failed, bad.status)
        assertTrue(bad.error is DalviVexError.ChecksumMismatch)
        assertFalse(File(bad.localPath).exists())

        // An object the bucket does not hold fails too.
        val missing = store.download(CustomAsset("fw-none", "distant_ota/envisions/9.9.9/envision_fw.zip", "fw-none.zip", null))
        // No checksum is given and the path is absent, so the failure comes from the missing
        // object alone.
        assertEquals(DownloadPhase.Failed, missing.status)
    }
}
