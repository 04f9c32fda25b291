/*
 * Stand-in for the telescope firmware REST API, which can't be had: a small server on this machine
 * that serves the firmware images of one folder. The app reaches it through the setting
 * `ixranix.url` (a system property read by app.session2.FirmwareDownloader; start this server and
 * set it to [LocalHttpServer.baseUrl]).
 *
 * The folder holds images named `ixranix-MAJOR.MINOR.FIX-HASH.bin`; an optional `...-dev.bin`
 * beside one is its dev variant and an optional `ixranix-MAJOR.MINOR.FIX-HASH.txt` its changelog
 * (one line each). Everything the API answers is read from those files: versions from the names,
 * build dates from the file times, sizes and SHA-1 sums from the bytes.
 *
 *   POST /getIxraNixVersionsList  form body (os, app_name, ...), bearer token → JSON list of versions
 *   POST /getFirmwareSignedUrl    {"data": {"version", "variant"}}, bearer token → {"url": ...}
 *   GET  /files/NAME?sig=...      the image, when the signature matches
 */
package ixranix

import java.io.File
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject
import stubhttp.LocalHttpServer

class IxraNixServer(val folder: File, port: Int = 0) {

    private val secret = System.nanoTime().toString()

    val server = LocalHttpServer(port) { handle(it) }

    val baseUrl: String get() = server.baseUrl

    fun close() = server.close()

    private class Image(val file: File, val major: Int, val minor: Int, val fix: Int, val hash: String, val dev: File?) {
        val version get() = "$major.$minor.$fix"
    }

    private val namePattern = Regex("""ixranix-(\d+)\.(\d+)\.(\d+)-([0-9A-Za-z]+)\.bin""")

    private fun images(): List<Image> = (folder.listFiles() ?: emptyArray()).mapNotNull { f ->
        val m = namePattern.matchEntire(f.name) ?: return@mapNotNull null
        val (major, minor, fix, hash) = m.destructured
        Image(f, major.toInt(), minor.toInt(), fix.toInt(), hash, File(folder, f.name.removeSuffix(".bin") + "-dev.bin").takeIf { it.isFile })
    }

    private fun sha1(file: File): String =
        MessageDigest.getInstance("SHA-1").digest(file.readBytes()).joinToString("") { "%02x".format(it) }

    private fun sign(name: String) = sha1Text("$secret/$name")

    private fun sha1Text(text: String) =
        MessageDigest.getInstance("SHA-1").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun handle(request: LocalHttpServer.Request): LocalHttpServer.Response {
        val path = request.path
        if (request.method == "GET" && path.startsWith("/files/")) {
            val name = path.removePrefix("/files/")
            val file = File(folder, name)
            return when {
                request.query["sig"] != sign(name) -> LocalHttpServer.Response.error(403, "bad signature")
                !file.isFile || file.parentFile?.canonicalPath != folder.canonicalPath -> LocalHttpServer.Response.error(404, "no such file")
                else -> LocalHttpServer.Response(200, file = file)
            }
        }
        if (request.method != "POST") return LocalHttpServer.Response.error(405, "POST only")
        val token = request.header("Authorization")?.removePrefix("Bearer ")?.trim()
        if (token.isNullOrEmpty() || token == "null") return LocalHttpServer.Response.error(401, "missing bearer token")
        return when (path) {
            "/getIxraNixVersionsList" -> versionsList(request)
            "/getFirmwareSignedUrl" -> signedUrl(request)
            else -> LocalHttpServer.Response.error(404, "no route $path")
        }
    }

    private fun versionsList(request: LocalHttpServer.Request): LocalHttpServer.Response {
        if (request.form["os"].isNullOrEmpty()) return LocalHttpServer.Response.error(400, "form field os missing")
        val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val list = JSONArray()
        for (image in images()) {
            val changelog = File(folder, image.file.name.removeSuffix(".bin") + ".txt").takeIf { it.isFile }
                ?.readLines()?.filter { it.isNotBlank() }
            list.put(JSONObject().apply {
                put("ixranixVersionMajor", image.major)
                put("ixranixVersionMinor", image.minor)
                put("ixranixVersionFix", image.fix)
                put("ixranixVersionHash", image.hash)
                put("buildDate", iso.format(Date(image.file.lastModified())))
                put("otaUpdateName", image.file.name)
                put("otaUpdateSum", sha1(image.file))
                put("otaUpdateSize", image.file.length().toString())
                put("path", "files/${image.file.name}")
                put("changelog", changelog?.let { JSONArray(it) } ?: JSONObject.NULL)
                image.dev?.let {
                    put("devUpdateName", it.name)
                    put("devUpdateSum", sha1(it))
                    put("devUpdateSize", it.length().toString())
                }
            })
        }
        return LocalHttpServer.Response.json(list.toString())
    }

    private fun signedUrl(request: LocalHttpServer.Request): LocalHttpServer.Response {
        val data = try {
            JSONObject(String(request.body)).getJSONObject("data")
        } catch (e: Exception) {
            return LocalHttpServer.Response.error(400, "body is not {\"data\": {...}}")
        }
        val version = data.optString("version")
        val image = images().firstOrNull { it.version == version || "${it.version}-${it.hash}" == version }
            ?: return LocalHttpServer.Response.error(404, "no firmware $version")
        val file = when (data.optString("variant", "prod")) {
            "dev" -> image.dev ?: return LocalHttpServer.Response.error(404, "no dev build of $version")
            else -> image.file
        }
        return LocalHttpServer.Response.json(JSONObject().put("url", "$baseUrl/files/${file.name}?sig=${sign(file.name)}").toString())
    }
}
