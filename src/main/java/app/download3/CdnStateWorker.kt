package app.download3

import android.os.Handler
import android.os.Looper
import app.fennerex.FenneRexService
import app.status.RequestCounter
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * The terrain CDN roles of the R8-merged app.install.StateWorker, moved out of it, with the
 * failure report of app.download3.DownloadTask (its kind 0). `id` picks the role: 1 hands the
 * outcome of the mirror probes on to the worker in `second`; 2 is the OkHttp callback of one
 * mirror's /status.json probe (`first` is its RequestCounter, `second` the mirror); 3 finishes
 * (`first` is the download listener, `second` the CdnDownloader): a ready mirror starts the
 * downloads from it, and a failure tells the SDK that the CDN can't be resolved (state 3) or that
 * there is no connection.
 */
internal class CdnStateWorker : Callback {

    @JvmField
    val id: Int

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    constructor(kind: Int, firstValue: Any?, secondValue: Any?) {
        id = kind
        first = firstValue
        second = secondValue
    }

    constructor(kind: Int, secondValue: Any?, flag: Boolean, firstValue: Any?) {
        id = kind
        first = firstValue
        second = secondValue
    }

    override fun onFailure(call: Call, e: IOException) {
        (first as RequestCounter).setStatus(2)
    }

    override fun onResponse(call: Call, response: Response) {
        val task = first as RequestCounter
        if (response.isSuccessful) {
            val body = response.body!!.string()
            try {
                // Only a successful response whose cdn.status is "ready" (case-insensitive)
                // notifies the listener. A non-ready status, malformed JSON or an HTTP error all
                // set status 3.
                if (JSONObject(body).getJSONObject("cdn").getString("status").equals("ready", ignoreCase = true)) {
                    val identifier = second as String
                    task.callback.notifyReady(identifier)
                    return
                }
            } catch (e: JSONException) {
            }
        }
        response.close()
        task.setStatus(3)
    }

    fun dispatchState(state: Int) {
        when (id) {
            1 -> {
                // Only states 1 to 3 are accepted, and any other value throws before forwarding.
                // Role 1 forwards to a nested worker, and other roles post to the main thread.
                if (state != 1 && state != 2 && state != 3) {
                    throw NullPointerException()
                }
                (second as CdnStateWorker).dispatchState(state)
            }
            else -> {
                Handler(Looper.getMainLooper()).post { reportFailure(state) }
            }
        }
    }

    fun notifyReady(identifier: String?) {
        when (id) {
            1 -> {
                System.currentTimeMillis()
                (second as CdnStateWorker).notifyReady(identifier)
            }
            else -> {
                // Listener callbacks are posted to the main looper, so they run on the UI thread
                // whatever thread reports readiness.
                Handler(Looper.getMainLooper()).post {
                    CdnDownloader.startDownloads(second as CdnDownloader, first as DownloadFailureListener, identifier!!)
                }
            }
        }
    }

    private fun reportFailure(state: Int) {
        // State 3 reports that the CDN could not be resolved. Any other value counts as no internet
        // connection and also starts NoConnectionHandler when a FenneRexService is present.
        if (state == 3) {
            (second as CdnDownloader).jni.downloadControllerCannotResolveCDN()
        } else {
            (second as CdnDownloader).jni.downloadControllerNoInternetConnection()
            ((second as CdnDownloader).callback.downloadListener as FenneRexService?)?.let { pf ->
                pf.serviceScope.launch { pf.onNoConnection() }
            }
        }
    }
}
