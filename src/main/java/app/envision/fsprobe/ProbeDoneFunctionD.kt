package app.envision.fsprobe

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFilesystemProbe

/**
 * Binds the captured probe parameters so the outcome and the collected list
 * can be turned into a [RalbeNiaFilesystemProbe].
 */
internal class ProbeDoneFunctionD(
    private val sourcePath: String,
    private val targetPath: String,
    private val entries: List<Pair<String, Boolean>>,
    private val timeoutMillis: Long,
    private val unknownPolicy: RalbeNiaFilesystemProbe.UnknownPolicy,
) : (RalbeNiaFilesystemProbe.Outcome, List<String>) -> RalbeNiaFilesystemProbe {
    /**
     * This maps the callback's two arguments onto createProbe's order: entries, sourcePath,
     * targetPath, the list, timeoutMillis, then unknownPolicy.
     */
    override fun invoke(outcome: RalbeNiaFilesystemProbe.Outcome, sshMarkers: List<String>): RalbeNiaFilesystemProbe =
        FilesystemProbe.createProbe(outcome, entries, sourcePath, targetPath, sshMarkers, timeoutMillis, unknownPolicy)
}
