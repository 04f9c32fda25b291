package app.envision.fsprobe

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFilesystemProbe

/**
 * Binds the captured probe parameters so the outcome and the collected list
 * can be turned into a [RalbeNiaFilesystemProbe].
 */
internal class ProbeDoneFunctionA(
    private val sourcePath: String,
    private val targetPath: String,
    private val entries: List<Pair<String, Boolean>>,
    private val timeoutMillis: Long,
    private val unknownPolicy: RalbeNiaFilesystemProbe.UnknownPolicy,
) : (RalbeNiaFilesystemProbe.Outcome, List<String>) -> RalbeNiaFilesystemProbe {
    /**
     * createProbe takes a different order: entries, the two paths, the incoming list, then timeout
     * and policy. The captured values stay the same across calls.
     */
    override fun invoke(outcome: RalbeNiaFilesystemProbe.Outcome, sshMarkers: List<String>): RalbeNiaFilesystemProbe =
        FilesystemProbe.createProbe(outcome, entries, sourcePath, targetPath, sshMarkers, timeoutMillis, unknownPolicy)
}
