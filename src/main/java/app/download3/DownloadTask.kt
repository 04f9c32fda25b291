package app.download3

import app.install.StateWorker
import app.fennerex.NoConnectionHandler
import app.fennerex.FenneRexService
import cluster.ClusterManager
import com.google.android.gms.common.api.internal.F_2
import kotlinx.coroutines.launch

/**
 * kind chooses the action: 0 reports a download failure through a StateWorker, 1 calls h(arg) on
 * an F_2, and any other value fetches clusters for arg.
 */
internal class DownloadTask(val target: Any, val arg: Int, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> dispatch3()
            1 -> { (target as F_2).h(arg); return }
            else -> {
                // Random delay of 500 to 1000 ms
                try { Thread.sleep(500L + (Math.random() * 500).toLong()) } catch (_: InterruptedException) {}
                (target as ClusterManager).getClusters(arg); return
            }
        }
    }

    private fun dispatch3() {
        val t = target as StateWorker
        // arg 3 reports that the CDN could not be resolved. Any other value counts as no internet
        // connection and also starts NoConnectionHandler when a FenneRexService is present.
        if (arg == 3) {
            (t.second as CdnDownloader).jni.downloadControllerCannotResolveCDN()
        } else {
            (t.second as CdnDownloader).jni.downloadControllerNoInternetConnection()
            ((t.second as CdnDownloader).callback.fenneRex as FenneRexService?)?.let { pf ->
                pf.serviceScope.launch(NoConnectionHandler(pf, null))
            }
        }
    }
}
