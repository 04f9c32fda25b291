@file:OptIn(kotlin.uuid.ExperimentalUuidApi::class)

package app.firmwareupdate

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import android.os.Bundle
import app.devices.DevicesStateStore
import device.ConnectionState
import app.download2.DownloadPhase
import app.envision.stream.BraneLixOverrides
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware.decision.UpdateDecision
import app.envision.fsprobe.EnvisionFirmwareVerifier
import app.envision.fsprobe.FilesystemProbe
import app.firmware.stm.FileSystemSubUpdater
import app.firmware.stm.NordicBleSubUpdater
import app.firmware.stm.ProbeResult
import app.firmware.stm.StmSubUpdater
import app.firmware.stm.StreamedStmUpdater
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackage
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateCheckReport
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateCheckResult
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateComponent
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateDiff
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFilesystemProbe
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.plannedComponents
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareReleaseConfig
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateError
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaUnitInventory
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.ShouldUpdateEnvision
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.diff
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.EnvisionFirmwarePackageExtractor
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.EnvisionFirmwarePackageValidator
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.FirmwarePackageValidator
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.EnvisionBootloaderSubUpdater
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.FirmwareMigrator
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.BLEFirmwareUpdateError
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.FileSystemUpdateError
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.STMFirmwareUpdateError
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores.EnvisionManifestStore
import dalviVex.store.DownloadStore
import device.JobType
import device.UniDevice
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.uuid.Uuid
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import com.fentavel.valrevik.v5.uniModules.ralbeNia.services.RalbeNiaForegroundService
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.context.GlobalContext
import storage.model.CustomAsset

/**
 * Runs the Envision (binocular) firmware update: the pre-checks (USB power, battery, busy jobs),
 * the package download and its checks, the per-component install with its reboots, and the
 * verdict that tells the app whether a connected binocular needs an update. The update screen,
 * the foreground service and the debug menus read its flows.
 */
