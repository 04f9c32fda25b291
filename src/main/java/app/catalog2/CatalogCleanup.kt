package app.catalog2

import app.filelog.AppLogger
import app.filelog.LogCategory
import java.io.File

fun CatalogCleanup(releaseStore: CatalogReleaseStore, metadataFile: File, metadataTempFile: File): Boolean {
    val oldFileName = releaseStore.resolveMetadataFile(releaseStore.downloadedMetadata.value)
    // The old file is deleted only when its path differs from the target, so a file under the same
    // name is not removed.
    if (oldFileName != null && oldFileName.exists() && oldFileName.absolutePath != metadataFile.absolutePath) {
        oldFileName.delete()
        AppLogger.instance.i("[CatalogRelease] Cleaned up previous: ${oldFileName.name}", category = LogCategory.Catalog)
    }
    // copyTo overwrites metadataFile if it still exists. The result only
    // reports whether the temp file was deleted.
    metadataTempFile.copyTo(metadataFile, overwrite = true)
    return metadataTempFile.delete()
}
