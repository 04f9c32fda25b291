/*
 * Downloads firmware images over HTTP and reads the currently selected image back from the local
 * firmware library. downloadFirmware first asks the API for a signed address through
 * fetchSignedUrl. It then streams the file into a temp file in the cache directory, reporting
 * percent progress as it goes. Next it compares the checksum that sha1 computes against the one
 * the OTA record gives for the variant, and only a match is passed to FirmwareLibrary.install.
 * fetchVersionsList posts device and app details and parses a JSON list of versions. Both API
 * calls send a bearer token taken from SessionState.holder and build their address from
 * apiBaseUrl, while the companion caches decoded selection metadata under FirmwareLibrary.lock.
 */
package app.session2

import android.content.Context
import android.os.Build
import app.firmware.FirmwareLibrary
import app.firmware.state.LibraryEntry
import app.util.sha1
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.fentavel.valrevik.network.IxraNixFirmwareVariant
import com.fentavel.valrevik.network.IxraNixVersionOTA
import com.fentavel.valrevik.network.IxraNixVersionOTASecuredURL
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Firmware downloader.
 *
 * Uses IxraNixVersionOTA and its own HTTP client; reads the auth token
 * from SessionState.holder.
 */
class FirmwareDownloader {

    // ── Download firmware bundle with checksum integrity check ──────────────

