package app.firmware2

import app.session2.FunctionsHolder

class VersionListLoader(private val viewModel: FirmwareViewModel) {
    suspend fun load() {
        val versions = FunctionsHolder.functions.fetchVersionsList()
        // Newest first: sorted by version number, then build date, and reversed.
        val groupedVersions = versions.sortedWith(compareBy(VersionNumberAccessor, BuildDateAccessor)).reversed()
        viewModel.versionsFlow.value = groupedVersions
        // Idle is set only after versionsFlow is updated.
        viewModel.statusFlow.value = PendingCommand.Idle
    }
}
