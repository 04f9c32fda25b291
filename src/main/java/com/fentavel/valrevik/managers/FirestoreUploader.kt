package com.fentavel.valrevik.managers

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await
import kotlin.random.Random

/**
 * Utility object for uploading documents to Firebase Firestore.
 *
 * Provides a suspendable function that uploads a given map of data to a specific
 * collection in Firestore, using a randomly generated document ID.
 *
 * This class is stateless and performs a single responsibility: upload data.
 */
internal object FirestoreUploader {
    /**
     * The 62 symbols document IDs are drawn from.
     */
    private const val random = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

    /**
     * Uploads a document to a Firestore collection.
     *
     * Automatically injects metadata into [inputMap] if [includeMeta] is true, including:
     * - timestamp (`date_created`)
     * - system information (Android version, device model, etc.)
     * - app information (package name, UID, account status)
     *
     * @param inputMap The document content as key-value pairs.
     * @param collection The Firestore collection path.
     * @param includeMeta Whether to include app/system metadata automatically.
     * @return The generated document ID.
     * @throws FirestorePushError.UploadFailed if the upload fails.
     */
    suspend fun uploadToFirestore(context: Context, inputMap: LinkedHashMap<String, Any>, collection: String, includeMeta: Boolean): String {
        val collectionRef = FirebaseFirestore.getInstance().collection(collection)
        val randomString = java.lang.StringBuilder()
        // Twenty picks from 62 symbols give 62^20 possible IDs, so a clash with an existing
        // document is very unlikely.
        for (i in 1..20)
            randomString.append(random[Random.nextInt(random.length)])
        val docRef = collectionRef.document(randomString.toString())

        // The metadata goes into a copy, so the caller's inputMap is never modified.
        val dataMap = (if (includeMeta) {
            val tmp = inputMap.toMutableMap().apply {
                // Firestore fills this in on write, so it follows server time, not the device
                // clock.
                put("date_created", FieldValue.serverTimestamp())
            }
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            tmp["meta_data"] = mutableMapOf<String, Any>().apply {
                put("os_version", Build.VERSION.RELEASE ?: "unknown")
                put("app_version", packageInfo.versionName ?: "unknown")
                put("app_build", packageInfo.longVersionCode)
                put("device_platform", "android")
                put("device_id", Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown")
                put("device_isSimulator", with(Build.FINGERPRINT) {
                    startsWith("generic") || lowercase(Locale.getDefault()).contains("emulator") ||
                            Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86")
                })
                put("device_model", Build.MODEL ?: "unknown")
                put("device_name", Build.DEVICE ?: "unknown")
                put("device_timezone", TimeZone.getDefault().id)
                put("device_first_lang", Locale.getDefault().language)
                put("device_language_code", Locale.getDefault().language)
                put("device_region_code", Locale.getDefault().country)
                put("app_bundle_id", context.packageName)
                // No signed-in user gives "unknow" and hasAccount false.
                put("uid", FirebaseAuth.getInstance().currentUser?.uid ?: "unknow")
                put("hasAccount", FirebaseAuth.getInstance().currentUser?.uid != null)
            }
            tmp
        } else inputMap)

        return try {
            // Merge only overwrites the fields sent and keeps any others already stored.
            docRef.set(dataMap, SetOptions.merge()).await()
            docRef.id
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure comes out as UploadFailed with the original message, or "Unknown error"
            // if there is none.
            throw FirestorePushError.UploadFailed("Upload to Firestore failed: ${e.message ?: "Unknown error"}")
        }
    }
}
