package app.status

import app.download3.CdnDownloader
import app.download3.CdnStateWorker

/**
 * The probe of one CDN mirror (CdnDownloader.probeMirrors): which mirror of the list it is and
 * where its outcome goes. A mirror that doesn't answer (status 2) or isn't ready (3) passes on to
 * the next one; past the last mirror, that status goes to [callback].
 */
internal class RequestCounter {
    lateinit var callback: CdnStateWorker
    lateinit var mirrors: Array<String>
    var index = 0
    lateinit var downloader: CdnDownloader

    fun setStatus(status: Int) {
        downloader.probeMirrors(mirrors, index + 1, status, callback)
    }
}
