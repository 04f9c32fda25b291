package app.download3

import cluster.ClusterManager
import com.google.android.gms.common.api.internal.F_2

/**
 * kind chooses the action: 1 calls h(arg) on an F_2, and any other value fetches clusters for arg
 * (kind 0, the CDN failure report, is in CdnStateWorker).
 */
internal class DownloadTask(val target: Any, val arg: Int, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> { (target as F_2).h(arg); return }
            else -> {
                // Random delay of 500 to 1000 ms
                try { Thread.sleep(500L + (Math.random() * 500).toLong()) } catch (_: InterruptedException) {}
                (target as ClusterManager).getClusters(arg); return
            }
        }
    }
}
