package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

/**
 * Result of checking the scope's filesystem against the release package's file list.
 *
 * Either the scope's advertised `fs_generation` matches the release (nothing is read), or the
 * files are measured one by one, or nothing could be measured; in the last case [UnknownPolicy]
 * decides what gets pushed.
 */
data class RalbeNiaFilesystemProbe(
    /** why the probe ended the way it did — drives [describe]. */
    val outcome: Outcome,
    /** per-file results when measured. */
    val results: List<FileResult>,
    /** `fs_generation` declared by the release package (null: none declared). */
    val releaseGeneration: String?,
    /** `fs_generation` the scope advertises (null: schema 1 / never declared). */
    val unitGeneration: String?,
    /** the release's files; pushed as a whole under [UnknownPolicy.PushEverything]. */
    val releaseFiles: List<EnvisionFirmwarePackageManifest.FileSystemFile>,
    val elapsedMs: Long,
    val unknownPolicy: UnknownPolicy,
) {
    /**
     * Sealed, so the `when` blocks in filesToPush and describe must handle every outcome. A new
     * outcome will not compile until both decide what to push and what to report.
     */
    sealed interface Outcome {
        /** fs_generation matches the release — up to date by declaration; nothing was read. */
        data class GenerationMatches(val generation: String) : Outcome

        /** checked file by file; see [results]. */
        data object Measured : Outcome

        /** GET_FILE_SHA unsupported or refused — nothing was measurable. */
        data object Unsupported : Outcome

        /** not asked: the bootloader is answering (recovery). */
        data object RecoveryNotAsked : Outcome

        /** the probe itself failed. */
        data class Failed(val reason: String) : Outcome
    }

    data class FileResult(
        val file: EnvisionFirmwarePackageManifest.FileSystemFile,
        val verdict: Verdict,
        /** what the scope answered: size and sha256 of the file it holds. */
        val deviceSize: UInt?,
        val deviceSHA256: String?,
        val elapsedMs: Long,
    ) {
        /**
         * Sealed, so the action `when` below needs no else branch.
         */
        sealed interface Verdict {
            /** the scope's bytes match the release — no push. */
            data object Same : Verdict

            /** present but different — pushed. */
            data object Differs : Verdict

            /** absent — pushed. */
            data object Missing : Verdict

            /** the scope errored on this file (196 mute): treated as corrupt, deleted and pushed.
             *  [reason] has the error text. */
            data class Error(val reason: String) : Verdict

            /** true unless the file is the same as in the release. */
            val needsPush: Boolean
                get() = this != Same
        }

        /** report line for one file. */
        val describe: String
            get() {
                // Missing ignores deviceSize and deviceSHA256, since the scope holds no file to
                // describe.
                val unit = when (verdict) {
                    Verdict.Missing -> "absent"
                    is Verdict.Error -> "error ${verdict.reason}"
                    else -> {
                        val size = deviceSize?.let { "$it B" } ?: "? B"
                        "$size ${deviceSHA256?.take(8) ?: "?"}…"
                    }
                }
                val releaseSize = file.size?.let { "${it.toInt()} B" } ?: "? B"
                // Only the first 8 hex characters are shown. A shorter hash is shown whole.
                val release = "$releaseSize ${file.sha256.take(8)}…"
                val action = when (verdict) {
                    Verdict.Same -> "same"
                    Verdict.Differs -> "DIFFERS → push"
                    Verdict.Missing -> "MISSING → push"
                    is Verdict.Error -> "CORRUPT (196 mute) → delete + push"
                }
                return "${file.target}  unit $unit · release $release → $action ($elapsedMs ms)"
            }
    }

    /** What to push when nothing could be measured: [ClaimNothing] pushes nothing,
     *  [PushEverything] pushes the whole release. */
    enum class UnknownPolicy { ClaimNothing, PushEverything }

    /** True when the result comes from the scope's declaration or a file-by-file measurement. */
    val isMeasured: Boolean
        get() = outcome is Outcome.Measured || outcome is Outcome.GenerationMatches

    /** The files to (re)transfer on update. Unmeasurable: nothing → [UnknownPolicy.ClaimNothing],
     *  the whole release → [UnknownPolicy.PushEverything]. */
    val filesToPush: List<EnvisionFirmwarePackageManifest.FileSystemFile>
        get() = when (outcome) {
            is Outcome.GenerationMatches -> emptyList()
            // Differs, Missing and Error all need a push. Only Same is skipped, so a corrupt file
            // is re-sent like an absent one.
            Outcome.Measured -> results.filter { it.verdict.needsPush }.map { it.file }
            // Without a measurement, all three outcomes fall back on the policy. Recovery and
            // failure are not treated differently from an unsupported command.
            Outcome.Unsupported, Outcome.RecoveryNotAsked, is Outcome.Failed ->
                if (unknownPolicy == UnknownPolicy.PushEverything) releaseFiles else emptyList()
        }

    /** Targets of the files whose check errored. */
    val corruptTargets: Set<String>
        get() = if (outcome is Outcome.Measured)
            /**
             * Results are ignored unless the outcome is Measured, so any results list kept with
             * another outcome never reports corrupt targets.
             */
            results.filter { it.verdict is FileResult.Verdict.Error }.map { it.file.target }.toSet()
        else emptySet()

    /** report line for the whole probe. */
    val describe: String
        get() {
            // A null generation prints a dash note instead of quotes, so it cannot be mistaken for
            // a declared value.
            val unit = unitGeneration?.let { "\"$it\"" } ?: "— (schema 1 or never declared)"
            val release = releaseGeneration?.let { "\"$it\"" } ?: "— (package declares none)"
            // With default-locale formatting, 1234 ms gives "1.2 s". Some locales print a comma
            // instead of the point.
            val time = String.format("%.1f s", elapsedMs / 1000.0)
            return when (outcome) {
                is Outcome.GenerationMatches ->
                    "fs_generation \"${outcome.generation}\" = release → up to date by declaration, nothing read"
                // The measured count can be lower than the release's file count, hence the "n/m"
                // form.
                Outcome.Measured -> {
                    val same = results.count { it.verdict == FileResult.Verdict.Same }
                    val differs = results.count { it.verdict == FileResult.Verdict.Differs }
                    val missing = results.count { it.verdict == FileResult.Verdict.Missing }
                    // Every verdict that is not Same, Differs or Missing is an Error, so the
                    // remainder counts them. Error carries a reason, so it cannot be compared by
                    // equality like the others.
                    val corrupt = results.size - same - differs - missing
                    "fs_generation $unit vs release $release → measured ${results.size}/${releaseFiles.size} " +
                        "files in $time: $same same · $differs differ · $missing missing · $corrupt corrupt " +
                        "(196 mute) → ${filesToPush.size} to push"
                }
                Outcome.Unsupported ->
                    "no GET_FILE_SHA on this firmware (193 schema 1 or refused with 154), nothing measurable → " +
                        "${filesToPush.size} file(s) to push"
                Outcome.RecoveryNotAsked ->
                    "not asked — the bootloader is answering (recovery) → ${filesToPush.size} file(s) to push"
                is Outcome.Failed ->
                    "probe failed (${outcome.reason}) after $time → ${filesToPush.size} file(s) to push"
            }
        }
}
