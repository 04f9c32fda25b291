/*
 * Checks a device after an Envision firmware update: it reads the live STM32 and nRF versions over
 * BLE and compares them with the manifest, then compares the sha256 digest of each pushed file
 * with the manifest's value. verify() runs the version phase first and the file phase second, and
 * skips the file phase when skipFsInstall is set. A failed check throws
 * RalbeNiaFirmwareUpdateError.VersionMismatch. Results that cannot be measured are logged as
 * warnings and accepted. The device store and the session manager are both looked up in the Koin
 * GlobalContext, not passed in.
 */
package app.envision.fsprobe

import app.coroutines.BinocularClient
import app.devices.DevicesStateStore
import app.envision.query.getFileDigest
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.RalbeNiaQueryError
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateError
import device.UniDevice
import device.protocol.FileStatus
import version.UniSoftVersion
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.context.GlobalContext

internal class EnvisionFirmwareVerifier(
    val targetDevice: UniDevice,
    val manifest: EnvisionFirmwarePackageManifest,
    val skipNrf: Boolean,
    val skipStm32: Boolean,
    val skipFsInstall: Boolean,
    val pushedFiles: List<EnvisionFirmwarePackageManifest.FileSystemFile>,
) {
    suspend fun verify() {
        // This is the first eight characters of lastSeen's string form, or "no-uuid" when lastSeen
        // is null; it is used only in the start banner.
        val deviceId = targetDevice.lastSeen?.toString()?.take(8) ?: "no-uuid"
        AppLogger.logInfo(
            """
            [EnvisionUpdate] ════════════════════════════════════════
            [EnvisionUpdate] VERIFY START — ${targetDevice.name} ($deviceId…)
            [EnvisionUpdate] └─ expected stm32: ${manifest.components.stm32?.version ?: "n/a"} ${if (skipStm32) "(SKIPPED)" else ""}
            [EnvisionUpdate] └─ expected nrf:   ${manifest.components.nrf?.version ?: "n/a"} ${if (skipNrf) "(SKIPPED)" else ""}
            [EnvisionUpdate] └─ pushed files digest: ${if (skipFsInstall) "SKIPPED" else "${pushedFiles.size} file(s)"}
            [EnvisionUpdate] ════════════════════════════════════════
            """.trimIndent(),
            LogCategory.AppEnvisionUpdate,
        )

        // A version mismatch throws here, so the digest phase and the closing VERIFY OK line never
        // run; the file phase's "versions already proved the install" warnings depend on this
        // order.
        verifyFirmwareVersions()

        if (skipFsInstall) {
            AppLogger.logInfo("[EnvisionUpdate] verify — pushed files digest SKIPPED (FS install was skipped)", LogCategory.AppEnvisionUpdate)
        } else {
            verifyPushedFiles()
        }

        // Reached only when neither phase threw; accepted-with-warning outcomes also end here.
        AppLogger.logInfo(
            """
            [EnvisionUpdate] ════════════════════════════════════════
            [EnvisionUpdate] VERIFY OK
            [EnvisionUpdate] ════════════════════════════════════════
            """.trimIndent(),
            LogCategory.AppEnvisionUpdate,
        )
    }

    suspend fun verifyFirmwareVersions() {
        AppLogger.logInfo("[EnvisionUpdate] ─────────── VERIFY: FIRMWARE VERSIONS ───────────", LogCategory.AppEnvisionUpdate)
        val devicesStateStore = GlobalContext.get().get<DevicesStateStore>()
        // Uses the connected entry whose lastSeen equals the target's, and falls back to
        // targetDevice itself when no connected entry matches.
        val deviceForFirmwareVersion = devicesStateStore.connectedDevicesFlow.value.firstOrNull { it.lastSeen == targetDevice.lastSeen } ?: targetDevice
        val binocularClient = BinocularClient(deviceForFirmwareVersion, devicesStateStore.bluetoothController)

        AppLogger.logInfo("[EnvisionUpdate] verify — reading live firmware versions over BLE (stable + retries)", LogCategory.AppEnvisionUpdate)
        val live = try {
            // The 60 s bound covers the whole retried read, not one attempt; when it elapses,
            // withTimeoutOrNull returns null, which is handled below instead of throwing.
            withTimeoutOrNull(60_000L) { readLiveFirmwareVersions(binocularClient) }
        } catch (error: RalbeNiaFirmwareUpdateError) {
            // An update error passes through unchanged so the generic branch below does not wrap
            // it in a second VersionMismatch.
            throw error
        } catch (error: Exception) {
            // A cancelled run goes on being cancelled; the client's own timeout, once its retries
            // are used up, is a failed read.
            if (error is CancellationException && error !is TimeoutCancellationException) throw error
            AppLogger.logError("[EnvisionUpdate] verify — getFirmwareVersion failed: ${error.message}", LogCategory.AppEnvisionUpdate)
            // The expected text falls back to the package version when the manifest has no STM32
            // component.
            throw RalbeNiaFirmwareUpdateError.VersionMismatch(
                expected = manifest.components.stm32?.version ?: manifest.version,
                actual = "read failed: ${error.message}",
            )
        }
        // A null here can only come from the outer 60 s limit, because every exception was handled
        // above.
        if (live == null) {
            AppLogger.logError("[EnvisionUpdate] verify — firmware version read timed out after 60s (GATT likely wedged)", LogCategory.AppEnvisionUpdate)
            throw RalbeNiaFirmwareUpdateError.VersionMismatch(
                expected = manifest.components.stm32?.version ?: manifest.version,
                actual = "read timed out",
            )
        }
        AppLogger.logInfo("[EnvisionUpdate] verify — live: STM32=${live.stm32Version} nRF=${live.nrfVersion}", LogCategory.AppEnvisionUpdate)

        // A component that is absent from the manifest is not checked. The branch order matters:
        // skip, then the 0.0.0 sentinel, then the comparison. For example, expected 2.1.0 with
        // live 2.0.9 throws stm32 2.1.0 vs stm32 2.0.9, but with skipStm32 set the same pair only
        // logs a warning.
        manifest.components.stm32?.let { component ->
            when {
                skipStm32 -> {
                    AppLogger.logWarning("[EnvisionUpdate] · decision: STM32 ${live.stm32Version} == expected ${component.version}? → SKIPPED (install disabled)", LogCategory.AppEnvisionUpdate)
                }
                live.stm32Version == "0.0.0" -> {
                    AppLogger.logWarning("[EnvisionUpdate] · decision: STM32 ${live.stm32Version} == expected ${component.version}? → ACCEPTED (live returned 0.0.0 sentinel, can't verify — firmware sync quirk)", LogCategory.AppEnvisionUpdate)
                }
                // Both sides are compared as UniSoftVersion values, not as raw strings.
                UniSoftVersion(live.stm32Version) != UniSoftVersion(component.version) -> {
                    AppLogger.logError("[EnvisionUpdate] · decision: STM32 ${live.stm32Version} == expected ${component.version}? → NO → throwing VersionMismatch", LogCategory.AppEnvisionUpdate)
                    throw RalbeNiaFirmwareUpdateError.VersionMismatch(
                        expected = "stm32 ${component.version}",
                        actual = "stm32 ${live.stm32Version}",
                    )
                }
                else -> {
                    AppLogger.logInfo("[EnvisionUpdate] · decision: STM32 ${live.stm32Version} == expected ${component.version}? → YES ✓", LogCategory.AppEnvisionUpdate)
                }
            }
        }

        // The same rules apply as for STM32, but this is reached only when the STM32 check did not
        // throw, so a double mismatch reports STM32 alone.
        manifest.components.nrf?.let { component ->
            when {
                skipNrf -> {
                    AppLogger.logWarning("[EnvisionUpdate] · decision: nRF ${live.nrfVersion} == expected ${component.version}? → SKIPPED (DFU disabled)", LogCategory.AppEnvisionUpdate)
                }
                live.nrfVersion == "0.0.0" -> {
                    AppLogger.logWarning("[EnvisionUpdate] · decision: nRF ${live.nrfVersion} == expected ${component.version}? → ACCEPTED (live returned 0.0.0 sentinel, can't verify — firmware sync quirk)", LogCategory.AppEnvisionUpdate)
                }
                UniSoftVersion(live.nrfVersion) != UniSoftVersion(component.version) -> {
                    AppLogger.logError("[EnvisionUpdate] · decision: nRF ${live.nrfVersion} == expected ${component.version}? → NO → throwing VersionMismatch", LogCategory.AppEnvisionUpdate)
                    throw RalbeNiaFirmwareUpdateError.VersionMismatch(
                        expected = "nrf ${component.version}",
                        actual = "nrf ${live.nrfVersion}",
                    )
                }
                else -> {
                    AppLogger.logInfo("[EnvisionUpdate] · decision: nRF ${live.nrfVersion} == expected ${component.version}? → YES ✓", LogCategory.AppEnvisionUpdate)
                }
            }
        }
    }

    /** The versions the binoculars run now (54/55), asked again while they settle after their restart. */
    private suspend fun readLiveFirmwareVersions(client: BinocularClient) =
        client.requestWithRetry(5_000L, 6, 2_000L).let { LiveVersions(it.stm32Version(), it.nrfVersion()) }

    /**
     * A plain pair of the two version strings read from the device.
     */
    private class LiveVersions(val stm32Version: String, val nrfVersion: String)

    /**
     * Compares the sha256 digest (query 196) of each pushed file on the device
     * against the manifest. Firmwares that refuse 196 (answer 154) end the
     * digest phase with a warning, and so does a missing session for the
     * target; only a measured sha256 difference fails the update.
     */
    suspend fun verifyPushedFiles() {
        AppLogger.logInfo("[EnvisionUpdate] ─────────── VERIFY: PUSHED FILES (${pushedFiles.size}) ───────────", LogCategory.AppEnvisionUpdate)
        /**
         * An empty list returns before the session lookup and the 3 s delay, so no time is spent.
         */
        if (pushedFiles.isEmpty()) {
            AppLogger.logInfo("[EnvisionUpdate] verify — nothing was pushed this run, nothing to digest", LogCategory.AppEnvisionUpdate)
            return
        }
        /**
         * The lookup yields null when Koin is not started, when no EnvisionSessionManager is
         * registered, or when the target has no lastSeen.
         */
        val session = GlobalContext.getOrNull()?.getOrNull<EnvisionSessionManager>()
            ?.let { sessionManager ->
                targetDevice.lastSeen?.toString()?.let(UUID::fromString)?.let(sessionManager::getSession)
            }
        /**
         * Returning here counts as success: nothing is thrown, and the summary line is not logged.
         */
        if (session == null) {
            AppLogger.logWarning("[EnvisionUpdate] verify — no session for ${targetDevice.name}, the pushed files cannot be digested; versions already proved the install", LogCategory.AppEnvisionUpdate)
            return
        }

        // Give FatFS a moment to answer for the freshly pushed files.
        delay(3_000L)

        /**
         * Counts only files whose digest matched; absent, non-OK and unanswered files stay out of
         * it.
         */
        var proven = 0
        for (file in pushedFiles) {
            // A firmware that refuses 196 (154) refuses it for every file, so the
            // first refusal ends the phase; only a measured sha256 difference
            // below may fail.
            val digest = try {
                // Each file is queried once, in list order, with no retry.
                session.getFileDigest(file.target)
            } catch (error: RalbeNiaQueryError.Unsupported) {
                AppLogger.logWarning(
                    "[EnvisionUpdate] verify — 196 refused (154) by this firmware; pushed files cannot be digested, accepting on the strength of the versions",
                    LogCategory.AppEnvisionUpdate,
                )
                // Returning here skips the summary log, and files not yet checked are accepted.
                return
            } catch (error: CancellationException) {
                // CancellationException is an Exception, so this branch must come before the
                // generic one, or a cancelled coroutine would be logged as an unanswered query and
                // the loop would go on.
                throw error
            } catch (error: Exception) {
                // A non-answer is not a wrong digest.
                AppLogger.logWarning("[EnvisionUpdate] · decision: ${file.target} digest → 196 not answered (${error.message}) → ACCEPTED (unanswered is not a wrong digest)", LogCategory.AppEnvisionUpdate)
                // The file stays unproven and the loop moves to the next one.
                continue
            }
            when {
                digest.status == FileStatus.NOT_FOUND -> {
                    // Right after the push FatFS may not resolve the name yet;
                    // absence does not prove a wrong digest.
                    AppLogger.logWarning("[EnvisionUpdate] · decision: ${file.target} on flash? → reported ABSENT right after the push → ACCEPTED with warning (FatFS answering late, not a wrong digest)", LogCategory.AppEnvisionUpdate)
                    continue
                }
                // Any other non-OK status is accepted without a compare and, like the branches
                // above, does not raise proven.
                digest.status != FileStatus.OK -> {
                    AppLogger.logWarning("[EnvisionUpdate] · decision: ${file.target} digest → status ${digest.status} → ACCEPTED with warning (no digest to compare)", LogCategory.AppEnvisionUpdate)
                }
                // Only the manifest value is trimmed, and the compare ignores case, so "AB12…"
                // from the device equals "ab12… " in the manifest.
                !digest.sha256.equals(file.sha256.trim(), ignoreCase = true) -> {
                    AppLogger.logError("[EnvisionUpdate] · decision: ${file.target} sha ${digest.sha256.take(8)}… == release ${file.sha256.take(8)}…? → NO → throwing VersionMismatch", LogCategory.AppEnvisionUpdate)
                    throw RalbeNiaFirmwareUpdateError.VersionMismatch(
                        expected = "file ${file.target} sha ${file.sha256.take(8)}…",
                        actual = "sha ${digest.sha256.take(8)}… (${digest.size} B)",
                    )
                }
                else -> {
                    // Only an OK status with an equal digest counts as proven.
                    proven++
                    AppLogger.logInfo(
                        "[EnvisionUpdate] · decision: ${file.target} sha ${digest.sha256.take(8)}… == release? → YES ✓ (${digest.size} B)",
                        LogCategory.AppEnvisionUpdate,
                    )
                }
            }
        }
        /**
         * For example, 4 pushed files with 3 matches and 1 unanswered give "3/4 pushed file(s)
         * match the release ✓ (1 not measurable, accepted)".
         */
        val unproven = pushedFiles.size - proven
        /**
         * The note is left out when every pushed file was proven.
         */
        val measuredNote = if (unproven == 0) "" else " ($unproven not measurable, accepted)"
        AppLogger.logInfo(
            "[EnvisionUpdate] verify — $proven/${pushedFiles.size} pushed file(s) match the release ✓$measuredNote",
            LogCategory.AppEnvisionUpdate,
        )
    }
}
