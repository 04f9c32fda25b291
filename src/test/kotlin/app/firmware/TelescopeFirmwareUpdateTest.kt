package app.firmware

import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.actions.AppPresentationCoordinator
import app.devices.DevicesStateStore
import app.discovery.AppController
import app.discovery.TelescopeConnectionManager
import app.discovery.currentState
import app.firmware.state.Rebooting
import app.firmware.state.Transferring
import app.firmware.state.UpdateFailed
import app.home.FloatingButtonAction
import app.session2.FirmwareDownloader
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.network.IxraNixFirmwareVariant
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import ixranix.IxraNixServer
import java.io.File
import java.time.Duration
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import telescope.TelescopeStandIn
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.connectTelescope
import testing.startAtHome
import testing.telescopeWifiRestarts
import testing.until

/**
 * From the app's start: a telescope on 1.0 connects, and the app's state bridge weighs its version against
 * the release downloaded from the firmware API stand-in (2.3.0), so home's floating button opens the update sheet.
 * A download that no longer matches its checksum is refused; Install then has FirmwareUpdateStore push a good one
 * to the telescope stand-in (the push command, the image on the transfer port, the verdict, the reboot), and the
 * telescope reports the new version.
 */
@RunWith(AppTestRunner::class)
// A phone's screen: the sheet's content doesn't fit in Robolectric's default 320x470.
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w400dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TelescopeFirmwareUpdateTest : HomeStartTest() {

    @get:Rule(order = 2) val folder = TemporaryFolder()
    private val standIn = TelescopeStandIn("127.0.0.1")
    private var api: IxraNixServer? = null

    @After
    fun tearDown() {
        AppPresentationCoordinator.mutablePresentedHomeSheet.value = null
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

    private fun shown(text: String): Boolean {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun aConnectedTelescopeIsOfferedTheReleaseAndReportsItAfterTheReboot() {
        val releases = folder.newFolder("releases")
        File(releases, "ixranix-2.3.0-0a1b2c3d.bin").writeBytes(Random(42).nextBytes(300_000))
        File(releases, "ixranix-2.2.0-99aa88bb.bin").writeBytes(Random(7).nextBytes(200_000))
        val api = IxraNixServer(releases).also { api = it }
        System.setProperty("ixranix.url", api.baseUrl)
        FirebaseAuth.getInstance().signInAnonymously()
        // The library clears itself once per process when first read, as its screen opens it.
        FirmwareLibrary.ensureInitialized()
        val image = download("ixranix-2.3.0-0a1b2c3d.bin")
        // The release config names it.
        FirebaseFirestore.getInstance().document("app/firmware_telescope")
            .set(mapOf("enabled" to true, "force_classic" to false, "current_version" to "2.3.0"))
        standIn.productId = "EVS100001"
        connectTelescope(standIn)
        // From the app's start, its link sends the commands that it queues, the device info (its version) first.
        compose.startAtHome()
        // The start binds the telescope service; the binding is delivered on the main looper.
        assertTrue(until(10_000) { TelescopeConnectionManager.getInstance().serviceBound })
        val devices = GlobalContext.get().get<DevicesStateStore>()
        val state = { AppController.getInstance().linkManager.currentState() }
        compose.waitUntil(20_000) { devices.mainDeviceFlow.value?.isSelected == true }
        FloatingButtonAction(devices.mainDeviceFlow.value)()
        compose.waitUntil(10_000) { shown("Version 2.3.0") }

        // A download that changed on disk fails its checksum before anything is pushed.
        image.appendBytes(byteArrayOf(1))
        val store = GlobalContext.get().get<FirmwareUpdateStore>()
        compose.onNodeWithText("Install").performClick()
        compose.waitUntil(5000) { store.state.value is UpdateFailed }
        compose.waitUntil(5000) { shown("Error code: FW-999") }
        assertEquals(false, AppController.getInstance().pipelineState.firmwareInProgress)

        download("ixranix-2.3.0-0a1b2c3d.bin")
        compose.onNodeWithText("Retry").performClick()
        // The push is sent (Transferring); the stand-in's verdict may already have moved the store on to Rebooting.
        assertTrue(until(5000) { store.state.value.let { it is Transferring || it is Rebooting } })
        assertEquals(image, AppController.getInstance().firmwareFile)
        // The verdict (Ok once the image's size and SHA-1 match) makes the app's link ask for the reboot.
        assertTrue(until(60_000) { standIn.firmwareMajor == 2 && standIn.firmwareMinor == 3 })
        // While the telescope stays down, the update store takes it for the reboot and shows it restarting.
        telescopeWifiRestarts { compose.waitUntil(50_000) { store.state.value is Rebooting && shown("RESTARTING") } }
        // Back from the reboot, the link asks the telescope for its version again, and it reports the new one.
        assertTrue(until(20_000) { state().rank == 2 && state().revision == 3 })
        // The app weighs the new version against the release: nothing is offered any more.
        compose.waitUntil(20_000) { devices.mainDeviceFlow.value?.isSelected == false }
    }
}
