/*
 * After one second, loads the picture list and hands it to every listener while holding the lock
 * on the listener collection.
 */
package app.media

import kotlinx.coroutines.delay

class NotifyListenersJob(private val client: PictureStore) {

    suspend fun run() {
        delay(1000L)
        synchronized(client.listeners) {
            val list = PictureStore.loadPictureList(client, 2)
            for (listener in client.listeners) {
                listener.onMetadata(list)
            }
        }
    }

}
