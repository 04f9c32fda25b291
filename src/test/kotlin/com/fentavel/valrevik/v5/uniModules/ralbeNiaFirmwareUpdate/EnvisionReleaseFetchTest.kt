/*
 * Writes an Envision release into a temporary bucket directory and takes it through the firmware
 * update path. The release is a manifest JSON and a zip holding the same files, under
 * distant_ota/envisions/2.1.0, and the directory's path goes into the firebase.storage.dir
 * property. The first test fetches the manifest with EnvisionManifestStore and downloads the zip
 * with DownloadStore. It unpacks the zip with EnvisionFirmwarePackageExtractor and checks it with
 * FirmwarePackageValidator, then damages one byte on disk and expects validation to name that
 * file. The second test zips the damaged file from the start and expects EnvisionUpdateController
 * to end in a failed state.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.download.DownloadClient
import app.download.resume.ResumeInfoStore
import app.download2.DownloadPhase
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackage
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareReleaseConfig
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.EnvisionFirmwarePackageExtractor
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.FirmwarePackageValidator
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores.EnvisionManifestStore
import dalviVex.store.DownloadStore
import java.io.File
import java.nio.file.Files
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import storage.model.CustomAsset
import testing.appKoin
import app.firmwareupdate.EnvisionUpdateController
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState
import org.koin.core.context.GlobalContext

/**
 * An Envision release in the Storage bucket: its manifest is fetched, its package downloaded,
 * unzipped and checked file by file; a damaged file in the package is refused, and the update
 * that downloads such a package stops before it installs anything.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EnvisionReleaseFetchTest {

    /**
     * The second test reads EnvisionUpdateController from GlobalContext, so a Koin context must be
     * running while each test runs.
     */
    @get:Rule
    val koin = appKoin()

    /**
     * Lower-case hex of the SHA-256 digest, two digits per byte, so a 32-byte digest gives 64
     * characters; the manifest carries these strings for comparison.
     */
    private fun sha256(b: ByteArray) = MessageDigest.getInstance("SHA-256").digest(b).joinToString("") { "%02x".format(it) }

    /**
     * Sizes and hashes are computed from the bytes passed in, so the manifest matches exactly
     * those bytes. The nrf step is listed before filesystem.
     */
    private fun manifest(nrf: ByteArray, font: ByteArray) = """
        {"schema_version": 2, "product": "envision", "version": "2.1.0", "build_date": "2026-11-02",
         "components": {
           "nrf": {"version": "1.8.0", "file": "app_core.bin", "size": ${nrf.size}, "sha256": "${sha256(nrf)}"},
           "filesystem": {"version": "fs-7", "files": [
             {"name": "font", "target": "/lfs/font.bin", "file": "fs/font.bin", "size": ${font.size}, "sha256": "${sha256(font)}"}]}},
         "steps": ["nrf", "filesystem"]}
    """.trimIndent()

    /**
     * Each map entry becomes one zip entry under its name; use closes the stream, which finishes
     * the archive before anything reads it.
     */
    private fun zip(to: File, entries: Map<String, ByteArray>) = ZipOutputStream(to.outputStream()).use { z ->
        entries.forEach { (name, bytes) -> z.putNextEntry(ZipEntry(name)); z.write(bytes); z.closeEntry() }
    }

    @Test
    fun releaseIsFetchedExtractedAndChecked() = runBlocking {
        // Each test gets its own bucket directory and sets the property before any fetch or
        // download, so the tests do not depend on each other's files.
        val bucket = Files.createTempDirectory("bucket").toFile()
        System.setProperty("firebase.storage.dir", bucket.path)
        val context = ApplicationProvider.getApplicationContext<Application>()
        // packageFilename matches the zip written below; the test relies on packageVersion and
        // packageStoragePath, derived by the config, pointing at this 2.1.0 folder.
        val config = RalbeNiaFirmwareReleaseConfig(enabled = true, currentVersion = "2.1.0", packageFilename = "envision_fw.zip")
        // 4096 bytes cycling 0 to 6; byte 0 is 0, so setting it to 9 later changes the content but
        // not the size.
        val nrf = ByteArray(4096) { (it % 7).toByte() }
        val font = "glyphs".toByteArray()
        val manifest = manifest(nrf, font).toByteArray()
        val release = File(bucket, "distant_ota/envisions/2.1.0").apply { mkdirs() }
        File(release, "manifest.json").writeBytes(manifest)
        // The zip carries the manifest itself alongside the two files at the paths it names.
        zip(File(release, "envision_fw.zip"), mapOf("manifest.json" to manifest, "app_core.bin" to nrf, "fs/font.bin" to font))

        // Storage answers through task listeners on the main looper, which the test turns.
        val fetching = async(Dispatchers.IO) { EnvisionManifestStore(context).awaitOrFetch(config.packageVersion, 5_000) }
        // Turns the main looper in 10 ms steps until the IO coroutine has finished; without it the
        // listeners would not run.
        while (!fetching.isCompleted) ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        // A null result fails the test here with a NullPointerException.
        val fetched = fetching.await()!!
        assertEquals("1.8.0", fetched.components.nrf?.version)
        assertEquals(listOf("nrf", "filesystem"), fetched.steps)

        val downloads = DownloadStore(context, DownloadClient(), ResumeInfoStore(context))
        val item = downloads.download(CustomAsset("envision-2.1.0", config.packageStoragePath, "envision-2.1.0.zip", null))
        assertEquals(DownloadPhase.Completed, item.status)
        // Any other result type from extract fails the test with a ClassCastException.
        val pkg = EnvisionFirmwarePackageExtractor.extract(File(item.localPath)) as EnvisionFirmwarePackage
        assertEquals(fetched, pkg.manifest)
        assertTrue(File(pkg.rootDirectory, "fs/font.bin").isFile)
        FirmwarePackageValidator.validate(pkg)

        // The same package with a file damaged on the way is refused.
        File(pkg.rootDirectory, "app_core.bin").writeBytes(nrf.copyOf().also { it[0] = 9 })
        // The damaged app_core.bin keeps its 4096-byte size, so only the hash comparison can catch
        // it.
        try {
            FirmwarePackageValidator.validate(pkg)
            fail("a damaged file passed validation")
        } catch (e: Exception) {
            // fail throws AssertionError, which is not an Exception, so a damaged file that passes
            // is not swallowed by this catch; the message is shown if the name is missing.
            assertTrue(e.message.orEmpty(), e.message.orEmpty().contains("app_core.bin"))
        }
    }

    /**
     * Here only the zip is written to the release folder, and the manifest inside it still carries
     * the hash of the undamaged bytes.
     */
    @Test
    fun theUpdateRefusesAPackageWhoseFileDoesNotMatchItsManifest() = runBlocking {
        val bucket = Files.createTempDirectory("bucket").toFile()
        System.setProperty("firebase.storage.dir", bucket.path)
        val config = RalbeNiaFirmwareReleaseConfig(enabled = true, currentVersion = "2.1.0", packageFilename = "envision_fw.zip")
        val nrf = ByteArray(4096) { (it % 7).toByte() }
        val manifest = manifest(nrf, "glyphs".toByteArray()).toByteArray()
        val release = File(bucket, "distant_ota/envisions/2.1.0").apply { mkdirs() }
        val damaged = nrf.copyOf().also { it[0] = 9 }
        zip(File(release, "envision_fw.zip"), mapOf("manifest.json" to manifest, "app_core.bin" to damaged, "fs/font.bin" to "glyphs".toByteArray()))

        val controller = GlobalContext.get().get<EnvisionUpdateController>()
        controller.prepareScreen(config, false)
        controller.startUpdate()
        // The state is read straight after startUpdate returns, so the test relies on the update
        // having run to its failure by then.
        assertEquals(RalbeNiaFirmwareUpdateScreenState.Failed("EFW-021"), controller.screenState.value)
    }
}
