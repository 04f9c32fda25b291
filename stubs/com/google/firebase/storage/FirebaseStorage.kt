/*
 * Stand-in for the Firebase Storage client: com.google.firebase:firebase-storage is not served from
 * Maven Central and its bucket can't be had. The bucket is a folder on this machine, named by the
 * setting `firebase.storage.dir` (a system property; default: the folder "firebase-storage" under
 * the working directory). Objects are read and written there, and download URLs are served over
 * HTTP from that folder by a server on localhost, so that downloads go through the app's own HTTP
 * client. Only the members the app calls.
 */
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import stubhttp.LocalHttpServer

class FirebaseStorage private constructor() {

    /** The bucket's folder, read from the setting on each access. */
    val root: File get() = File(System.getProperty("firebase.storage.dir") ?: "firebase-storage")

    private val server: LocalHttpServer by lazy {
        LocalHttpServer { request ->
            val file = File(root, request.path.removePrefix("/o/"))
            when {
                request.method != "GET" -> LocalHttpServer.Response.error(405, "GET only")
                !file.isFile || !file.canonicalPath.startsWith(root.canonicalPath) -> LocalHttpServer.Response.error(404, "No object at ${request.path}")
                else -> LocalHttpServer.Response(200, file = file)
            }
        }
    }

    val reference: StorageReference get() = StorageReference(this, "")

    fun getReference(path: String): StorageReference = reference.child(path)

    internal fun urlOf(path: String): String = "${server.baseUrl}/o/${Uri.encode(path, "/")}"

    companion object {
        private val shared by lazy { FirebaseStorage() }

        @JvmStatic
        fun getInstance(): FirebaseStorage = shared
    }
}

class StorageReference internal constructor(val storage: FirebaseStorage, val path: String) {

    val name: String get() = path.substringAfterLast('/')

    fun child(pathString: String): StorageReference =
        StorageReference(storage, listOf(path, pathString.trim('/')).filter { it.isNotEmpty() }.joinToString("/"))

    private val file: File get() = File(storage.root, path)

    private fun <T> missingOr(block: () -> T): Task<T> =
        if (file.isFile) Tasks.forResult(block())
        else Tasks.forException(StorageException("Object does not exist at location: $path", StorageException.ERROR_OBJECT_NOT_FOUND, 404))

    val downloadUrl: Task<Uri> get() = missingOr { Uri.parse(storage.urlOf(path)) }

    fun getBytes(maxDownloadSizeBytes: Long): Task<ByteArray> = when {
        file.isFile && file.length() > maxDownloadSizeBytes ->
            Tasks.forException(StorageException("Object is larger than $maxDownloadSizeBytes bytes", StorageException.ERROR_UNKNOWN, 0))
        else -> missingOr { file.readBytes() }
    }

    /** Copies the local file into the bucket. */
    fun putFile(uri: Uri): Task<Uri> = try {
        val source = File(uri.path ?: error("Not a file URI: $uri"))
        file.parentFile?.mkdirs()
        source.copyTo(file, overwrite = true)
        Tasks.forResult(uri)
    } catch (e: Exception) {
        Tasks.forException(StorageException.fromExceptionAndHttpCode(e, 0))
    }

    fun delete(): Task<Void?> = missingOr { file.delete(); null }

    override fun toString(): String = "gs://local/$path"
}

class StorageException internal constructor(message: String, val errorCode: Int, val httpResultCode: Int, cause: Throwable? = null) :
    com.google.firebase.FirebaseException(message, cause ?: RuntimeException(message)) {

    companion object {
        const val ERROR_UNKNOWN = -13000
        const val ERROR_OBJECT_NOT_FOUND = -13010

        @JvmStatic
        fun fromExceptionAndHttpCode(exception: Throwable?, httpResultCode: Int): StorageException =
            exception as? StorageException
                ?: StorageException(exception?.message ?: "An unknown error occurred", if (httpResultCode == 404) ERROR_OBJECT_NOT_FOUND else ERROR_UNKNOWN, httpResultCode, exception)
    }
}
