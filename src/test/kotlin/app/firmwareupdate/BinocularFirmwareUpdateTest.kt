package app.firmwareupdate

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import app.location3.LifecycleStore
import com.fentavel.valrevik.v5.uniModules.ralbeNia.services.RalbeNiaForegroundService
import kotlinx.coroutines.flow.MutableStateFlow
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.actions.ActiveSheet
import app.actions.Content
import app.devices.DevicesStateStore
import device.ConnectionState
import app.envision.session.DeviceSession
import app.envision.session.WaitingForFirmwareVerdict
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaUpdateSituation
import com.google.firebase.firestore.FirebaseFirestore
import envision.standin.EnvisionStandIn
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.BinocularLink
import testing.appKoin
import testing.composeHostActivity

/**
 * The binocular firmware update's rules and error paths (the update from home, staged and applied, is BinocularFirmwareFromHomeTest):
 * binoculars on a low battery are not updated, with its sheet, nor on a USB cable; binoculars
 * that boot into recovery get the recovery mode screen, whose Install writes the package on them, and those of the flat layout (no A/B bootloader) get the release's
 * bootloader first, written through the STM32's bootloader (the migration), then the package. A release of flat CM7 and CM4 binaries is written through the STM32's
 * bootloader into both flash banks, and the binoculars restart into it. A release that brings an app-core (nRF) image
 * uploads it over SMP, and the binoculars boot into it; one whose image fails its own hash check is
 * refused and the core keeps its version. A release with app core, STM32 and files installs them in
 * the order its manifest gives, pushing only the files the binoculars lack or hold otherwise; a pushed
 * file whose digest is not the release's fails the update. The update runs under the foreground
 * service, which posts its outcome when the app is away.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w400dp-h800dp")
class BinocularFirmwareUpdateTest {

    @get:Rule(order = 0) val folder = TemporaryFolder()
    @get:Rule(order = 1) val koin = appKoin()
    @get:Rule(order = 2) val hostActivity = composeHostActivity()
    @get:Rule(order = 3) val compose = createComposeRule()

    private val controller get() = GlobalContext.get().get<EnvisionUpdateController>()

    /** An app-core image as the bootloader reads it: a 32-byte header, the code, and a TLV area with the SHA-256 of both. */
    private fun appCoreImage(major: Int, minor: Int, code: ByteArray = Random(7).nextBytes(2_000)): ByteArray {
        val header = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN).putInt(0x96f3b83d.toInt()).putInt(0).putShort(32).putShort(0)
            .putInt(code.size).putInt(0).put(major.toByte()).put(minor.toByte()).putShort(0).putInt(0).putInt(0).array()
        val hash = MessageDigest.getInstance("SHA-256").digest(header + code)
        return header + code + ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN).putShort(0x6907).putShort(40).put(0x10).put(0).putShort(32).put(hash).array()
    }

    /**
     * The user connects the binoculars; the app's session questions and routes them. The update takes its target from the
     * connected devices, which the link's coroutine beside the session's fills: both are waited for.
     */
    private suspend fun connect(standIn: EnvisionStandIn): DeviceSession {
        BinocularLink(standIn).scanAndPick()
        withTimeout(20_000) { GlobalContext.get().get<DevicesStateStore>().connectedDevices.first { list -> list.any { it.name == standIn.name && it.status == ConnectionState.CONNECTED } } }
        return withTimeout(20_000) { awaitSession { it.status.value != null } }
    }

    private suspend fun awaitSession(condition: (DeviceSession) -> Boolean): DeviceSession {
        val sessions = GlobalContext.get().get<EnvisionSessionManager>()
        while (true) {
            sessions.sessionsFlow.value.values.firstOrNull(condition)?.let { return it }
            delay(50)
        }
    }

    @Test
    fun binocularsOnALowBatteryAreNotUpdatedAndTheSheetSaysSo() {
        folder.publishRelease()
        val standIn = EnvisionStandIn("Envision-6", "C0:FF:EE:00:00:06", cm7Version = intArrayOf(1, 4, 0))
        runBlocking { connect(standIn) }
        // Their battery is at 15 %, as the standard battery characteristic tells.
        standIn.batteryLevel = 15
        val devices = GlobalContext.get().get<DevicesStateStore>()
        runBlocking { withTimeout(10_000) { devices.connectedDevices.first { list -> list.any { it.batteryLevel == 15 } } } }
        compose.setContent { Content(ActiveSheet.EnvisionFirmwareUpdate) {} }
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Version 1.5.0")).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("Install").performClick()
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("Battery too low")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("The binoculars are at 15%. Charge them above 20% before updating.").assertIsDisplayed()
        assertEquals(RalbeNiaFirmwareUpdateScreenState.Idle, controller.screenState.value)
        assertArrayEquals(intArrayOf(1, 4, 0), standIn.cm7Version)
        assertEquals(0, standIn.bootCount)
        compose.onNodeWithText("OK").performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Battery too low")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun binocularsOnAUsbCableAreNotUpdated() = runBlocking {
        folder.publishRelease()
        val standIn = EnvisionStandIn("Envision-14", "C0:FF:EE:00:00:0E", cm7Version = intArrayOf(1, 4, 0))
        standIn.usbConnected = true
        connect(standIn)

        // The pre-check asks them (USB_CONNECTED) and stops there; the USB sheet shows.
        controller.startUpdate()
        assertEquals(true, controller.usbPrecheck.value)
        assertEquals(RalbeNiaFirmwareUpdateScreenState.Idle, controller.screenState.value)
        assertArrayEquals(intArrayOf(1, 4, 0), standIn.cm7Version)
        assertEquals(0, standIn.bootCount)
    }

    @Test
    fun binocularsThatBootIntoRecoveryAreClassifiedSoAndGetThePackageFromTheRecoveryScreen() {
        folder.publishRelease()
        val standIn = EnvisionStandIn("Envision-5", "C0:FF:EE:00:00:05", cm7Version = intArrayOf(0, 0, 0))
        standIn.recovery = true
        val session = runBlocking { connect(standIn) }
        assertEquals(WaitingForFirmwareVerdict, session.hardwareInfo.value!!.state)
        assertEquals(RalbeNiaUpdateSituation.WaitingForFirmwareIsNormal, session.status.value!!.situation)

        compose.setContent { Content(ActiveSheet.EnvisionFirmwareUpdate) {} }
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Version 1.5.0")).fetchSemanticsNodes().isNotEmpty() }
        // The sheet is the recovery mode screen.
        compose.onNodeWithText("Your binoculars started in recovery mode. Install the firmware again to restore them.").assertIsDisplayed()
        compose.onNodeWithText("Install").performClick()
        compose.waitUntil(60_000) { controller.screenState.value == RalbeNiaFirmwareUpdateScreenState.Success }
        assertEquals(false, standIn.recovery)
        assertArrayEquals(intArrayOf(1, 5, 0), standIn.cm7Version)
        runBlocking { withTimeout(20_000) { awaitSession { it.mcuInfo?.stm32Version() == "1.5.0" } } }
    }

    @Test
    fun aReleaseOfFlatCm7AndCm4BinariesIsWrittenThroughTheStmBootloaderIntoBothBanks() = runBlocking {
        folder.publishRelease(flat = true)
        val standIn = EnvisionStandIn("Envision-12", "C0:FF:EE:00:00:0C", cm7Version = intArrayOf(1, 4, 0))
        connect(standIn)

        controller.startUpdate()
        assertEquals(RalbeNiaFirmwareUpdateScreenState.Success, controller.screenState.value)
        assertArrayEquals(intArrayOf(1, 5, 0), standIn.cm7Version)
        assertArrayEquals(intArrayOf(1, 1, 0), standIn.cm4Version)
        assertEquals(1, standIn.bootCount)
        withTimeout(20_000) { awaitSession { it.mcuInfo?.stm32Version() == "1.5.0" } }
        Unit
    }

    @Test
    fun binocularsOfTheFlatLayoutAreMigratedToTheBootloaderFirstThenGetThePackage() = runBlocking {
        folder.publishRelease(bootloader = "EVBL".toByteArray() + byteArrayOf(1, 1, 0) + Random(8).nextBytes(1_000), steps = listOf("bootloader", "stm32"))
        // An older unit: no A/B bootloader, so it refuses the update family; its battery is at 80 %.
        val standIn = EnvisionStandIn("Envision-13", "C0:FF:EE:00:00:0D", cm7Version = intArrayOf(1, 3, 0))
        standIn.flatLayout = true
        val session = connect(standIn)
        assertEquals(RalbeNiaUpdateSituation.MigrationNeededFirst, session.status.value!!.situation)
        standIn.batteryLevel = 80
        withTimeout(10_000) { GlobalContext.get().get<DevicesStateStore>().connectedDevices.first { list -> list.any { it.batteryLevel == 80 } } }

        controller.startUpdate()
        assertEquals(RalbeNiaFirmwareUpdateScreenState.Success, controller.screenState.value)
        assertEquals(false, standIn.flatLayout)
        assertArrayEquals(intArrayOf(1, 1, 0), standIn.bootloaderVersion)
        assertArrayEquals(intArrayOf(1, 5, 0), standIn.cm7Version)
    }

    @Test
    fun theSheetUploadsTheAppCoreImageOverSmpAndTheBinocularsBootIntoIt() {
        folder.publishRelease(appCoreImage(1, 3))
        val standIn = EnvisionStandIn("Envision-7", "C0:FF:EE:00:00:07", cm7Version = intArrayOf(1, 5, 0), nrfVersion = intArrayOf(1, 2, 0))
        runBlocking { connect(standIn) }
        compose.setContent { Content(ActiveSheet.EnvisionFirmwareUpdate) {} }
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Version 1.5.0")).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("Install").performClick()
        compose.waitUntil(120_000) { controller.screenState.value == RalbeNiaFirmwareUpdateScreenState.Success }
        assertArrayEquals(intArrayOf(1, 3, 0), standIn.nrfVersion)
        runBlocking { withTimeout(20_000) { awaitSession { it.bootInfo?.nrfVersion == "1.3.0" } } }
    }

    @Test
    fun anAppCoreImageThatFailsItsHashCheckIsRefusedAndTheCoreKeepsItsVersion() = runBlocking {
        // One byte of the code changed after the image was hashed; the package itself is intact.
        folder.publishRelease(appCoreImage(1, 3).also { it[100] = (it[100] + 1).toByte() })
        val standIn = EnvisionStandIn("Envision-8", "C0:FF:EE:00:00:08", cm7Version = intArrayOf(1, 5, 0), nrfVersion = intArrayOf(1, 2, 0))
        connect(standIn)

        controller.startUpdate()
        assertEquals(RalbeNiaFirmwareUpdateScreenState.Failed("EFW-030"), controller.screenState.value)
        assertArrayEquals(intArrayOf(1, 2, 0), standIn.nrfVersion)
        assertEquals(0, standIn.bootCount)
    }

    @Test
    fun aPackageWithAppCoreStmAndFilesInstallsThemInTheManifestsOrder() {
        val names = "Vega\nDeneb\nAltair\n".toByteArray()
        val config = """{"units": "metric"}""".toByteArray()
        folder.publishRelease(appCoreImage(1, 3), mapOf("0:/stars/names.txt" to names, "0:/config.json" to config), listOf("nrf", "stm32", "filesystem"))
        val standIn = EnvisionStandIn("Envision-9", "C0:FF:EE:00:00:09", cm7Version = intArrayOf(1, 4, 0), nrfVersion = intArrayOf(1, 2, 0))
        // They run file-system generation fs-1: the same config, no star names, and a file the release no longer ships.
        standIn.fsGeneration = "fs-1"
        standIn.files["0:/config.json"] = config
        standIn.files["0:/old.bin"] = byteArrayOf(1, 2, 3)
        runBlocking { connect(standIn) }
        val order = mutableListOf<String>()
        val watcher = controller.scope.launch {
            controller.screenState.collect { if (it is RalbeNiaFirmwareUpdateScreenState.Updating) controller.currentComponentName?.let { name -> if (order.lastOrNull() != name) order += name } }
        }
        compose.setContent { Content(ActiveSheet.EnvisionFirmwareUpdate) {} }
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Version 1.5.0")).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("Install").performClick()
        compose.waitUntil(90_000) { controller.screenState.value.let { it == RalbeNiaFirmwareUpdateScreenState.Success || it is RalbeNiaFirmwareUpdateScreenState.Failed } }
        watcher.cancel()
        assertEquals(RalbeNiaFirmwareUpdateScreenState.Success, controller.screenState.value)
        assertEquals(listOf("nrf", "stm32", "filesystem"), order)
        assertArrayEquals(intArrayOf(1, 3, 0), standIn.nrfVersion)
        assertArrayEquals(intArrayOf(1, 5, 0), standIn.cm7Version)
        assertEquals(setOf("0:/config.json", "0:/stars/names.txt"), standIn.files.keys)
        assertArrayEquals(names, standIn.files["0:/stars/names.txt"])
        assertEquals("fs-2", standIn.fsGeneration)
    }

    @Test
    fun aPushedFileWhoseDigestIsNotTheReleasesFailsTheUpdate() = runBlocking {
        folder.publishRelease(files = mapOf("0:/stars/names.txt" to "Vega\nDeneb\n".toByteArray()), steps = listOf("stm32", "filesystem"))
        val standIn = EnvisionStandIn("Envision-10", "C0:FF:EE:00:00:0A", cm7Version = intArrayOf(1, 5, 0))
        // The file they hold differs, and its sector keeps the old bytes whatever is written.
        standIn.fsGeneration = "fs-1"
        standIn.files["0:/stars/names.txt"] = "Vega\n".toByteArray()
        standIn.readOnlyPaths = setOf("0:/stars/names.txt")
        connect(standIn)

        controller.startUpdate()
        assertEquals(RalbeNiaFirmwareUpdateScreenState.Failed("EFW-003"), controller.screenState.value)
        assertEquals(true, controller.errorMessage!!.contains("0:/stars/names.txt"))
        Unit
    }

    @Test
    fun theUpdateRunsUnderTheForegroundServiceWhichPostsItsOutcomeWhenTheAppIsAway() = runBlocking {
        folder.publishRelease(files = mapOf("0:/config.json" to "{}".toByteArray()), steps = listOf("filesystem"))
        connect(EnvisionStandIn("Envision-11", "C0:FF:EE:00:00:0B", cm7Version = intArrayOf(1, 5, 0)))

        controller.startUpdate()
        assertEquals(RalbeNiaFirmwareUpdateScreenState.Success, controller.screenState.value)
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intents = generateSequence { shadowOf(app).nextStartedService }.filter { it.component?.className == RalbeNiaForegroundService::class.java.name }.toList()
        assertEquals(listOf(RalbeNiaForegroundService.ACTION_START_SESSION, RalbeNiaForegroundService.ACTION_STOP_SESSION), intents.map { it.action })
        // The system runs the service with those intents while the app is in the background.
        @Suppress("UNCHECKED_CAST")
        (GlobalContext.get().get<LifecycleStore>().activeFlow as MutableStateFlow<Boolean>).value = false
        val service = Robolectric.buildService(RalbeNiaForegroundService::class.java, intents[0]).create().startCommand(0, 1)
        assertEquals(true, ShadowPowerManager.getLatestWakeLock().isHeld)
        assertEquals("Updating your binoculars", shadowOf(service.get()).lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))
        service.withIntent(intents[1]).startCommand(0, 2)
        assertEquals(false, ShadowPowerManager.getLatestWakeLock().isHeld)
        val outcome = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("The binoculars are up to date", outcome.extras.getString(Notification.EXTRA_TEXT))
    }
}

