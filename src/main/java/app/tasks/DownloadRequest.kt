package app.tasks

/**
 * One download task of the terrain SDK's download controller, as CdnDownloader takes it off the
 * controller's queue: its id, the file's path on the CDN and the byte range to ask for (empty for
 * the whole file). [kind] is the variant that the caller names; only 1 is used.
 */
class DownloadRequest(@JvmField val kind: Int) {
    @JvmField
    var taskId: Int = 0

    @JvmField
    var remotePath: String = ""

    @JvmField
    var headerRange: String = ""
}
