/*
 * Routes values from many flows through one FlowCollector: the integer kind picks a branch, and
 * that branch casts both target and the emitted value to the types it expects. Depending on the
 * branch, it then writes the target's observable state, starts work in a coroutine scope, or fires
 * the target's callbacks. The collector holds no state of its own. Any memory between emissions
 * lives on the target: battery bands already sent, the last playlist sequence per peripheral, and
 * the previous module state. Those branches therefore depend on emissions arriving in order. A
 * kind paired with the wrong target or value type fails with a ClassCastException at the first
 * cast.
 */
package app.observation

import android.app.Service
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.MutableFloatState
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import app.account.AccountViewModel
import app.account.DemoDevice
import app.account.OwnerType
import app.auth.AuthManager
import app.auth.AuthState
import app.auth.RegistrationStatus
import app.battery.BatteryLowLevelLogger
import app.battery.BatteryWarningLevel
import app.battery.FenneRexMessage
import app.retry.CacheLoader
import app.calibration.CalibrationReportViewModel
import app.credentials.CredentialService
import app.credentials.PendingFetch
import app.device.TelescopeDevice
import device.protocol.PlaylistProgress
import app.envision.playlist.PlaylistPosition
import app.envision.protocol.EnvisionDecoder
import app.envision.protocol.EnvisionFrame
import app.firmware.FirmwareViewModel
import app.jobs.JobKind
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logDebug
import app.logging.logErrorMessage
import app.logging.logInfo
import app.logging.logWarning
import app.observatory.ObservatoryItem
import app.observatory.RegisterObservatoryViewModel
import app.fennerex.PFModuleState
import app.fennerex.module.PFModuleContainer
import app.profile.ProfileObserver
import app.profile.ProfileState
import app.registration.RegistrationState
import app.scaling.ScalingSettingsViewModel
import app.compose.sort.LoadingState
import app.compose.sort.NoResultsState
import app.compose.sort.ResultsState
import app.compose.sort.UniSearchViewModel
import app.session.AccountSession
import app.status.labelStatusMessage
import app.tour2.NowPlayingTour
import app.tour2.OfflineAutoManager
import app.util.isValidSerialNumber
import app.wifi.WifiFragmentViewModel
import com.fentavel.valrevik.v5.R
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession
import com.fentavel.valrevik.v5.uniModules.uniWhatsNew.services.UniTourNarrationService
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// Collector shared by several flows.
//
// Fields:
//   target — the object the selected observer acts on; cast to the appropriate type in emit()
//   kind   — selects which observer body runs
class DispatchingCollector(
    val target: Any,
    val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val vm = target as ObservationViewModel
                // The emitted value is ignored; every emission simply asks the view model to
                // recompute its overlay.
                vm.updateOverlay()
            }
            1 -> {
                val trigger = value as String
                val cacheLoader = target as CacheLoader
                // A trigger that arrives while a load is already running is dropped, not queued,
                // so overlapping triggers never start a second concurrent load.
                if (!cacheLoader.loadingFlow.value) {
                    AppLogger.logDebug(
                        "[${cacheLoader.tag}] Load trigger: $trigger",
                        cacheLoader.logCategory
                    )
                    cacheLoader.load()
                }
            }
            2 -> {
                // Nothing playing: tear the foreground service down;
                // otherwise post/update the notification for the current tour.
                val info = value as NowPlayingTour?
                val svc = target as UniTourNarrationService

                if (info == null) {
                    // A null value means nothing is playing, so the notification is removed
                    // together with the foreground state before the service stops itself.
                    svc.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                    svc.stopSelf()
                } else {
                    val nm = svc.getSystemService(android.app.NotificationManager::class.java)
                    // The id is fixed, so each later emission replaces the posted notification
                    // rather than stacking a new one.
                    nm.notify(4220, svc.buildNotification(info))
                }
            }
            // Every emission, whatever its value, calls enqueueTours with the same fixed argument.
            3 -> {
                (target as OfflineAutoManager).enqueueTours("network")
            }
            4 -> {
                val vm = target as UniSearchViewModel
                var earlyCache = false
                // Any in-flight search is cancelled first, on every branch, so only the latest
                // query text can still produce results.
                vm.searchJob?.cancel()

                // Queries shorter than two characters are handled here without a search.
                val length = vm.searchText.value.length
                // An empty query clears the cached results and shows the plain results state; no
                // search is launched.
                if (length == 0) {
                    vm.loadJob?.cancel()
                    vm.cachedResults = emptyList()
                    vm.resultsState.value = ResultsState
                    earlyCache = true
                } else if (length == 1) {
                    vm.loadJob?.cancel()
                    vm.resultsState.value = NoResultsState
                    earlyCache = true
                }

                if (!earlyCache) {
                    // The loading state is shown only when nothing is cached, so earlier results
                    // stay visible while a refined query (for example "ab" to "abc") is searched.
                    if (vm.cachedResults.isEmpty()) {
                        vm.resultsState.value = LoadingState
                    }
                    // The job is stored so that the next emission can cancel it at the top of this
                    // branch.
                    vm.searchJob = vm.scope.launch {
                        vm.search()
                    }
                }
            }
            6 -> {
                val state = value as AuthState
                val vm = target as OptInViewModel
                // The opt-in flag is copied from the auth state, and the loading flag is then set
                // to true.
                vm.optInStatus.value = state.emailMarketingAccepted
                vm.loading.value = true
            }
            7 -> {
                // Evaluates the battery-warning level per device in the current snapshot.
                @Suppress("UNCHECKED_CAST")
                val devices = value as List<TelescopeDevice>
                val logger = target as BatteryLowLevelLogger
                for (dev in devices) {
                    val level = dev.batteryLevel
                    // Devices that report no battery level, or a negative one, are skipped
                    // entirely.
                    if (level == null || level < 0) continue
                    // Bands are sorted by ascending threshold, and the first whose threshold is at
                    // or above the level wins, which is the tightest matching band. With
                    // hypothetical thresholds 5, 10 and 20, a level of 8 selects 10. A level of 25
                    // matches none, so that device is skipped.
                    val band = BatteryWarningLevel.entries.sortedBy { it.level }.firstOrNull { level <= it.level }
                        ?: continue

                    // The set of sent bands is kept per device id on the logger, so each band
                    // warns at most once per device for as long as the logger keeps that set.
                    val sent = logger.sentBands.getOrPut(dev.id) { mutableSetOf() }
                    if (band.level in sent) continue

                    val elapsed = System.currentTimeMillis() - logger.connectionEstablishedAt
                    // Within 6000 ms of connectionEstablishedAt, the band is recorded as sent but
                    // no message is shown. A battery that is already low at connect time therefore
                    // never warns for that band later on.
                    if (elapsed < 6000L) {
                        // Shortly after connecting: mark the level as sent without
                        // showing a warning.
                        sent.add(band.level)
                        AppLogger.logInfo(
                            "[BatteryWarning] Discarding ${band.name} warning (post-connection) " +
                                    "for ${dev.name}",
                            LogCategory.General
                        )
                        continue
                    }

                    sent.add(band.level)
                    val pct = "$level%"
                    // The user-facing text uses the band's threshold, not the measured level; the
                    // exact percentage appears only in the log line.
                    val levelText = logger.context.getString(R.string.evs_battery_level_is, band.level)
                    val message = "${dev.name.uppercase()}: $levelText"
                    // Each matching device overwrites messageState, so after the loop it holds the
                    // last warned device's message.
                    logger.messageState.value = FenneRexMessage(message, band.duration, band)
                    AppLogger.logInfo(
                        "[BatteryWarning] ${band.name} warning for ${dev.name}: $pct",
                        LogCategory.General
                    )
                }
            }
            8 -> {
                val user = value as AuthState?
                val vm = target as AccountViewModel
                // A null auth state is stored as well, which clears the signed-in value.
                vm.signedIn.value = user
            }
            9 -> {
                // An empty list hands any pending broadcast payload to the trigger channel.
                if ((value as List<*>).isEmpty()) {
                    val q = target as CredentialService
                    // The lock is held only long enough to take the payload and null it out, so
                    // one pending payload is handed over at most once. This expects pendingMode to
                    // be a PendingFetch whenever an empty list arrives.
                    val payload = synchronized(q.lock) {
                        val pending = q.pendingMode as PendingFetch
                        val p = pending.broadcastPayload
                        pending.broadcastPayload = null
                        p
                    }
                    // trySend does not suspend; the send happens outside the lock, and a missing
                    // payload sends nothing.
                    if (payload != null) q.triggerChannel.trySend(payload)
                }
            }
            11 -> {
                // Dispatches an inbound frame by opcode; undecodable payloads are dropped.
                val frame = value as EnvisionFrame
                val session = target as EnvisionSession
                // The opcode is compared as an Int. Opcodes without a case are reported to the
                // session along with the peripheral id and the payload size.
                when (frame.opcode.toInt()) {
                    8 -> {
                        // Decoder exceptions are swallowed by runCatching, so a malformed frame is
                        // silently dropped and the listener is not called.
                        val status = runCatching { EnvisionDecoder.decodeStatus(frame.payload) }.getOrNull()
                        if (status != null) {
                            session.frameListener.onStatus(status, frame.peripheralId)
                        }
                    }
                    9 -> {
                        val info = runCatching { EnvisionDecoder.decodeInfo(frame.payload) }.getOrNull()
                        if (info != null) {
                            session.frameListener.onInfo(info, frame.peripheralId)
                        }
                    }
                    207 -> {
                        val progress = runCatching {
                            val payload = frame.payload
                            // The 7-byte payload is read as one byte at offset 0, a 4-byte int at
                            // offset 1 and a 2-byte short at offset 5. A shorter payload throws,
                            // which leads to the warning below.
                            EnvisionDecoder.requireLength(7, "PLAYLIST_PROGRESS", payload)
                            PlaylistProgress(
                                payload[0].toUByte(),
                                EnvisionDecoder.readInt(1, payload),
                                EnvisionDecoder.readShort(5, payload)
                            )
                        }.getOrNull()
                        if (progress == null) {
                            AppLogger.logWarning(
                                "[EnvisionSession] playlist progress (207) undecodable — ${frame.payload.size} B, 7 expected",
                                LogCategory.EnvisionSession
                            )
                        } else {
                            val playlist = session.playlist
                            val peripheralId = frame.peripheralId
                            // Map.put returns the value it replaced, so reading the previous
                            // sequence and storing the new one happen in one step under the map's
                            // own lock.
                            val previous = synchronized(playlist.lastSequence) {
                                playlist.lastSequence.put(peripheralId, progress.sequence)
                            }
                            // The id is formatted as eight uppercase hex digits, so 255 logs as
                            // 0x000000FF.
                            val itemId = String.format("0x%08X", progress.id)
                            // The short index is masked to its unsigned 16-bit value and made
                            // one-based, so index 0 logs as #1.
                            val position = (progress.index.toInt() and 0xffff) + 1
                            AppLogger.logInfo(
                                "[EnvisionPlaylist] $peripheralId — NEXT on the device: seq ${progress.sequence}" +
                                        " · id $itemId · #$position",
                                LogCategory.EnvisionSession
                            )
                            // The next-item callback fires for every decoded progress frame,
                            // before the gap check and whether or not a gap is found.
                            playlist.onNextItem?.invoke(
                                PlaylistPosition(peripheralId, progress.id, progress.index, true)
                            )
                            // A jump of more than one in the sequence means transitions were missed.
                            if (previous != null &&
                                progress.sequence != previous &&
                                progress.sequence != (previous + 1u).toUByte()
                            ) {
                                // A repeated sequence is not a gap, and because the increment
                                // wraps as a UByte, going from 255 to 0 is in order. From 3 to 5
                                // is a gap. The first frame from a peripheral has no previous
                                // value, so it never counts as a gap.
                                AppLogger.logWarning(
                                    "[EnvisionPlaylist] $peripheralId — seq $previous → ${progress.sequence}" +
                                            ": transition(s) missed, reading 211",
                                    LogCategory.EnvisionSession
                                )
                                playlist.onTransitionsMissed?.invoke(peripheralId)
                            }
                        }
                    }
                    154 -> {
                        val status = runCatching {
                            val payload = frame.payload
                            // Fewer than two bytes throws inside runCatching, which yields null,
                            // so the status update is skipped; any bytes after the first two are
                            // ignored.
                            if (payload.size < 2) {
                                throw PFDecodingException("UNSUPPORTED too short: ${payload.size} bytes (expected 2)")
                            }
                            // Little-endian 16-bit value.
                            ((payload[1].toInt() and 0xff) shl 8 or (payload[0].toInt() and 0xff)).toUShort()
                        }.getOrNull()
                        // The payload bytes are combined little-endian, so [0x34, 0x12] gives
                        // 0x1234.
                        if (status != null) {
                            // A peripheral without device state in the session drops the status
                            // silently.
                            session.deviceState(frame.peripheralId)?.updateStatus(status)
                        }
                    }
                    183 -> {
                        val state = session.deviceState(frame.peripheralId)
                        if (state != null) {
                            // The count is incremented only for peripherals the session already
                            // tracks.
                            state.frameCount++
                            System.nanoTime()
                        }
                    }
                    else -> session.onUnhandledFrame(frame.peripheralId, frame.opcode, frame.payload.size)
                }
            }
            12 -> {
                // The whole profile state replaces the observer's stored value.
                val finalState = value as ProfileState
                (target as ProfileObserver)._state.set(finalState)
            }
            13 -> {
                // isActive mirrors the terrain-download flag of every incoming module state.
                val s = value as PFModuleState
                (target as FirmwareViewModel).isActive.value = s.isDownloadingTerrain
            }
            14 -> {
                val dev = value as TelescopeDevice?
                val vm = target as CalibrationReportViewModel
                // With no device, statusLabel keeps its last value, while the other fields below
                // reset to null or false.
                vm.isScopeOpened.value = dev != null
                if (dev != null) {
                    vm.statusLabel.value = dev.labelStatusMessage(vm.context)
                }
                // normalizeJobName receives null whenever no device is present.
                vm.sessionName.value = JobKind.normalizeJobName(dev?.job)
                vm.jobId.value = dev?.batteryLevel
                vm.isUploading.value = dev?.isUploading ?: false
                vm.remainingTime.value = dev?.progress?.remainingTime
            }
            15 -> {
                val status = value as RegistrationStatus
                val vm = target as AuthManager
                // This must be computed before the state is overwritten below. It is true only
                // when the incoming status leaves NotAuthenticated while the stored state is still
                // NotAuthenticated.
                val loggedIn = status.state != RegistrationState.NotAuthenticated &&
                        vm.state.value.registrationState == RegistrationState.NotAuthenticated
                val current = vm.state.value
                // Copy arguments are positional and follow the state class's constructor order; a
                // null email or name becomes an empty string.
                vm.state.value = current.copy(
                    status.userId,
                    status.email.orEmpty(),
                    status.email.orEmpty(),
                    status.name.orEmpty(),
                    status.state,
                    status.code
                )
                // acceptOptOnLogin runs only on the transition into an authenticated state, and
                // only when a current user with a uid exists. It runs on the shared AuthManager
                // scope on Default.
                if (loggedIn && AccountSession.getInstance().currentUser?.uid != null) {
                    AuthManager.scope.launch(Dispatchers.Default) { vm.acceptOptOnLogin() }
                }
            }
            16 -> {
                // Diffs incoming vs _previousState to fire download-phase /
                // load-failure / POI callbacks.
                val newState = value as PFModuleState
                val vm = target as PFModuleContainer
                // The previous state is read and replaced before any callback runs, so each
                // transition below is detected once per edge, even if a callback leads to another
                // emission.
                val prev = vm._previousState.value
                vm._previousState.value = newState


                // Only the false-to-true edge fires onTerrainDownloadStarted; the opposite edge is
                // only logged.
                if (newState.isDownloadingTerrain && !prev.isDownloadingTerrain) {
                    AppLogger.logInfo(
                        "[PFModuleContainer] isDownloadingTerrain: false → true",
                        LogCategory.FenneRexSdk
                    )
                    vm.onTerrainDownloadStarted?.invoke()
                } else if (!newState.isDownloadingTerrain && prev.isDownloadingTerrain) {
                    AppLogger.logInfo(
                        "[PFModuleContainer] isDownloadingTerrain: true → false",
                        LogCategory.FenneRexSdk
                    )
                }

                // onTerrainReady fires once on the false-to-true edge; a state that stays ready
                // does not fire it again.
                if (newState.terrainReady && !prev.terrainReady) {
                    AppLogger.logInfo(
                        "[PFModuleContainer] terrainReady: false → true",
                        LogCategory.FenneRexSdk
                    )
                    vm.onTerrainReady?.invoke()
                }

                // POI calculation changes in either direction are logged without any callback.
                if (newState.isCalculatingPOIs != prev.isCalculatingPOIs) {
                    AppLogger.logInfo(
                        "[PFModuleContainer] isCalculatingPOIs: ${prev.isCalculatingPOIs} → ${newState.isCalculatingPOIs}",
                        LogCategory.FenneRexSdk
                    )
                }

                // onCategoriesDownloaded is tied to the poisReady edge, not to any category data
                // in the state.
                if (newState.poisReady && !prev.poisReady) {
                    AppLogger.logInfo(
                        "[PFModuleContainer] poisReady: false → true",
                        LogCategory.FenneRexSdk
                    )
                    AppLogger.logInfo("📢 [PFModuleContainer] poisReady transition → calling onCategoriesDownloaded", LogCategory.FenneRexSdk)
                    vm.onCategoriesDownloaded?.invoke()
                }

                val loadFailure = newState.lastLoadFailure
                // Only a change from no failure to a failure fires the callback. Replacing one
                // failure with a different one does not fire it again until the failure first
                // returns to null.
                if (loadFailure != null && prev.lastLoadFailure == null) {
                    AppLogger.logInfo(
                        "[PFModuleContainer] lastLoadFailure: null → $loadFailure → calling onTerrainLoadFailed",
                        LogCategory.FenneRexSdk
                    )
                    vm.onTerrainLoadFailed?.invoke(loadFailure)
                }
            }
            17 -> {
                // Updates lastDevices, then re-projects the filtered + mapped
                // `devices` StateFlow.
                @Suppress("UNCHECKED_CAST")
                val list = value as List<DemoDevice>
                val vm = target as RegisterObservatoryViewModel
                // lastDevices keeps the unfiltered list, while devices holds only the items that
                // pass the filter.
                vm.lastDevices = list
                // Devices without a valid serial number or with a null name are dropped first, so
                // the non-null assertion on name in the mapping cannot fail. The final flag is
                // true when the device's role equals OwnerType.client.
                vm.devices.value = list
                    .filter { isValidSerialNumber(it.serialNumber) && it.name != null }
                    .map { device ->
                        val client = OwnerType.client
                        ObservatoryItem(
                            device.name!!,
                            device.serialNumber,
                            device.model,
                            device.isActive,
                            device.role == client,
                        )
                    }
            }
            18 -> {
                // Tracks the raw list, clears the error state and kicks the
                // refresh coroutine.
                @Suppress("UNCHECKED_CAST")
                val devices = value as List<Nothing>
                val vm = target as ScalingSettingsViewModel
                // postValue can be called from a non-main thread; LiveData delivers the value on
                // the main thread later.
                vm._error.postValue(false)
                vm.bluetoothDevices = devices
                vm._error.postValue(false)

                // The scale factor is refreshed on Default inside viewModelScope, so the work is
                // cancelled when the view model is cleared.
                vm.viewModelScope.launch(Dispatchers.Default) { vm.refreshScaleFactor() }
            }
            19 -> {
                @Suppress("UNCHECKED_CAST")
                val sorted = value as List<Nothing>
                val vm = target as WifiFragmentViewModel
                // The list is stored before the status update is launched, so that update works
                // from the list just received.
                vm.networksWithStatus = sorted
                vm.viewModelScope.launch(Dispatchers.Default) { vm.updateNetworkStatuses() }
            }
            else -> {
                // This covers every kind without its own case. The value must be a Number, so an
                // Int or a Double is converted to Float before being written into the float state.
                val s = (value as Number).toFloat()
                (target as MutableFloatState).floatValue = s
            }
        }
    }
}
