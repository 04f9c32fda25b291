package app.catalog.components

/** Where a terrestrial filter section's data stands, as the catalog's options menu shows it. */
sealed class SectionDownloadState

object SectionDownloading : SectionDownloadState()

object SectionDownloaded : SectionDownloadState()

/** Not on the device; [allSelected] tells whether every item of the section is selected. */
data class SectionNotDownloaded(val allSelected: Boolean) : SectionDownloadState()