class EnvisionUpdateController(
    val downloader: DownloadStore,
    val deviceManager: DevicesStateStore,
    val releaseConfigStore: ReleaseConfigStore,
    val manifestStore: EnvisionManifestStore,
    val overrides: BraneLixOverrides,
    val context: Context,
) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** The update screen's state. */
    @JvmField
    val screenState = MutableStateFlow<RalbeNiaFirmwareUpdateScreenState>(RalbeNiaFirmwareUpdateScreenState.Idle)
    val downloadStateFlow: MutableStateFlow<RalbeNiaFirmwareUpdateScreenState> get() = screenState

    /** True while an update flow owns the binocular. */
    val debugUsbOverride = MutableStateFlow(false)
    val debugUsbOverrideFlow: MutableStateFlow<Boolean> get() = debugUsbOverride

    /** Rescue mode: the restore prompt was forced and transient busy states are let through. */
    val batteryPrecheck = MutableStateFlow(false)
    val batteryPrecheckFlow: MutableStateFlow<Boolean> get() = batteryPrecheck

    /** The peripheral id of the binocular the update targets. */
    val target = MutableStateFlow<Uuid?>(null)
    val activeDeviceState: MutableStateFlow<Uuid?> get() = target
    val errorFlow: MutableStateFlow<Uuid?> get() = target

    /** True while a BLE sub-update owns the link, so auto-connect keeps away. */
    val bootState = MutableStateFlow(false)
    val progress: MutableStateFlow<Boolean> get() = bootState

    /** Blocking pre-check dialogs: USB power, battery (with its level) and a running transfer. */
    val progressFlow = MutableStateFlow(false)
    val usbPrecheck: MutableStateFlow<Boolean> get() = progressFlow
    val progressState = MutableStateFlow(false)
    val bannerState: MutableStateFlow<Boolean> get() = progressState
    val batteryPercent = MutableStateFlow<Int?>(null)
    val resetFlow = MutableStateFlow(false)
    val reset: MutableStateFlow<Boolean> get() = resetFlow

    /** True while the pre-checks run. */
    val connectionState = MutableStateFlow(false)

    /** The 1-based step being installed and the number of steps. */
    val connectionFlow2 = MutableStateFlow<Int?>(null)
    val awaitingState: MutableStateFlow<Int?> get() = connectionFlow2
    val selectedPackage = MutableStateFlow<Int?>(null)
    val componentCountFlow: MutableStateFlow<Int?> get() = selectedPackage

    /** The location a debug "mandatory" verdict is applied to, when set. */
    val result = MutableStateFlow<ULong?>(null)

    /** Last verdict per peripheral. */
    val verdicts = MutableStateFlow<Map<Uuid, EnvisionUpdateCheckResult>>(emptyMap())

    var lastDismissedEnvisionId: Uuid? = null
    val activeJobs = ConcurrentHashMap<UUID, Job>()

    @JvmField var downloadProgress: Double = 0.0
    @JvmField var currentComponentName: String? = null
    @JvmField var errorMessage: String? = null

    var releaseConfig: RalbeNiaFirmwareReleaseConfig? = null
    /** The last plan's diff: the files the filesystem step pushes and those it deletes first. */
    var plannedDiff: EnvisionUpdateDiff? = null
    var forceRestorePrompt: Boolean = false

    init {
        scope.launch { screenState.collect(UpdateStateCollector(this@EnvisionUpdateController)) }
    }

    // ---------------------------------------------------------------- screen and release config

    /** Puts a release config on the update screen; a forced restore prompt means rescue mode. */
    fun prepareScreen(config: RalbeNiaFirmwareReleaseConfig, forceRestorePrompt: Boolean) {
        releaseConfig = config
        this.forceRestorePrompt = forceRestorePrompt
        batteryPrecheck.value = forceRestorePrompt
        if (!debugUsbOverride.value) screenState.value = RalbeNiaFirmwareUpdateScreenState.Idle
    }

    fun setReleaseConfig(config: RalbeNiaFirmwareReleaseConfig, forceRestorePrompt: Boolean) =
        prepareScreen(config, forceRestorePrompt)

    /** Back to Idle with no step shown, unless a flow is running. */
    fun reset() {
        if (debugUsbOverride.value) return
        screenState.value = RalbeNiaFirmwareUpdateScreenState.Idle
        connectionFlow2.value = null
        selectedPackage.value = null
        downloadProgress = 0.0
        currentComponentName = null
        errorMessage = null
    }

    fun updateProgress(value: Double) {
        screenState.value = RalbeNiaFirmwareUpdateScreenState.Updating(value.coerceIn(0.0, 1.0))
    }

    fun setUpdateNotice(device: UniDevice, visible: Boolean) {
        val id = device.lastSeen ?: return
        // The device's update flag, which home's floating button and the control alerts read.
        deviceManager.updateConnectedDevice(device.id) { it.copy(isSelected = visible) }
        if (!visible) lastDismissedEnvisionId = id
    }

    /** The connected binocular the update and the reports are about: a running update's target, else the main device, else the first one. */
    fun selectFirmwareItem(): UniDevice? =
        deviceManager.connectedDevices.value.firstOrNull { it.lastSeen == target.value && target.value != null }
            ?: deviceManager.mainDevice.value?.takeIf { it.isEnvisionDevice() && it.lastSeen != null }
            ?: deviceManager.connectedDevices.value.firstOrNull { it.status == ConnectionState.CONNECTED && it.lastSeen != null }

    /** Debug: the binocular at [location] gets a mandatory update verdict. */
    fun setStateMandatory(location: ULong?, onDone: (Any?) -> Any?) {
        result.value = location
        val device = deviceManager.connectedDevices.value.firstOrNull { it.location == location }
            ?: selectFirmwareItem()
        device?.lastSeen?.let { id ->
            verdicts.value = verdicts.value + (id to EnvisionUpdateCheckResult(ShouldUpdateEnvision.UpdateForced, "debug: forced mandatory"))
            setUpdateNotice(device, true)
        }
        onDone(device)
    }

    // ---------------------------------------------------------------- analytics

    fun buildEventParams(params: Map<String, Any?>): Map<String, Any?> = params + mapOf(
        "target_version" to releaseConfig?.currentVersion,
        "rescue" to batteryPrecheck.value,
    )

    fun logAnalytics(name: String, params: Map<String, Any?>) {
        val bundle = Bundle()
        params.forEach { (key, value) -> if (value != null) bundle.putString(key, value.toString()) }
        FirebaseAnalytics.getInstance(context).logEvent(name, bundle)
    }

    // ---------------------------------------------------------------- pre-checks

    /** True when the target binocular reports a USB cable (USB_CONNECTED 56/57): it is not updated on USB. */
    suspend fun checkUsbPower(): Boolean {
        val device = deviceManager.connectedDevices.value.firstOrNull { it.lastSeen == target.value } ?: return false
        val session = GlobalContext.getOrNull()?.getOrNull<EnvisionSessionManager>()?.sessionFor(device) ?: return false
        return FirmwareMigrator(session).checkUsbConnected() == ProbeResult.Yes
    }

    /** The target's battery level when it is too low to update (under 30 %), else null. */
    suspend fun checkBatteryLevel(): Int? {
        val level = deviceManager.connectedDevices.value.firstOrNull { it.lastSeen == target.value }?.batteryLevel
        return level?.takeIf { it < 30 }
    }

    /** Waits while the binocular receives terrain data; true when it had to wait. */
    suspend fun awaitTerrainTransferEnd(id: Uuid?): Boolean {
        fun transferring() = deviceManager.connectedDevices.value
            .any { it.lastSeen == id && it.currentJob.type == JobType.ENVISION_TERRAIN_TRANSFER }
        if (!transferring()) return false
        withTimeoutOrNull(120_000L) { while (transferring()) delay(500L) }
        return true
    }

    // ---------------------------------------------------------------- the update flow

    /** Runs the whole update for the target binocular; the screen state tells how it went. */
    suspend fun startUpdate() {
        if (!debugUsbOverride.compareAndSet(false, true)) {
            AppLogger.instance.logInfo("[EnvisionUpdate] startUpdate ignored — a flow is running", LogCategory.AppEnvisionUpdate)
            return
        }
        val config = try {
            releaseConfig ?: releaseConfigStore.fetchConfig().also { releaseConfig = it }
        } catch (e: Throwable) {
            debugUsbOverride.value = false
            throw e
        }
        if (target.value == null) target.value = selectFirmwareItem()?.lastSeen
        debugUsbOverride.value = true
        errorMessage = null
        currentComponentName = null
        var serviceStarted = false
        try {
            screenState.value = RalbeNiaFirmwareUpdateScreenState.Verifying
            connectionState.value = true
            val (usbBlocked, battery, busy) = ParallelPreCheck(this).run(scope)
            connectionState.value = false
            if (usbBlocked == true || battery != null || busy) {
                progressFlow.value = usbBlocked == true
                progressState.value = battery != null
                batteryPercent.value = battery as Int?
                resetFlow.value = busy
                screenState.value = RalbeNiaFirmwareUpdateScreenState.Idle
                return
            }
            // The update runs under the foreground service, which holds a wake lock and posts the outcome.
            ContextCompat.startForegroundService(context, Intent(context, RalbeNiaForegroundService::class.java).setAction(RalbeNiaForegroundService.ACTION_START_SESSION))
            serviceStarted = true
            val zip = downloadFirmware(config) ?: return
            val pkg = extractPackage(zip)
            runUpdate(pkg)
        } catch (e: RalbeNiaFirmwareUpdateError) {
            fail(e)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            fail(RalbeNiaFirmwareUpdateError.Unknown(e.message ?: e.javaClass.simpleName))
        } finally {
            if (serviceStarted) context.startService(Intent(context, RalbeNiaForegroundService::class.java).setAction(RalbeNiaForegroundService.ACTION_STOP_SESSION))
            connectionState.value = false
            bootState.value = false
            debugUsbOverride.value = false
            // A session opened passive while the update owned the link is questioned now.
            target.value?.let { GlobalContext.getOrNull()?.getOrNull<EnvisionSessionManager>()?.resumePassiveSession(UUID.fromString(it.toString())) }
            target.value = null
        }
    }

    private fun fail(error: RalbeNiaFirmwareUpdateError) {
        errorMessage = error.localizedDescription
        AppLogger.instance.logErrorMessage("[EnvisionUpdate] update failed: ${error.localizedDescription}", LogCategory.AppEnvisionUpdate)
        screenState.value = RalbeNiaFirmwareUpdateScreenState.Failed(error.errorCode)
    }

    /** Downloads the release package; null (and DownloadFailed on screen) when it fails. */
    suspend fun downloadFirmware(config: RalbeNiaFirmwareReleaseConfig?): File? {
        config ?: return null
        val asset = CustomAsset(
            "envision_fw_${config.currentVersion}",
            config.packageStoragePath,
            "envision_fw_${config.currentVersion}_${config.packageFilename}",
            null,
        )
        downloadProgress = 0.0
        screenState.value = RalbeNiaFirmwareUpdateScreenState.Downloading(0.0)
        val observer = scope.launch { downloader.state.collect(DownloadProgressCollector(asset, this@EnvisionUpdateController)) }
        val item = try {
            downloader.download(asset)
        } finally {
            observer.cancel()
        }
        if (item.status != DownloadPhase.Completed) {
            val error = RalbeNiaFirmwareUpdateError.DownloadFailed(item.error?.message ?: "download failed")
            errorMessage = error.localizedDescription
            screenState.value = RalbeNiaFirmwareUpdateScreenState.DownloadFailed(error.errorCode)
            return null
        }
        return File(item.localPath)
    }

    private suspend fun extractPackage(zip: File): EnvisionFirmwarePackage {
        screenState.value = RalbeNiaFirmwareUpdateScreenState.Verifying
        return when (val extracted = EnvisionFirmwarePackageExtractor.extract(zip)) {
            is EnvisionFirmwarePackage -> extracted.also {
                // Each file is checked against the manifest before anything is installed.
                try {
                    FirmwarePackageValidator.validate(it)
                } catch (e: EnvisionFirmwarePackageValidator.ValidationError) {
                    throw RalbeNiaFirmwareUpdateError.PackageInvalid(e.message ?: "validation failed")
                }
            }
            is Throwable -> throw RalbeNiaFirmwareUpdateError.ZipExtractionFailed(extracted.message ?: "extraction failed")
            else -> throw RalbeNiaFirmwareUpdateError.PackageInvalid("no package in $zip")
        }
    }

    /** Installs each component that the package brings and the unit lacks, then checks the result. */
    suspend fun runUpdate(pkg: EnvisionFirmwarePackage?) {
        pkg ?: return
        val device = selectFirmwareItem()
        val components = runDiff(pkg.manifest, device, batteryPrecheck.value)
        selectedPackage.value = components.size
        components.forEachIndexed { index, component ->
            connectionFlow2.value = index + 1
            currentComponentName = component.rawValue
            screenState.value = RalbeNiaFirmwareUpdateScreenState.Updating(0.0)
            flushComponent(component, pkg, 120_000L, 0)
            if (component != EnvisionUpdateComponent.Filesystem) {
                awaitPowerOnReboot(target.value, component, components.size - index - 1, RalbeNiaFirmwareUpdateError.RebootTimeout(component), false)
            }
        }
        awaitPostInstallReboot(device)
        // The unit reports the package's versions, and each pushed file's digest (GET_FILE_SHA) is the release's.
        connected(device?.lastSeen ?: target.value)?.let {
            EnvisionFirmwareVerifier(
                it, pkg.manifest,
                skipNrf = EnvisionUpdateComponent.Nrf !in components,
                skipStm32 = EnvisionUpdateComponent.Stm32 !in components,
                skipFsInstall = EnvisionUpdateComponent.Filesystem !in components,
                pushedFiles = plannedFilesystemFiles(pkg.manifest),
            ).verify()
        }
        pkg.cleanup()
        currentComponentName = null
        screenState.value = RalbeNiaFirmwareUpdateScreenState.Success
    }

    /** Flashes one component through its sub-updater. */
    suspend fun installComponent(component: EnvisionUpdateComponent, pkg: EnvisionFirmwarePackage) {
        // The bootloader migration writes the release's bootloader through the STM32's ROM bootloader; the unit comes back serving the update family.
        val bootloader = pkg.manifest.components.bootloader
        if (component == EnvisionUpdateComponent.Bootloader && bootloader != null) {
            val id = target.value?.let { UUID.fromString(it.toString()) } ?: throw RalbeNiaFirmwareUpdateError.StmUpdateFailed("no target binocular")
            EnvisionBootloaderSubUpdater(pkg.rootDirectory, bootloader, id) { awaitPowerOnReboot(target.value, component, 0, null, false) }
                .update(DispatchConsumer(this, 1))
            return
        }
        val stm32 = pkg.manifest.components.stm32
        val shape = stm32?.installableShape
        // A streamed STM32 package is staged (FW_STAGE_*) and applied (FW_APPLY) over the target's session.
        if (component == EnvisionUpdateComponent.Stm32 && shape is EnvisionFirmwarePackageManifest.STMComponent.Shape.StreamedPackage) {
            val peripheralId = target.value?.let { UUID.fromString(it.toString()) }
            StreamedStmUpdater(pkg.rootDirectory, shape.file, stm32.version, peripheralId).installStreamed(DispatchConsumer(this, 3))
            return
        }
        // A pair of flat CM7 + CM4 binaries is written through the STM32's bootloader on the connected binocular.
        if (component == EnvisionUpdateComponent.Stm32 && stm32 != null && shape is EnvisionFirmwarePackageManifest.STMComponent.Shape.FlatBinaries) {
            try {
                StmSubUpdater(pkg.rootDirectory, stm32).install(DispatchConsumer(this, 3))
            } catch (e: STMFirmwareUpdateError) {
                throw RalbeNiaFirmwareUpdateError.StmUpdateFailed(e.message ?: e.javaClass.simpleName)
            }
            return
        }
        // The app core (nRF) image goes up over SMP while the BLE sub-update owns the link.
        val nrf = pkg.manifest.components.nrf
        if (component == EnvisionUpdateComponent.Nrf && nrf != null) {
            bootState.value = true
            try {
                NordicBleSubUpdater(pkg.rootDirectory, nrf).runBleUpdate(DispatchConsumer(this, 2))
            } catch (e: BLEFirmwareUpdateError) {
                throw RalbeNiaFirmwareUpdateError.BleUpdateFailed(e.message ?: e.javaClass.simpleName)
            }
            return
        }
        // The filesystem: what the plan measured as differing, missing or mute is pushed inside the CMD 59 window.
        val filesystem = pkg.manifest.components.filesystem
        if (component == EnvisionUpdateComponent.Filesystem && filesystem != null) {
            val files = plannedFilesystemFiles(pkg.manifest)
            try {
                FileSystemSubUpdater(
                    pkg.rootDirectory, files.map { it.target }, filesystem.version, target.value?.let { UUID.fromString(it.toString()) },
                    cleanupOrphans = !batteryPrecheck.value, releaseTargets = filesystem.files.map { it.target }.toSet(),
                    corruptTargets = plannedDiff?.corruptFilesystemTargets.orEmpty(),
                ).runUpdate(DispatchConsumer(this, 4))
            } catch (e: FileSystemUpdateError) {
                throw RalbeNiaFirmwareUpdateError.FileSystemUpdateFailed(e.message ?: e.javaClass.simpleName)
            }
            return
        }
        throw RalbeNiaFirmwareUpdateError.Unknown("no installer for ${component.rawValue} in this build")
    }

    /** The files the filesystem step pushes: those the plan measured, else (nothing measured, rescue) the whole release. */
    private fun plannedFilesystemFiles(manifest: EnvisionFirmwarePackageManifest) =
        plannedDiff?.filesystemFiles.orEmpty().ifEmpty { manifest.components.filesystem?.files.orEmpty() }

    /**
     * Waits for the binocular to come back after a component's reboot. [remaining] components
     * follow; [timeoutError] is thrown when it does not come back in time.
     */
    suspend fun awaitPowerOnReboot(
        id: Uuid?,
        component: EnvisionUpdateComponent?,
        remaining: Int,
        timeoutError: RalbeNiaFirmwareUpdateError?,
        skipWait: Boolean,
    ) {
        screenState.value = RalbeNiaFirmwareUpdateScreenState.Rebooting
        if (!skipWait && id != null) waitForReboot(id, component, timeoutError, 120_000L)
        if (remaining > 0) screenState.value = RalbeNiaFirmwareUpdateScreenState.AwaitingPowerOn(remaining)
    }

    private fun connected(id: Uuid?): UniDevice? =
        deviceManager.connectedDevices.value.firstOrNull { it.lastSeen == id && it.status == ConnectionState.CONNECTED }

    /** Polls [condition] every [intervalMs] until it holds or [timeoutMs] passes; true when it held. */
    suspend fun waitUntilCondition(timeoutMs: Long, intervalMs: Long, condition: (() -> Boolean)?): Boolean {
        val start = System.currentTimeMillis()
        while (condition?.invoke() != true) {
            if (System.currentTimeMillis() - start >= timeoutMs) return false
            delay(intervalMs.coerceAtLeast(10L))
        }
        return true
    }

    /** True once binocular [id] is connected again within [timeoutMs], checked after [settleMs]. */
    suspend fun reconnectAfterReboot(id: Uuid?, timeoutMs: Long, settleMs: Long): Boolean {
        delay(settleMs)
        return waitUntilCondition(timeoutMs, 500L) {
            connected(id) != null || false.also {
                // The update owns the target's reconnection (auto-connect keeps away): it connects it once it is seen again.
                val seen = deviceManager.devicesWithStatusFlow.value.firstOrNull { it.lastSeen == id }
                if (seen != null && deviceManager.connectingDevicesFlow.value.none { it.lastSeen == id }) scope.launch { deviceManager.connectDevice(seen) }
            }
        }
    }

    /** True once the reconnected binocular is ready and no longer busy. */
    suspend fun waitForReady(id: Uuid?, component: EnvisionUpdateComponent?, timeoutMs: Long, pollMs: Long): Boolean =
        waitUntilCondition(timeoutMs, pollMs) { connected(id)?.let { it.isReady && !it.isBusy } == true }

    suspend fun awaitRebootBack(id: Uuid?, component: EnvisionUpdateComponent?): Boolean =
        reconnectAfterReboot(id, 120_000L, 2_000L) && waitForReady(id, component, 30_000L, 500L)

    /** Waits out [component]'s reboot; throws [timeoutError] when the binocular stays away. */
    suspend fun waitForReboot(id: Uuid?, component: EnvisionUpdateComponent?, timeoutError: RalbeNiaFirmwareUpdateError?, timeoutMs: Long) {
        val back = withTimeoutOrNull(timeoutMs) { awaitRebootBack(id, component) } == true
        if (!back) throw timeoutError ?: RalbeNiaFirmwareUpdateError.RebootTimeout(component ?: EnvisionUpdateComponent.Bootloader)
    }

    /**
     * After a component was applied: a link lost while applying ([error]) counts as the reboot
     * when the binocular comes back in [timeoutMs]; otherwise the error stands.
     */
    suspend fun settleAfterApply(id: Uuid?, component: EnvisionUpdateComponent?, error: Exception?, timeoutMs: Long, name: String?) {
        if (error == null) return
        AppLogger.instance.logInfo("[EnvisionUpdate] ${name ?: component?.rawValue} apply ended with ${error.message} — waiting for the unit", LogCategory.AppEnvisionUpdate)
        if (withTimeoutOrNull(timeoutMs) { awaitRebootBack(id, component) } != true) {
            throw error as? RalbeNiaFirmwareUpdateError ?: RalbeNiaFirmwareUpdateError.DisconnectedDuringTransfer
        }
    }

    /** Installs [component], retrying once after a lost link. */
    suspend fun flushComponent(component: EnvisionUpdateComponent?, pkg: EnvisionFirmwarePackage?, timeoutMs: Long, attempt: Int) {
        if (component == null || pkg == null) return
        try {
            installComponent(component, pkg)
        } catch (e: RalbeNiaFirmwareUpdateError.DisconnectedDuringTransfer) {
            if (attempt >= 1) throw e
            settleAfterApply(target.value, component, e, timeoutMs, component.rawValue)
            flushComponent(component, pkg, timeoutMs, attempt + 1)
        }
    }

    /** After the last component: the unit comes back and reports the release's version. */
    suspend fun awaitPostInstallReboot(device: UniDevice?) {
        val id = device?.lastSeen ?: target.value ?: return
        if (connected(id) == null) waitForReboot(id, null, RalbeNiaFirmwareUpdateError.RebootTimeout(EnvisionUpdateComponent.Stm32), 120_000L)
        val expected = releaseConfig?.currentVersion ?: return
        val actual = connected(id)?.let { sessionInventory(it) }?.cm7Version?.let { RalbeNiaUnitInventory.known(it) } ?: return
        if (actual != expected) throw RalbeNiaFirmwareUpdateError.VersionMismatch(expected, actual)
    }

    /** The components the package brings and the unit lacks (all of them in rescue mode). */
    suspend fun runDiff(manifest: EnvisionFirmwarePackageManifest?, device: UniDevice?, rescue: Boolean): List<EnvisionUpdateComponent> {
        manifest ?: return emptyList()
        val inventory = fetchInventory(device, false)
        var diff = inventory?.let { manifest.diff(it) } ?: EnvisionUpdateDiff(needsSTM32 = false, needsNRF = false, filesystemFiles = emptyList())
        // A unit of the flat layout takes the release's bootloader first (the migration), then the streamed firmware.
        if (inventory?.hasNoBootloader == true && manifest.components.bootloader != null) diff = diff.copy(needsBootloader = true)
        // The unit's files are measured one by one (GET_FILE_SHA); the step is planned for those that differ, are missing or stay mute.
        val session = device?.let { GlobalContext.getOrNull()?.getOrNull<EnvisionSessionManager>()?.sessionFor(it) }
        if (manifest.components.filesystem != null && inventory != null && session != null) {
            val probe = FilesystemProbe.probe(session, inventory, manifest, rescue, RalbeNiaFilesystemProbe.UnknownPolicy.PushEverything)
            diff = diff.withFilesystemFiles(probe.filesToPush, probe.corruptTargets)
        }
        plannedDiff = diff
        // The manifest's steps give the order; without them, bootloader, STM32, nRF, filesystem.
        return manifest.plannedComponents(diff, rescue || inventory == null)
    }

    suspend fun fetchInventory(device: UniDevice?, probeFilesystem: Boolean): RalbeNiaUnitInventory? =
        device?.takeIf { it.lastSeen != null }?.let { inventoryOf(it) }

    suspend fun measureFilesystem(device: UniDevice?): RalbeNiaUnitInventory? = fetchInventory(device, true)

    /** True when the unit already runs the package's filesystem generation. */
    suspend fun verifyFsGeneration(pkg: EnvisionFirmwarePackage?): Boolean {
        val wanted = pkg?.manifest?.components?.filesystem?.version ?: return false
        return fetchInventory(selectFirmwareItem(), true)?.fsGeneration == wanted
    }

    /** A binocular just connected: decide whether it needs the release. */
    suspend fun evaluateOnConnect(device: UniDevice?) {
        if (device == null || debugUsbOverride.value) return
        // The verdict waits (15 s at most) for the binocular's session to learn its versions and route.
        withTimeoutOrNull(15_000L) { while (GlobalContext.getOrNull()?.getOrNull<EnvisionSessionManager>()?.sessionFor(device)?.status?.value == null) delay(250L) }
        recheckFirmware(device)
    }

    // ---------------------------------------------------------------- verdicts

    /** The unit's inventory as its session knows it (boot state, versions); null without a session. */
    private fun sessionInventory(device: UniDevice): RalbeNiaUnitInventory? =
        GlobalContext.getOrNull()?.getOrNull<EnvisionSessionManager>()?.sessionFor(device)?.let { RalbeNiaUnitInventory.make(it) }

    /** The unit's inventory from its session, else as the connected device reports it. */
    private fun inventoryOf(device: UniDevice): RalbeNiaUnitInventory = sessionInventory(device) ?: RalbeNiaUnitInventory(
        deviceName = device.name,
        peripheralID = UUID.fromString(device.lastSeen.toString()),
        state = null,
        bootloaderVersion = null,
        cm7Version = device.firmwareBuild,
        cm4Version = null,
        nrfVersion = null,
        fsGeneration = null,
        versionExtSchema = null,
        updateMeta = null,
        versionSource = "device list",
    )

    /** Decides again for [device] and shows or hides its update notice. */
    suspend fun recheckFirmware(device: UniDevice?) {
        device ?: return
        val config = releaseConfig ?: releaseConfigStore.fetchConfig().also { releaseConfig = it }
        val manifest = manifestStore.awaitOrFetch(config.packageVersion, 5_000L)
        evaluateVerdict(UpdateDecision.decide(manifest, inventoryOf(device), config), config, device, "recheck")
    }

    fun evaluateVerdict(result: EnvisionUpdateCheckResult, config: RalbeNiaFirmwareReleaseConfig?, device: UniDevice, source: String) {
        val id = device.lastSeen ?: return
        AppLogger.instance.logInfo("[EnvisionUpdate] verdict for ${device.name} ($source): ${result.decision} — ${result.reason}", LogCategory.AppEnvisionUpdate)
        verdicts.value = verdicts.value + (id to result)
        setUpdateNotice(device, result.decision != ShouldUpdateEnvision.Nothing && config?.enabled != false)
    }

    /** The debug report of what the decision sees for [device]. */
    suspend fun buildReport(device: UniDevice?): EnvisionUpdateCheckReport {
        device ?: return EnvisionUpdateCheckReport.noBinocular
        val config = releaseConfig ?: releaseConfigStore.fetchConfig()
        val manifest = manifestStore.awaitOrFetch(config.packageVersion, 5_000L)
        val inventory = inventoryOf(device)
        val result = UpdateDecision.decide(manifest, inventory, config)
        return EnvisionUpdateCheckReport(
            decision = result.decision,
            reason = result.reason,
            configEnabled = config.enabled,
            mandatory = config.mandatory || result.mandatoryOverrideReason != null,
            mandatoryOverrideReason = result.mandatoryOverrideReason,
            bucketVersion = manifest?.version,
            bucketBootloaderVersion = manifest?.components?.bootloader?.version,
            bucketSTM32Version = manifest?.components?.stm32?.version,
            bucketNRFVersion = manifest?.components?.nrf?.version,
            inventory = inventory,
            diffComponents = result.diff?.components ?: emptyList(),
        )
    }

    companion object {
        /** Empty analytics payload shared by the events that carry no bytes. */
        @JvmField
        val SHARED_BYTES = ByteArray(0)

        @JvmStatic
        suspend fun checkBatteryLevel(controller: EnvisionUpdateController): Int? = controller.checkBatteryLevel()

        @JvmStatic
        suspend fun checkUsbPower(controller: EnvisionUpdateController): Boolean = controller.checkUsbPower()

        @JvmStatic
        suspend fun awaitTerrainTransferEnd(controller: EnvisionUpdateController, id: Uuid?): Boolean =
            controller.awaitTerrainTransferEnd(id)
    }
}
