package app.http

import android.os.Handler
import android.os.Looper
import app.download3.CdnDownloader
import app.download3.DownloadFailureListener
import app.download3.DownloadSuccessTask
import app.tasks.DownloadRequest
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.IOException
import java.nio.ByteBuffer

/**
 * The OkHttp callback of one CDN download (CdnDownloader.startDownloads): a good response hands
 * its bytes to the terrain SDK on the main thread (DownloadSuccessTask, which puts the client back
 * in the pool and starts the next downloads); a failure puts the client back and tells [listener].
 */
internal class ComposeCallback : Callback {
    lateinit var client: OkHttpClient
    lateinit var task: DownloadRequest
    lateinit var listener: DownloadFailureListener
    lateinit var baseUrl: String
    lateinit var url: String
    lateinit var downloader: CdnDownloader

    override fun onResponse(call: Call, response: Response) {
        response.use {
            if (!it.isSuccessful) {
                onFailure(call, IOException("HTTP ${it.code} for $url"))
                return
            }
            val bytes = it.body!!.bytes()
            Handler(Looper.getMainLooper()).post(
                DownloadSuccessTask(this, client, task, ByteBuffer.wrap(bytes), 0, bytes.size, listener, baseUrl)
            )
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        downloader.clientPool.add(client)
        listener.onFailure(url, e)
    }
}
