/*
 * Uploads a local file to Firebase Storage at a given path, suspending the caller until the
 * transfer ends and logging before and after.
 */
package app.download

import android.net.Uri
import app.filelog.AppLogger
import app.filelog.LogCategory
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.tasks.await
import java.io.File

class StorageUploader {
    val storage: FirebaseStorage = FirebaseStorage.getInstance()

    suspend fun upload(file: File, path: String) {
        AppLogger.instance.info("[Upload] Uploading ${file.name} (${file.length()} bytes) to $path", LogCategory.AppFirestore)
        val ref = storage.reference.child(path)
        // await() suspends until the upload task finishes and rethrows its failure, so the
        // completion log below runs only on success.
        ref.putFile(Uri.fromFile(file)).await()
        AppLogger.instance.info("[Upload] Upload complete: $path", LogCategory.AppFirestore)
    }
}
