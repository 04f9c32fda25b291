/*
 * Fetches files from CDN mirrors with OkHttp. start fills a pool of four clients, posts
 * ControllerAction to the main looper and probes the mirrors from index 0. probeMirrors requests
 * status.json from one mirror at a time, and past the last index it dispatches onReady to the
 * status callback. startDownloads pairs tasks popped from the native bridge with pooled clients
 * and enqueues one call per pair. The lateinit fields must be assigned before start or
 * startDownloads.
 */
package app.download3

import android.os.Handler
import android.os.Looper
import app.http.ComposeCallback
import app.config.SessionConfig
import app.status.RequestCounter
import app.tasks.DownloadRequest
import app.timing.AngleConverter
import app.fentavel.FentavelBridge
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

internal class CdnDownloader {
    lateinit var mirrors: Array<String>
    lateinit var headers: Map<String, String>
    lateinit var jni: FentavelBridge
    lateinit var callback: SessionConfig
    @JvmField
    var httpClient: OkHttpClient? = null
    lateinit var clientPool: MutableList<OkHttpClient>

    companion object {
        @JvmStatic
        fun startDownloads(cdn: CdnDownloader, listener: DownloadFailureListener, baseUrl: String) {
            // The pool is checked before a task is popped, so no task is taken from the bridge
            // without a free client. The loop ends when either runs out.
            synchronized(cdn.clientPool) {
                val iter = cdn.clientPool.iterator()
                while (iter.hasNext()) {
                    var task: DownloadRequest? = null
                    if (cdn.jni.downloadControllerHasDownloadTasks()) {
                        val id = cdn.jni.downloadControllerLastDownloadTaskId()
                        val path = cdn.jni.downloadControllerLastDownloadTaskRemotePath()
                        val range = cdn.jni.downloadControllerLastDownloadTaskHttpHeaderRange()
                        // The task fields are read before the pop, because the pop removes the
                        // last task.
                        cdn.jni.downloadControllerPopLastDownloadTask()
                        task = DownloadRequest(1).also { it.taskId = id; it.remotePath = path; it.headerRange = range }
                    }
                    if (task == null) break
                    val client = iter.next()
                    // The client leaves the pool while its call is in flight, so no two calls
                    // share it. ComposeCallback receives the client.
                    iter.remove()
                    val downloadUrl = baseUrl + task.remotePath
                    val request = Request.Builder().url(downloadUrl).apply {
                        // An empty range sends no Range header, and "0-999" becomes "bytes=0-999".
                        if (task.headerRange.isNotEmpty()) addHeader("Range", "bytes=${task.headerRange}")
                        addHeader("Content-Type", "application/octet-stream")
                        cdn.applyHeaders(this)
                    }.build()
                    val call = client.newCall(request)
                    call.enqueue(ComposeCallback().also {
                        it.client = client
                        it.task = task
                        it.listener = listener
                        it.baseUrl = baseUrl
                        it.url = downloadUrl
                        it.downloader = cdn
                    })
                }
            }
        }
    }

    fun applyHeaders(builder: Request.Builder) {
        // addHeader appends rather than replaces, so a key already on the builder ends up sent
        // twice.
        headers.forEach { (k, v) -> builder.addHeader(k, v) }
    }

    fun probeMirrors(mirrorList: Array<String>, index: Int, onReady: Int, statusCb: CdnStateWorker) {
        // When the index passes the end of the list, the status callback gets onReady.
        if (index >= mirrorList.size) {
            statusCb.dispatchState(onReady)
            return
        }
        val domain = mirrorList[index]
        // The counter carries the mirror list and current index to the response handler.
        val counter = RequestCounter().also {
            it.callback = statusCb
            it.mirrors = mirrorList
            it.index = index
            it.downloader = this
        }
        val req = Request.Builder()
            .url(domain + "/status.json")
            .tag("peakfindercdn")
            .apply { applyHeaders(this) }
            .build()
        if (httpClient == null) {
            // The probe client is created once, with a 10-second call timeout, and reused for
            // every probe.
            httpClient = OkHttpClient.Builder().callTimeout(10L, TimeUnit.SECONDS).build()
        }
        httpClient!!.newCall(req).enqueue(CdnStateWorker(2, counter, domain))
    }

    fun start(listener: DownloadFailureListener) {
        clientPool.clear()
        // A pool of four means each startDownloads call has at most four downloads in flight.
        repeat(4) { clientPool.add(OkHttpClient.Builder().build()) }
        Handler(Looper.getMainLooper()).post(ControllerAction(this, 0))
        val finalize = CdnStateWorker(3, this, false, listener)
        val converter = AngleConverter(10)
        System.currentTimeMillis()
        val scheduler = CdnStateWorker(1, converter, finalize)
        // Probing starts at the first mirror, with 1 as the ready state.
        probeMirrors(mirrors, 0, 1, scheduler)
    }
}
