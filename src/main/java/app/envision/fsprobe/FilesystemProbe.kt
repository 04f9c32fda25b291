/*
 * Compares a connected unit's filesystem with the file list of a release manifest, one digest
 * request per file, and returns a probe record with an outcome and per-file verdicts. Before any
 * file is read, four checks in a fixed order can end the probe early with no results: recovery
 * mode, a generation that already matches, no firmware support, and the session's capability set.
 * Files are read in manifest order, and those that end with an Error verdict are read again after
 * growing pauses. Every exit path builds its record through createProbe, so the timing and the
 * manifest context are always filled in.
 */
package app.envision.fsprobe

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.RalbeNiaQueryError
import app.envision.session.DeviceSession
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.log
import app.logging.warn
import device.protocol.Command
import app.envision.query.getFileDigest as readFileSha
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFilesystemProbe
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaUnitInventory

/**
 * Measures a connected unit's filesystem against the files of a release's manifest by asking
 * 196 GET_FILE_SHA_REQUEST for each of them. No file is read when the bootloader is answering
 * (recovery), when the unit's fs_generation already equals the release, or when the firmware has
 * no GET_FILE_SHA.
 */
object FilesystemProbe {

    /** Pauses before each new round of reads of the files that answered with an error. */
    private val retryDelays = longArrayOf(2_000L, 3_000L, 4_000L)

