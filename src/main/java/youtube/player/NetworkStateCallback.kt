package youtube.player

import players.PlayerQueue
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper

/**
 * A [NetworkStateCallback] inspects connectivity changes using the network callback feature.
 *
 * @param queue the [PlayerQueue] to update in response to state change
 */
class NetworkStateCallback
/**
 * Create a new instance of the state callback.
 *
 * @param queue the queue to update when the callback is triggered
 */(val queue: PlayerQueue
) : ConnectivityManager.NetworkCallback() {
    // Network callbacks arrive off the main thread; player updates are posted to the main looper.
    val handler: Handler = Handler(Looper.getMainLooper())

    override fun onAvailable(network: Network) {
        handler.post(PlayerUpdateTask(queue, PlayerUpdateTask.Tasks.UPDATE_VIDEOS))
    }

    override fun onLost(network: Network) {
        // A lost network reports an unavailable error to every queued player.
        handler.post(PlayerUpdateTask(queue, PlayerUpdateTask.Tasks.UNAVAILABLE_ERROR))
    }
}