    /**
     * Fetches a secured download URL from the API, downloads the file to the
     * app's cache directory, and validates the checksum of the downloaded data.
     *
     * @param onProgress  Called with the download progress in percent.
     * @return The entry installed in the firmware library, or null on failure.
     */
    suspend fun downloadFirmware(
        ota: IxraNixVersionOTA,
        context: Context,
        variant: IxraNixFirmwareVariant,
        onProgress: (Float) -> Unit,
    ): LibraryEntry? {
        // A failed request, a non-200 reply, an empty body or a parse failure all give a null URL
        // here, so the download stops before any file is created.
        val url = fetchSignedUrl(ota, variant)?.toString() ?: run {
            return null
        }

        val request = Request.Builder().url(url).build()
        // The read timeout limits the wait between reads, not the whole transfer, so a slow but
        // steady download of a large image is not cut off.
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

        // Every call uses the same path, and FileOutputStream truncates any earlier file there
        // before writing.
        val tmpFile = File(context.cacheDir.absolutePath, "b_tmp.tmp")

        return try {
            // execute() blocks the calling thread, and this function does not switch dispatcher
            // itself.
            val response = client.newCall(request).execute()
            response.use { resp ->
                if (!resp.isSuccessful) {
                    resp.body?.string()
                    // This labelled return leaves downloadFirmware from inside the inline use
                    // block, so the response is still closed.
                    return@downloadFirmware null
                }
                val body = resp.body!!
                // contentLength() is -1 when the server sends no length, and in that case no
                // progress is reported at all.
                val totalBytes = body.contentLength()

                try {
                    body.source().inputStream().use { input ->
                        FileOutputStream(tmpFile).use { output ->
                            val buffer = ByteArray(4096)
                            var bytesRead: Int
                            var totalRead = 0L

                            while (input.read(buffer).also { bytesRead = it } > 0) {
                                // This throws CancellationException once the coroutine is
                                // cancelled, which stops the copy between chunks so the handler
                                // below can delete the temp file.
                                currentCoroutineContext().ensureActive()
                                output.write(buffer, 0, bytesRead)
                                totalRead += bytesRead
                                // Progress runs from 0 to 100, not 0 to 1; for example, 1048576 of
                                // 4194304 bytes reports 25.0.
                                if (totalBytes > 0) onProgress((totalRead * 100f) / totalBytes)
                            }
                            output.flush()
                        }
                    }
                } catch (e: IOException) {
                    // A read or write failure partway through the copy ends the download with
                    // null.
                    return@downloadFirmware null
                }

                val expectedChecksum = ota.checksum(variant)
                val actualChecksum = sha1(tmpFile.absolutePath)

                // A variant for which the OTA record has no checksum is treated the same as a
                // mismatch, and the file is discarded.
                if (expectedChecksum == null || actualChecksum != expectedChecksum) {
                    tmpFile.delete()
                    return@downloadFirmware null
                }

                // Persist the verified file into the firmware library.
                val taggedOta = ota.copy(downloadedVariant = variant)
                // The copy tagged with the downloaded variant is what install receives, so the
                // library entry records which variant this file is.
                val entry = FirmwareLibrary.install(taggedOta, tmpFile)
                if (entry == null) {
                    tmpFile.delete()
                    return null
                }
                entry
            }
        } catch (e: CancellationException) {
            tmpFile.delete()
            throw e
        } catch (e: Exception) {
            // Any other failure, including the !! on a missing body, is printed and ends with null
            // after the temp file is deleted.
            e.printStackTrace()
            tmpFile.delete()
            null
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    suspend fun fetchSignedUrl(ota: IxraNixVersionOTA, variant: IxraNixFirmwareVariant): URL? {
        return try {
            // The values are inserted as raw text, for example {"data" : {"version" : "V",
            // "variant" : "X"} }.
            val jsonBody =
                """{"data" : {"version" : "${ota.versionID}", "variant" : "${variant.value}"} }"""

            val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()

            val request = Request.Builder()
                .header("Authorization", "Bearer ${SessionState.holder.getAccessToken()}")
                .url("$apiBaseUrl/getFirmwareSignedUrl")
                .method("POST", jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .build()

            val response = client.newCall(request).execute()
            response.use { resp ->
                val (code, response) = if (resp.isSuccessful) {
                    resp.code to resp.body!!.string()
                } else {
                    resp.body?.string()
                    resp.code to ""
                }

                // Only status 200 counts as success; other 2xx codes also return null.
                if (code == 200 && response.isNotEmpty()) {
                    val session = Moshi.Builder()
                        .add(KotlinJsonAdapterFactory())
                        .build()
                    val urlObj = session
                        .adapter(IxraNixVersionOTASecuredURL::class.java)
                        .fromJson(response)
                    // A missing object or url makes the URL constructor throw, and the catch below
                    // turns that into null.
                    URL(urlObj?.url)
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Fetches the list of available EV Soft firmware versions from the server.
     */
    suspend fun fetchVersionsList(): List<IxraNixVersionOTA> {
        return try {
            // RELEASE_OR_CODENAME is only read on API 30 and above; older releases fall back to
            // RELEASE.
            val osVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Build.VERSION.RELEASE_OR_CODENAME
            } else {
                @Suppress("DEPRECATION")
                Build.VERSION.RELEASE
            }

            val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()

            val formBody = FormBody.Builder()
                .add("os", "Android")
                .add("app_name", "5.1.0")
                .add("app_code", "730")
                .add("os_version", osVersion)
                .add("os_sdk", "${Build.VERSION.SDK_INT}")
                .build()

            val request = Request.Builder()
                .header("Authorization", "Bearer ${SessionState.holder.getAccessToken()}")
                .url("$apiBaseUrl/getIxraNixVersionsList")
                .method("POST", formBody)
                .build()

            val response = client.newCall(request).execute()
            response.use { resp ->
                val (code, response) = if (resp.isSuccessful) {
                    resp.code to resp.body!!.string()
                } else {
                    resp.body?.string()
                    resp.code to ""
                }

                // As in fetchSignedUrl, only a 200 reply with a non-empty body is parsed; every
                // other outcome gives an empty list rather than null.
                if (code == 200 && response.isNotEmpty()) {
                    val session = Moshi.Builder()
                        .add(KotlinJsonAdapterFactory())
                        .build()
                    val list = session
                        .adapter<List<IxraNixVersionOTA>>(
                            Types.newParameterizedType(List::class.java, IxraNixVersionOTA::class.java)
                        )
                        .fromJson(response)
                    list ?: emptyList()
                } else {
                    emptyList()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    // ── Companion helpers ────────────────────────────────────────────────────

    companion object {
        /** The firmware API's address: the setting `ixranix.url` (see the README), else the API's own. */
        val apiBaseUrl: String get() = System.getProperty("ixranix.url") ?: "https://firmware.example"

        /**
         * Returns the currently selected firmware from the library, or null if
         * none is selected.
         */
        /** The selected firmware, under the name the embedded update reads it by. */
        fun of(application: Context): IxraNixVersionOTA? = loadSelectedOta(application)

        /**
         * Only an image whose file exists can be returned. A matching cache entry is returned
         * without reading the disk; otherwise the metadata file is decoded and the result is
         * cached for later calls.
         */
        @JvmStatic
        fun loadSelectedOta(application: Context): IxraNixVersionOTA? {
            // The library is initialised before its preferences are read.
            FirmwareLibrary.ensureInitialized()
            val prefs = FirmwareLibrary.prefs()
            val imageName = prefs.getString("uni_debug_selected_ixranix", null)

            if (imageName != null && FirmwareLibrary.imageFile(imageName).exists()) {
                synchronized(FirmwareLibrary.lock) {
                    FirmwareLibrary.cachedSelection?.let { (f, ota) ->
                        if (f == imageName) return ota
                    }
                }
                val metaFile = FirmwareLibrary.metadataFile(imageName)
                // A missing or zero-length metadata file gives null even when the image file is
                // present.
                if (metaFile.exists() && metaFile.length() != 0L) {
                    val ota = try {
                        // Any decode error gives null and nothing is cached, so the next call
                        // tries the file again.
                        FirmwareLibrary.json.value.decode(metaFile.readText()) as IxraNixVersionOTA?
                    } catch (t: Throwable) { null }
                    if (ota != null) {
                        synchronized(FirmwareLibrary.lock) {
                            // Decoding runs outside the lock, so two callers may both decode the
                            // file, and whichever stores its result last is the one kept in the
                            // cache.
                            FirmwareLibrary.cachedSelection = imageName to ota
                        }
                    }
                    return ota
                }
            }
            return null
        }
    }
}
