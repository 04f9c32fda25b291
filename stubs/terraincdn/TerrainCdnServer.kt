/*
 * Stand-in for the terrain data CDN, which can't be had: a small server on this machine that serves
 * the files of one folder, by their path under it, to clients that send the key it was started with
 * in the X-CDN-Key header (the app's is in app.cdn.CdnConfigProvider). Ranges ("Range: bytes=N-")
 * are honoured; GET /status.json, the mirror probe, answers that the CDN is ready
 * ({"cdn":{"status":"ready"}}, as CdnStateWorker reads it) and how many files the folder holds. The
 * app reaches it through the setting `terrain.cdn.url` (a system property; set it to [baseUrl]).
 */
package terraincdn

import java.io.File
import org.json.JSONObject
import stubhttp.LocalHttpServer

class TerrainCdnServer(val folder: File, private val key: String, port: Int = 0) {

    val server = LocalHttpServer(port) { request ->
        val file = File(folder, request.path.trimStart('/'))
        when {
            request.header("X-CDN-Key") != key -> LocalHttpServer.Response.error(403, "bad or missing X-CDN-Key")
            request.method != "GET" -> LocalHttpServer.Response.error(405, "GET only")
            request.path == "/status.json" ->
                LocalHttpServer.Response.json(JSONObject().put("cdn", JSONObject().put("status", "ready")).put("files", folder.walk().count { it.isFile }).toString())
            !file.isFile || !file.canonicalPath.startsWith(folder.canonicalPath + File.separator) ->
                LocalHttpServer.Response.error(404, "no file ${request.path}")
            else -> LocalHttpServer.Response(200, file = file)
        }
    }

    val baseUrl: String get() = server.baseUrl

    fun close() = server.close()
}
