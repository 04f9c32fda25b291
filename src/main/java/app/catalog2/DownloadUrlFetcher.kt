/*
 * Awaits the reference's download URL and returns it as text; task failures throw.
 */
package app.catalog2

import com.google.firebase.storage.StorageReference
import kotlinx.coroutines.tasks.await

suspend fun DownloadUrlFetcher(storageRef: StorageReference): String {
    return storageRef.downloadUrl.await().toString()
}
