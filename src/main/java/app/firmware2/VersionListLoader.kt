package app.firmware2

import Hb.p
import app.session2.FunctionsHolder

class VersionListLoader(private val viewModel: FirmwareViewModel) {
    suspend fun load() {
        val versions = FunctionsHolder.functions.fetchVersionsList()
        // The fetched list goes through ga.t_2 with both accessors before it is published.
        val groupedVersions = ga.t_2.q0(
            ga.t_2.b1(
                p.d(VersionNumberAccessor, BuildDateAccessor),
                versions
            )
        )
        viewModel.versionsFlow.value = groupedVersions
        // Idle is set only after versionsFlow is updated.
        viewModel.statusFlow.value = PendingCommand.Idle
    }
}
