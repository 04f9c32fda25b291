package app.envision.fsprobe

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFilesystemProbe

/**
 * Binds the captured probe parameters so the outcome and the collected list
 * can be turned into a [RalbeNiaFilesystemProbe].
 */
internal class ProbeDoneFunctionB(
    private val sourcePath: String,
    private val targetPath: String,
    private val entries: List<Pair<String, Boolean>>,
    private val timeoutMillis: Long,
    private val unknownPolicy: RalbeNiaFilesystemProbe.UnknownPolicy,
) : (RalbeNiaFilesystemProbe.Outcome, List<String>) -> RalbeNiaFilesystemProbe {
    /**
     * Arguments are reordered for createProbe: entries first, then source and target paths, the
     * incoming list, timeout and policy. Each call reuses the captured values.
     */
    override fun invoke(outcome: RalbeNiaFilesystemProbe.Outcome, sshMarkers: List<String>): RalbeNiaFilesystemProbe =
        FilesystemProbe.createProbe(outcome, entries, sourcePath, targetPath, sshMarkers, timeoutMillis, unknownPolicy)
}