    /**
     * @param session the connected unit's session. If it drops or the link is lost mid-probe, the
     *   files measured so far are kept and the probe comes back as a failed outcome.
     * @param manifest the release to measure against.
     * @param force probe even when the generation already matches the release.
     */
    suspend fun probe(
        session: DeviceSession,
        inventory: RalbeNiaUnitInventory,
        manifest: EnvisionFirmwarePackageManifest,
        force: Boolean,
        unknownPolicy: RalbeNiaFilesystemProbe.UnknownPolicy,
    ): RalbeNiaFilesystemProbe {
        // Start time for the whole probe; elapsedMs is taken against it when the record is built,
        // so it includes every read and every retry pause.
        val started = System.currentTimeMillis()
        // A manifest with no filesystem component gives an empty list, so the loop reads nothing
        // and the probe ends as Measured with no results.
        val files = manifest.components.filesystem?.files.orEmpty()
        // An empty version string counts as no release, which keeps the generation shortcut below
        // from ever matching on it.
        val release = manifest.components.filesystem?.version?.takeIf { it.isNotEmpty() }
        val generation = inventory.fsGeneration

        // 1. The bootloader is answering: the filesystem is not asked.
        if (inventory.isInRecovery) {
            AppLogger.log(
                "[EnvisionUpdate] FS probe — ${inventory.deviceName}: not asked, the bootloader is answering (recovery)",
                LogCategory.AppEnvisionUpdate)
            // Early outcomes carry no results; createProbeWithOutcome passes an empty list.
            return createProbeWithOutcome(release, generation, files, started, unknownPolicy,
                RalbeNiaFilesystemProbe.Outcome.RecoveryNotAsked)
        }

        // 2. Generation first: when it equals the release, the per-file questions are never asked.
        if (!force && release != null && generation != null && generation == release) {
            AppLogger.log(
                "[EnvisionUpdate] FS probe — ${inventory.deviceName}: fs_generation \"$generation\" = release → nothing to read",
                LogCategory.AppEnvisionUpdate)
            return createProbeWithOutcome(release, generation, files, started, unknownPolicy,
                RalbeNiaFilesystemProbe.Outcome.GenerationMatches(generation))
        }

        // 3. 193 tells whether this firmware has GET_FILE_SHA at all.
        if (!inventory.supportsFsGeneration) {
            val schema = inventory.versionExtSchema
            AppLogger.log(
                "[EnvisionUpdate] FS probe — ${inventory.deviceName}: " +
                    "193 ${schema?.let { "schema $it" } ?: "not answered"} → no GET_FILE_SHA on this firmware, not probed " +
                    "(a pre-1.3.1 unit would stay mute on every read)",
                LogCategory.AppEnvisionUpdate)
            return createProbeWithOutcome(release, generation, files, started, unknownPolicy,
                RalbeNiaFilesystemProbe.Outcome.Unsupported)
        }

        // 4. 196 was already refused on this connection, so there is nothing measurable.
        val capabilities = session.capabilitiesFlow.value
        if (capabilities.contains(Command.GET_FILE_SHA_REQUEST.code)) {
            AppLogger.log(
                "[EnvisionUpdate] FS probe — ${inventory.deviceName}: 196 already refused this connection " +
                    "(firmware without GET_FILE_SHA) → nothing measurable",
                LogCategory.AppEnvisionUpdate)
            return createProbeWithOutcome(release, generation, files, started, unknownPolicy,
                RalbeNiaFilesystemProbe.Outcome.Unsupported)
        }

        // 5. The per-file questions, in the manifest's order.
        AppLogger.log(
            "[EnvisionUpdate] FS probe — ${inventory.deviceName}: fs_generation ${generation?.let { "\"$it\"" } ?: "—"} " +
                "vs release ${release?.let { "\"$it\"" } ?: "—"}${if (force) " (generation BYPASSED)" else ""} " +
                "→ measuring ${files.size} file(s) over 196",
            LogCategory.AppEnvisionUpdate)

        // A mutable list because the retry rounds replace entries in place by index, keeping the
        // manifest order.
        val results = ArrayList<RalbeNiaFilesystemProbe.FileResult>()
        for (file in files) {
            val fileStarted = System.currentTimeMillis()
            val result = try {
                // Each file is read on its own and awaited before the next, so a slow or mute file
                // delays the ones after it.
                val unitSha = session.readFileSha(file.target)
                val durationMs = System.currentTimeMillis() - fileStarted
                // The reply status's first constant carries a digest, the second means the file is absent.
                when (unitSha.status.ordinal) {
                    0 -> RalbeNiaFilesystemProbe.FileResult(
                        file, verdictFor(unitSha.sha, file), unitSha.offset, unitSha.sha, durationMs)
                    1 -> RalbeNiaFilesystemProbe.FileResult(
                        file, RalbeNiaFilesystemProbe.FileResult.Verdict.Missing, null, null, durationMs)
                    else -> RalbeNiaFilesystemProbe.FileResult(
                        file, RalbeNiaFilesystemProbe.FileResult.Verdict.Error("status ${unitSha.status}"), null, null, durationMs)
                }
            } catch (error: RalbeNiaQueryError.Unsupported) {
                // A refusal on any file ends the whole probe as Unsupported, and the results
                // measured so far are dropped, not returned.
                AppLogger.log(
                    "[EnvisionUpdate] FS probe — ${inventory.deviceName}: 196 refused (154) on ${file.target} " +
                        "→ this firmware has no GET_FILE_SHA, nothing measurable",
                    LogCategory.AppEnvisionUpdate)
                return createProbeWithOutcome(release, generation, files, started, unknownPolicy,
                    RalbeNiaFilesystemProbe.Outcome.Unsupported)
            } catch (error: RalbeNiaQueryError.LinkLost) {
                // The live results list is handed over, so the failed record keeps every file read
                // before the link dropped.
                return failedProbe(inventory, "link lost on ${file.target}", results) { outcome, measured ->
                    createProbe(outcome, files, release, generation, measured, started, unknownPolicy)
                }
            } catch (error: RalbeNiaQueryError.NotConnected) {
                return failedProbe(inventory, "not connected", results) { outcome, measured ->
                    createProbe(outcome, files, release, generation, measured, started, unknownPolicy)
                }
            } catch (error: CancellationException) {
                // CancellationException is an Exception, so without this rethrow the catch below
                // would turn a cancelled coroutine into an Error verdict and keep reading.
                throw error
            } catch (error: Exception) {
                // Any other failure becomes an Error verdict holding the message, and that marks
                // the file for the retry rounds.
                RalbeNiaFilesystemProbe.FileResult(
                    file,
                    RalbeNiaFilesystemProbe.FileResult.Verdict.Error(error.message ?: error.toString()),
                    null,
                    null,
                    System.currentTimeMillis() - fileStarted)
            }
            // Reached only when no early return was taken, so results grows by exactly one entry
            // per manifest file in order.
            results.add(result)
            AppLogger.log(
                "[EnvisionUpdate]   ${result.describe}",
                LogCategory.AppEnvisionUpdate)
        }

        // Files that answered with an error are read again after each pause, at most once per pause.
        for (attempt in retryDelays.indices) {
            // The pauses are 2000, 3000 and 4000 ms, so a file that never answers is read four
            // times in total after up to 9 s of waiting.
            val delayMs = retryDelays[attempt]
            // The list is rebuilt each round, so a file that answered in an earlier round is not
            // asked again; for example, if 2 of 5 files fail and one answers after the 2 s pause,
            // only 1 file is read after the 3 s pause.
            val timedOutIndices = results.indices.filter { results[it].verdict is RalbeNiaFilesystemProbe.FileResult.Verdict.Error }
            // When no Error is left, the remaining pauses are skipped entirely.
            if (timedOutIndices.isEmpty()) break
            AppLogger.log(
                "[EnvisionUpdate] FS probe — ${inventory.deviceName}: ${timedOutIndices.size} file(s) did not answer 196, " +
                    "asking again in ${delayMs}ms (retry ${attempt + 1}/3)",
                LogCategory.AppEnvisionUpdate)
            // delay suspends and can be cancelled, and cancellation here leaves the probe without
            // returning a record.
            delay(delayMs)
            for (index in timedOutIndices) {
                val file = results[index].file
                val fileStarted = System.currentTimeMillis()
                val retried = try {
                    val unitSha = session.readFileSha(file.target)
                    val durationMs = System.currentTimeMillis() - fileStarted
                    // Unlike the first pass, a status other than the first two gives null here, so
                    // the old Error verdict stays in place.
                    when (unitSha.status.ordinal) {
                        0 -> RalbeNiaFilesystemProbe.FileResult(
                            file, verdictFor(unitSha.sha, file), unitSha.offset, unitSha.sha, durationMs)
                        1 -> RalbeNiaFilesystemProbe.FileResult(
                            file, RalbeNiaFilesystemProbe.FileResult.Verdict.Missing, null, null, durationMs)
                        else -> null
                    }
                } catch (error: RalbeNiaQueryError.LinkLost) {
                    // In a retry, the failed record can still hold Error entries for files that
                    // are waiting for their next read.
                    return failedProbe(inventory, "link lost on retry of ${file.target}", results) { outcome, measured ->
                        createProbe(outcome, files, release, generation, measured, started, unknownPolicy)
                    }
                } catch (error: RalbeNiaQueryError.NotConnected) {
                    return failedProbe(inventory, "not connected on retry", results) { outcome, measured ->
                        createProbe(outcome, files, release, generation, measured, started, unknownPolicy)
                    }
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    // Any other exception during a retry also gives null and leaves the earlier
                    // Error verdict unchanged.
                    null
                }
                if (retried != null) {
                    // Only a Same, Differs or Missing verdict replaces the entry; the file keeps
                    // its original position.
                    results[index] = retried
                    AppLogger.log(
                        "[EnvisionUpdate]   retry ✓ ${retried.describe}",
                        LogCategory.AppEnvisionUpdate)
                } else if (attempt == retryDelays.lastIndex) {
                    // Logged only in the last round, for each file that is still without an
                    // answer; its Error verdict stays in the returned results.
                    AppLogger.warn(
                        "[EnvisionUpdate]   retry ✗ ${file.target} still mute over 196 after 3 retries → CORRUPT, will be deleted then re-written",
                        LogCategory.AppEnvisionUpdate)
                } else {
                    AppLogger.log(
                        "[EnvisionUpdate]   retry · ${file.target} still mute, will ask again",
                        LogCategory.AppEnvisionUpdate)
                }
            }
        }
        // Measured is returned even when some files still carry Error verdicts, so a caller has to
        // look at each verdict, not only at the outcome.
        return createProbe(RalbeNiaFilesystemProbe.Outcome.Measured, files, release, generation, results, started, unknownPolicy).also {
            AppLogger.log(
                "[EnvisionUpdate] FS probe — ${inventory.deviceName}: ${it.describe}",
                LogCategory.AppEnvisionUpdate)
        }
    }

    /** The unit's digest against the manifest's trimmed `sha256`, ignoring case. */
    private fun verdictFor(unitSha: String, manifestFile: EnvisionFirmwarePackageManifest.FileSystemFile): RalbeNiaFilesystemProbe.FileResult.Verdict =
        if (unitSha.equals(manifestFile.sha256.trim(), ignoreCase = true)) RalbeNiaFilesystemProbe.FileResult.Verdict.Same
        else RalbeNiaFilesystemProbe.FileResult.Verdict.Differs

    /**
     * Logs the failure with how many files were read, then lets the caller's lambda build the
     * record, so the failed record carries the same manifest, generation and timing context as a
     * measured one.
     */
    private fun failedProbe(
        inventory: RalbeNiaUnitInventory,
        reason: String,
        results: List<RalbeNiaFilesystemProbe.FileResult>,
        build: (RalbeNiaFilesystemProbe.Outcome, List<RalbeNiaFilesystemProbe.FileResult>) -> RalbeNiaFilesystemProbe,
    ): RalbeNiaFilesystemProbe {
        AppLogger.warn(
            "[EnvisionUpdate] FS probe — ${inventory.deviceName}: FAILED ($reason) after ${results.size} file(s)",
            LogCategory.AppEnvisionUpdate)
        return build(RalbeNiaFilesystemProbe.Outcome.Failed(reason), results)
    }

    /**
     * Shortcut for the outcomes decided without reading any file; it always passes an empty result
     * list.
     */
    private fun createProbeWithOutcome(
        release: String?,
        generation: String?,
        manifestFiles: List<EnvisionFirmwarePackageManifest.FileSystemFile>,
        started: Long,
        unknownPolicy: RalbeNiaFilesystemProbe.UnknownPolicy,
        outcome: RalbeNiaFilesystemProbe.Outcome,
    ) = createProbe(outcome, manifestFiles, release, generation, emptyList(), started, unknownPolicy)

    /**
     * Single place where the probe record is built; elapsedMs is computed here, at build time,
     * from the start time passed in.
     */
    private fun createProbe(
        outcome: RalbeNiaFilesystemProbe.Outcome,
        manifestFiles: List<EnvisionFirmwarePackageManifest.FileSystemFile>,
        release: String?,
        generation: String?,
        results: List<RalbeNiaFilesystemProbe.FileResult>,
        started: Long,
        unknownPolicy: RalbeNiaFilesystemProbe.UnknownPolicy,
    ) = RalbeNiaFilesystemProbe(
        outcome = outcome,
        releaseFiles = manifestFiles,
        releaseGeneration = release,
        unitGeneration = generation,
        results = results,
        elapsedMs = System.currentTimeMillis() - started,
        unknownPolicy = unknownPolicy,
    )
}
