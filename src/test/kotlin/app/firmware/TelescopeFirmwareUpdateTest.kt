package app.firmware

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.actions.ActiveSheet
import app.actions.Content
import app.di.context.KoinHolder
import app.discovery.AppController
import app.firmware.state.Transferring
import app.firmware.state.UpdateFailed
import app.session2.FirmwareDownloader
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.network.IxraNixFirmwareVariant
import com.google.firebase.auth.FirebaseAuth
import ixranix.IxraNixServer
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import telescope.TelescopeStandIn
import testing.InstalledAppPackageManager
import testing.composeHostActivity
import testing.linkTelescope
import testing.sendQueued
import testing.takeControl
import testing.until

/**
 * Job 42: a release of the firmware API stand-in is downloaded into the firmware library; the home
 * sheet's firmware update screen shows its version, and Install has the app's FirmwareUpdateStore
 * push it to the telescope stand-in over the link that EVService sets up: the push command, the
 * image on the transfer port, the verdict and the reboot into the new version. A download that no
 * longer matches its checksum is refused, and the screen shows the failure.
 */
@RunWith(AppTestRunner::class)
// A phone's screen: the sheet's content doesn't fit in Robolectric's default 320x470.
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w400dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TelescopeFirmwareUpdateTest {

    @get:Rule(order = 0) val folder = TemporaryFolder()
    @get:Rule(order = 1) val hostActivity = composeHostActivity()
    @get:Rule(order = 2) val compose = createComposeRule()
    private val standIn = TelescopeStandIn("127.0.0.1")
    private var api: IxraNixServer? = null

    @After
    fun tearDown() {
        KoinHolder.koin = null
        standIn.close()
        api?.close()
    }

    /** Downloads [name] from the firmware API stand-in's folder into the library, selected. */
    private fun download(name: String): File {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val downloader = FirmwareDownloader()
        val entry = runBlocking {
            val release = downloader.fetchVersionsList().single { it.otaName == name }
            downloader.downloadFirmware(release, context, IxraNixFirmwareVariant.Prod) {}
        }
        assertNotNull(entry)
        FirmwareLibrary.setSelectedKey(entry!!.otaFileName)
        return entry.file
    }

    @Test
    fun aCorruptedDownloadIsRefusedAndTheSheetInstallsAGoodOneThatRunsAfterTheReboot() {
        val stub = linkTelescope().apply { takeControl() }
        val releases = folder.newFolder("releases")
        File(releases, "ixranix-2.3.0-0a1b2c3d.bin").writeBytes(Random(42).nextBytes(300_000))
        File(releases, "ixranix-2.2.0-99aa88bb.bin").writeBytes(Random(7).nextBytes(200_000))
        val api = IxraNixServer(releases).also { api = it }
        System.setProperty("ixranix.url", api.baseUrl)
        FirebaseAuth.getInstance().signInAnonymously()
        // The library clears itself once per process when first read, as its screen opens it.
        FirmwareLibrary.ensureInitialized()
        val store = GlobalContext.get().get<FirmwareUpdateStore>()
        val sheetShown = mutableStateOf(true)
        compose.setContent { if (sheetShown.value) Content(ActiveSheet.FirmwareUpdate) { sheetShown.value = false } }

        // A download that changed on disk fails its checksum before anything is pushed.
        download("ixranix-2.2.0-99aa88bb.bin").appendBytes(byteArrayOf(1))
        compose.onNodeWithText("Install").performClick()
        compose.waitUntil(5000) { store.state.value is UpdateFailed }
        compose.onNodeWithText("Error code: FW-999").assertIsDisplayed()
        assertEquals(false, AppController.getInstance().pipelineState.firmwareInProgress)
        compose.onNodeWithText("Skip for now").performClick()
        compose.onNodeWithText("Retry").assertDoesNotExist()

        // Opened again, the sheet shows the version that is downloaded now, and installs it.
        val image = download("ixranix-2.3.0-0a1b2c3d.bin")
        sheetShown.value = true
        compose.onNodeWithText("Version 2.3.0").assertIsDisplayed()
        compose.onNodeWithText("Install").performClick()
        assertTrue(until(5000) { store.state.value is Transferring })
        assertEquals(image, AppController.getInstance().firmwareFile)
        stub.sendQueued(60, 60_000)
        // The verdict (Ok once the image's size and SHA-1 match) makes the app ask for the reboot.
        stub.sendQueued(30, 60_000)
        assertTrue(until(5000) { standIn.firmwareMajor == 2 })
        assertEquals(3, standIn.firmwareMinor)
    }
}