private fun sha256(b: ByteArray) = MessageDigest.getInstance("SHA-256").digest(b).joinToString("") { "%02x".format(it) }

/**
 * Release 1.5.0 (with an app-core image [nrf] as 1.3.0, and the file-system generation "fs-2" of [files] by device path)
 * in the Storage bucket and its config in Firestore; [steps] give the install order; [flat] ships the STM32 step as a
 * CM7 and a CM4 binary in place of a package; [bootloader] ships a bootloader 1.1.0. Returns the STM32 image.
 */
internal fun TemporaryFolder.publishRelease(nrf: ByteArray? = null, files: Map<String, ByteArray> = emptyMap(), steps: List<String> = listOfNotNull("stm32", nrf?.let { "nrf" }), flat: Boolean = false, bootloader: ByteArray? = null): ByteArray {
    val image = "EVFW".toByteArray() + byteArrayOf(1, 5, 0) + Random(5).nextBytes(3_000)
    val cm4 = "EVFW".toByteArray() + byteArrayOf(1, 1, 0) + Random(6).nextBytes(1_000)
    fun binary(name: String, bytes: ByteArray) = """{"file": "$name", "size": ${bytes.size}, "sha256": "${sha256(bytes)}"}"""
    val stm32 = if (flat) """"cm7": ${binary("cm7.bin", image)}, "cm4": ${binary("cm4.bin", cm4)}""" else """"package": ${binary("stm32.evpkg", image)}"""
    val stmFiles = if (flat) mapOf("cm7.bin" to image, "cm4.bin" to cm4) else mapOf("stm32.evpkg" to image)
    val boot = bootloader?.let { """, "bootloader": {"version": "1.1.0", "file": "bootloader.bin", "size": ${it.size}, "sha256": "${sha256(it)}", "install": "bootrom"}""" }
    val appCore = nrf?.let { """, "nrf": {"version": "1.3.0", "file": "nrf.bin", "size": ${it.size}, "sha256": "${sha256(it)}"}""" }
    val fileSystem = files.entries.joinToString(", ", """, "filesystem": {"version": "fs-2", "files": [""", "]}") { (target, bytes) ->
        """{"name": "${target.substringAfterLast('/')}", "target": "$target", "file": "${target.substringAfter(":/")}", "size": ${bytes.size}, "sha256": "${sha256(bytes)}"}"""
    }.takeIf { files.isNotEmpty() }
    val manifest = """
        {"schema_version": 2, "product": "envision", "version": "1.5.0", "build_date": "2026-12-01",
         "components": {"stm32": {"version": "1.5.0", $stm32}${boot ?: ""}${appCore ?: ""}${fileSystem ?: ""}},
         "steps": [${steps.joinToString { "\"$it\"" }}]}
    """.trimIndent().toByteArray()
    val bucket = newFolder("bucket")
    System.setProperty("firebase.storage.dir", bucket.path)
    val release = File(bucket, "distant_ota/envisions/1.5.0").apply { mkdirs() }
    File(release, "manifest.json").writeBytes(manifest)
    ZipOutputStream(File(release, "envision_fw.zip").outputStream()).use { zip ->
        (mapOf("manifest.json" to manifest) + stmFiles + listOfNotNull(nrf?.let { "nrf.bin" to it }, bootloader?.let { "bootloader.bin" to it }) + files.mapKeys { it.key.substringAfter(":/") }).forEach { (name, bytes) -> zip.putNextEntry(ZipEntry(name)); zip.write(bytes); zip.closeEntry() }
    }
    FirebaseFirestore.getInstance().document("app/firmware_envision")
        .set(mapOf("enabled" to true, "current_version" to "1.5.0", "package_filename" to "envision_fw.zip", "mandatory" to false))
    return image
}
