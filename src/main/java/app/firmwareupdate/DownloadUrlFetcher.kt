package app.firmwareupdate

import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.tasks.await

/** Download URL of the object at [path] in Firebase Storage. */
suspend fun fetchDownloadUrl(path: String): String =
    FirebaseStorage.getInstance().reference.child(path).downloadUrl.await().toString()
