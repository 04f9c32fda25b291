/*
 * Turns a release manifest, the unit's reported inventory and the remote release config into one
 * EnvisionUpdateCheckResult, without talking to the device. decide runs its gates in a fixed
 * order: config present and enabled, minimum app version and build, manifest present with schema 2
 * or lower, a usable version report, then the rollback guard. The first gate that fails returns a
 * Nothing result. Past the gates, the component diff, any measured filesystem files and the
 * bootloader rule choose between Nothing and Update. Every result is built and logged by
 * buildResult, while formatComponentLine only shapes the diff log lines.
 */
package app.firmware.decision

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import device.protocol.ModeCode
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateCheckResult
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateComponent
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateDiff
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.ShouldUpdateEnvision
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareReleaseConfig
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaUnitInventory
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.diff

/**
 * Pure decision logic for the Envision update: nothing in here touches the device —
 * all inputs (manifest, unit inventory, remote config) are passed in.
 */
object UpdateDecision {

    /**
     * @param manifest the bucket manifest (fetched or disk-fallback; null = nothing to offer)
     * @param inventory what the unit actually runs
     * @param remoteConfig the remote release config ('enabled', 'mandatory', version limits)
     */
    fun decide(
        manifest: EnvisionFirmwarePackageManifest?,
        inventory: RalbeNiaUnitInventory,
        remoteConfig: RalbeNiaFirmwareReleaseConfig?,
    ): EnvisionUpdateCheckResult {
        // Both values are literals, so the version and build checks below always compare the
        // config's limits against 5.1.0 and 730.
        val appVersion = "5.1.0"
        val appBuild = 730
        // Read once and reused in the header log and in the fallback filesystem line of the diff
        // log, where a missing manifest or component shows as "—" or 0 files.
        val filesystem = manifest?.components?.filesystem

        // what the unit says and what the release offers
        MapHelpers.logInfo(AppLogger.instance, buildString {
            appendLine("[EnvisionUpdate] \u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
            appendLine("[EnvisionUpdate] UPDATE DECISION — ${inventory.deviceName}")
            appendLine("[EnvisionUpdate] \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500")
            appendLine("[EnvisionUpdate] unit says")
            // describe may span several lines, so each one is split out and given the
            // [EnvisionUpdate] prefix.
            inventory.describe.lines().forEach { appendLine("[EnvisionUpdate]   $it") }
            appendLine("[EnvisionUpdate] release offers")
            appendLine("[EnvisionUpdate]   umbrella:     ${manifest?.version ?: "— (no bucket manifest)"}")
            appendLine("[EnvisionUpdate]   bootloader:   ${manifest?.components?.bootloader?.version ?: "—"}")
            appendLine("[EnvisionUpdate]   stm32:        ${manifest?.components?.stm32?.version ?: "—"}")
            appendLine("[EnvisionUpdate]   nrf:          ${manifest?.components?.nrf?.version ?: "—"}")
            appendLine("[EnvisionUpdate]   filesystem:   ${filesystem?.let { "${it.files.size} files, generation ${it.version ?: "—"}" } ?: "—"}")
            appendLine("[EnvisionUpdate]   config:       ${remoteConfig?.let { "enabled=${it.enabled} mandatory=${it.mandatory}" } ?: "none"}")
            // Logged as a fixed false, because decide has no forcing input.
            appendLine("[EnvisionUpdate]   force:        false")
            append("[EnvisionUpdate] \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500").toString()
        }, LogCategory.AppEnvisionUpdate)

        // Decided ends the decision early, Passed carries the manifest on
        fun skip(envision: ShouldUpdateEnvision, reason: String) = buildResult(envision, reason)
        // Evaluates to either a Decided holding an early result or a Passed holding the non-null
        // manifest. Nothing else is produced, which is what the cast below relies on.
        val verdict: Any = run {
            // --- REMOTE CONFIG ---
            when {
                // A null config is tested first; after it, the compiler smart-casts remoteConfig
                // to non-null, so the later branches read it directly.
                remoteConfig == null -> Decided(skip(ShouldUpdateEnvision.Nothing, "no config (fetch failed or never ran)"))
                !remoteConfig.enabled -> Decided(skip(ShouldUpdateEnvision.Nothing, "remote disabled (enabled=false)"))

                else -> {
                    // min app version check
                    var verdict: Any? = null
                    // verdict stays null until a check fails. Each later check runs only while it
                    // is still null, so the reason from the first failing check is the one
                    // reported.
                    val minVer = remoteConfig.minAppVersion
                    // The version check runs only when the config asks for it and also supplies a
                    // minimum; otherwise it is skipped and counts as passed.
                    if (remoteConfig.checkMinAppVersion && minVer != null) {
                        // numeric compare — "5.10.0" >= "5.9.0" (string compare gets that wrong)
                        fun components(version: String): List<Int> = version.split(".").mapNotNull { it.toIntOrNull() }

                        // Parts that are not plain integers are dropped by mapNotNull, so
                        // "5.1-beta" yields [5]. The shorter list is then padded with zeros to
                        // equal length.
                        val appParts = components(appVersion)
                        val minParts = components(minVer)
                        val span = maxOf(appParts.size, minParts.size)
                        val appPad = appParts + List(span - appParts.size) { 0 }
                        val minPad = minParts + List(span - minParts.size) { 0 }
                        // Walks the padded parts left to right, and the first unequal part
                        // decides. Example: app [5,1,0] against min "5.10" → [5,10,0]; at index 1,
                        // 1 < 10, so false. Equal lists fall through to true.
                        val meetsMinimum = run {
                            for (idx in 0 until span) {
                                if (appPad[idx] > minPad[idx]) return@run true
                                if (appPad[idx] < minPad[idx]) return@run false
                            }
                            true
                        }

                        MapHelpers.logInfo(AppLogger.instance, "[EnvisionUpdate] APP VERSION CHECK — app $appVersion, min $minVer → ${if (meetsMinimum) "OK" else "TOO OLD"}", LogCategory.AppEnvisionUpdate)
                        if (!meetsMinimum) verdict = Decided(skip(ShouldUpdateEnvision.Nothing, "app too old ($appVersion < $minVer)"))
                    }

                    // --- APP BUILD CHECK ---
                    if (verdict == null) {
                        // A null minBuildNumber skips the build check. Otherwise the build passes
                        // when appBuild ≥ minBuild, so a minimum of exactly 730 still passes.
                        remoteConfig.minBuildNumber?.let { minBuild ->
                            val meetsMinimum = appBuild >= minBuild
                            MapHelpers.logInfo(AppLogger.instance, "[EnvisionUpdate] APP BUILD CHECK — build $appBuild, min $minBuild → ${if (meetsMinimum) "OK" else "TOO OLD"}", LogCategory.AppEnvisionUpdate)
                            if (!meetsMinimum) verdict = Decided(skip(ShouldUpdateEnvision.Nothing, "app build too old ($appBuild < $minBuild)"))
                        }
                    }

                    // --- BUCKET MANIFEST ---
                    verdict ?: if (manifest == null) {
                        // Only reached when the config checks left verdict null. A missing
                        // manifest ends the decision here.
                        Decided(skip(ShouldUpdateEnvision.Nothing, "no bucket manifest (startup fetch + disk fallback both failed)"))
                    } else if (manifest.schemaVersion > 2) {
                        // Schema 2 or lower passes; anything higher is refused rather than read.
                        Decided(skip(ShouldUpdateEnvision.Nothing, "bucket manifest schema ${manifest.schemaVersion} > max supported 2"))
                    } else {
                        Passed(manifest)
                    }
                }
            }
        }
        if (verdict is Decided) return verdict.result
        // Every non-Decided branch above yields Passed, so releaseManifest is the manifest already
        // checked for presence and schema.
        val releaseManifest = (verdict as Passed).manifest

        // --- WE DECIDE ONLY IF WE CAN COMPARE. No version reported (and not in
        //     recovery) = no comparison basis → nothing to install, flags untouched. ---
        if (!inventory.reportsAnyVersion && !inventory.isInRecovery) {
            // Units in recovery go on even without a version report, so they can still be offered
            // an image. Any other unit with no reported version ends here, and state is shown as
            // "unknown" when it is null.
            val lastState = inventory.state?.label ?: "unknown"
            return buildResult(
                ShouldUpdateEnvision.Nothing,
                "the unit reported no firmware version (state: $lastState) — nothing to compare, flags untouched",
            )
        }

        // --- ROLLBACK GUARD: don't re-offer the version that just crashed and
        // rolled back — wait for the user to ask ---
        // Without this: offer → crash → rollback → offer, in a loop
        inventory.updateMeta?.let { meta ->
            if (meta.lastResult in listOf(ModeCode.RollbackCorruptPrimaryImage, ModeCode.RollbackCrashLoopBoot)) {
                // Only the two rollback codes trigger the guard. The abandoned slot's version is
                // compared with the release's STM32 version by plain string equality.
                val crashedComponent = meta.abandonedSlotVersion
                val foundVersion = releaseManifest.components.stm32?.version
                MapHelpers.logWarning("[EnvisionUpdate] ROLLBACK on record — last result ${meta.lastResult ?: "?"}, abandoned slot version: ${crashedComponent ?: "undecodable"}", LogCategory.AppEnvisionUpdate)
                when {
                    foundVersion == null -> Unit // release doesn't offer STM32 — nothing to refuse
                    crashedComponent == null -> {
                        // an empty abandoned slot identifies no version, so the offer stands
                        MapHelpers.logInfo(AppLogger.instance, "[EnvisionUpdate] rollback on record but the abandoned slot names no version (empty slot) — nothing to refuse, the offer of $foundVersion stands", LogCategory.AppEnvisionUpdate)
                    }
                    // Example: abandoned "2.3.1" and release "2.3.1" → Nothing. A release of
                    // "2.3.2" falls to the else branch and the offer stands.
                    crashedComponent == foundVersion -> {
                        return buildResult(
                            ShouldUpdateEnvision.Nothing,
                            "the unit just rolled back from $crashedComponent — not re-offering $foundVersion without the user asking (would loop: offer → crash → rollback → offer)",
                        )
                    }
                    else -> {
                        // rolled back from A, the release is B — the offer stands
                        MapHelpers.logInfo(AppLogger.instance, "[EnvisionUpdate] rollback was from $crashedComponent, the release ships $foundVersion — a different image, the offer stands", LogCategory.AppEnvisionUpdate)
                    }
                }
            }
        }

        // --- COMPONENT DIFF — BOOTLOADER INCLUDED ---
        val diff = releaseManifest.diff(inventory)

        // release vs unit, right before we decide
        val bootloaderRule = if (inventory.hasNoBootloader) "no bootloader on the unit → migration route decides" else "install only if strictly newer"
        // These rule strings only label the log; the actual install flags come from diff(), which
        // the log shows as INSTALL or keep.
        val stm32Rule = if (inventory.isInRecovery) "recovery: nothing bootable → always stage" else "install if different, 0.0.0 = unknown"
        // When the inventory holds a filesystem comparison, its own description is logged.
        // Otherwise the unit's fs_generation (quoted, or "—") and the release file count are shown
        // instead.
        val filesystemLine = inventory.filesystem?.let { "[EnvisionUpdate]   filesystem  " + it.describe } ?: run {
            val unitGeneration = inventory.fsGeneration?.let { "\"$it\"" } ?: "—"
            "[EnvisionUpdate]   filesystem  not compared here (unit fs_generation $unitGeneration, release ${filesystem?.files?.size ?: 0} files) — measured separately over fs_generation / 196"
        }
        MapHelpers.logInfo(AppLogger.instance, """
            [EnvisionUpdate] DIFF (release vs unit)
            ${formatComponentLine("bootloader", inventory.bootloaderVersion, releaseManifest.components.bootloader?.version, bootloaderRule, diff.needsBootloader)}
            ${formatComponentLine("stm32", inventory.cm7Version, releaseManifest.components.stm32?.version, stm32Rule, diff.needsSTM32)}
            ${formatComponentLine("nrf", inventory.nrfVersion, releaseManifest.components.nrf?.version, "install if different, 0.0.0 = unknown, TLV trusted", diff.needsNRF)}
            $filesystemLine
            """.trimIndent(), LogCategory.AppEnvisionUpdate)

        // --- BOOTLOADER RULE: a unit without an A/B bootloader must take the one
        // the release ships, whatever the config says ---
        val bootloaderForced = inventory.hasNoBootloader && releaseManifest.components.bootloader?.version != null
        // The bootloader is forced only when the unit has none and the release names a bootloader
        // version. The reason is later passed as forcedMandatoryReason and marks the card
        // MANDATORY.
        val forcedReason = if (bootloaderForced) {
            val reason = "the unit has no A/B bootloader and the release ships one (${releaseManifest.components.bootloader?.version}) — mandatory whatever the config says, cannot be skipped"
            MapHelpers.logWarning("[EnvisionUpdate] BOOTLOADER RULE — $reason", LogCategory.AppEnvisionUpdate)
            reason
        } else null

        // --- FILESYSTEM: measured files that differ ride along with the update ---
        val filesystemWork = inventory.filesystem?.let { it.isMeasured && it.filesToPush.isNotEmpty() } ?: false
        // filesystemWork is true only when inventory.filesystem is non-null, measured and has
        // files to push. The !! leans on that, and only then are those files folded into the diff.
        val diffWithFilesystem = if (filesystemWork) diff.withFilesystemFiles(inventory.filesystem!!.filesToPush) else diff

        // --- NOTHING TO DO ---
        if (!diffWithFilesystem.hasFirmwareComponentWork && !filesystemWork && forcedReason == null) {
            // This note only explains the Nothing result. A non-null but unmeasured filesystem
            // reads "not measurable" even if it lists files.
            val filesystemNote = when {
                inventory.filesystem == null -> "filesystem not compared"
                inventory.filesystem!!.isMeasured -> "filesystem up to date"
                else -> "filesystem not measurable"
            }
            // The no-work result still carries the diff, so callers can see that each component
            // was compared.
            return buildResult(ShouldUpdateEnvision.Nothing, "unit matches the release on bootloader, stm32 and nrf ($filesystemNote)", diffToAttach = diffWithFilesystem)
        }

        // --- WHAT TO DO: component list on the card ---
        val workList = run {
            // When the bootloader rule applies but the diff does not already hold the bootloader,
            // "bootloader (migration)" is put first. Example: [stm32] becomes ["bootloader
            // (migration)", stm32].
            val list = diffWithFilesystem.components.map { it.rawValue }.toMutableList()
            if (forcedReason != null && !list.contains(EnvisionUpdateComponent.Bootloader.rawValue)) list.add(0, "bootloader (migration)")
            list
        }
        // The reason gains " — MANDATORY (bootloader rule)" only when forcedReason is set; the
        // forced reason also travels separately in the result.
        return buildResult(
            ShouldUpdateEnvision.Update,
            "work on: ${workList.joinToString(", ")}${if (forcedReason != null) " — MANDATORY (bootloader rule)" else ""}",
            diffWithFilesystem,
            forcedMandatoryReason = forcedReason,
        )
    }

    /**
     * The label is padded to 11 characters so the version columns line up across rows, and a null
     * version prints as "—". Example: "nrf" becomes "nrf" plus eight spaces.
     */
    fun formatComponentLine(label: String, installed: String?, release: String?, rule: String, willInstall: Boolean): String {
        val verb = if (willInstall) "INSTALL" else "keep"
        return "[EnvisionUpdate]   ${label.padEnd(11)} unit ${installed ?: "—"} · release ${release ?: "—"} → $verb ($rule)"
    }

    /**
     * Every result decide returns is built here, including the early ones made through skip, so
     * each decision is logged exactly once. Only the no-work and Update paths attach a diff.
     */
    fun buildResult(
        decision: ShouldUpdateEnvision,
        reason: String,
        diffToAttach: EnvisionUpdateDiff? = null,
        forcedMandatoryReason: String? = null,
    ): EnvisionUpdateCheckResult {
        // trimIndent drops the leading blank line and the shared indentation, so the logged lines
        // start flush left.
        MapHelpers.logInfo(
            AppLogger.instance,
            ("\n            [EnvisionUpdate] DECISION: $decision" +
                "\n            [EnvisionUpdate] \u2514\u2500 Reason: $reason" +
                "\n            [EnvisionUpdate] \u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\n            ").trimIndent(),
            LogCategory.AppEnvisionUpdate
        )
        return EnvisionUpdateCheckResult(decision, reason, diffToAttach, forcedMandatoryReason)
    }
}
