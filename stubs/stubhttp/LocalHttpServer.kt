/*
 * Stand-in plumbing, not the product's code: a very small HTTP/1.1 server on this machine that the
 * replacements of the servers the app cannot reach (the firmware API, the terrain CDN, Firebase
 * Storage) answer through. One request per connection; the handler sees the method, path, query,
 * headers and body and answers with a status, headers and a body or a file.
 */
package stubhttp

import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import kotlin.concurrent.thread

class LocalHttpServer(port: Int = 0, private val handler: (Request) -> Response) {

    class Request(
        val method: String,
        val path: String,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val body: ByteArray,
    ) {
        fun header(name: String): String? = headers[name.lowercase()]

        /** The fields of an application/x-www-form-urlencoded body. */
        val form: Map<String, String> get() = parseQuery(String(body))
    }

    class Response(val status: Int, val body: ByteArray = ByteArray(0), val file: File? = null, val contentType: String = "application/octet-stream") {
        companion object {
            fun json(text: String, status: Int = 200) = Response(status, text.toByteArray(), contentType = "application/json; charset=utf-8")
            fun error(status: Int, text: String) = Response(status, text.toByteArray(), contentType = "text/plain")
        }
    }

    private val socket = ServerSocket(port, 50, InetAddress.getLoopbackAddress())

    /** The port the server listens on (a free one when 0 was asked for). */
    val port: Int get() = socket.localPort

    /** http://localhost:PORT, the base URL the app's setting takes. */
    val baseUrl: String get() = "http://localhost:$port"

    init {
        thread(isDaemon = true, name = "local-http-$port") {
            while (!socket.isClosed) {
                val client = try { socket.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) { serve(client) }
            }
        }
    }

    fun close() = socket.close()

    private fun serve(client: Socket) = client.use { s ->
        val input = BufferedInputStream(s.getInputStream())
        val requestLine = readLine(input) ?: return
        val parts = requestLine.split(" ")
        if (parts.size < 2) return
        val headers = LinkedHashMap<String, String>()
        while (true) {
            val line = readLine(input) ?: break
            if (line.isEmpty()) break
            val colon = line.indexOf(':')
            if (colon > 0) headers[line.substring(0, colon).trim().lowercase()] = line.substring(colon + 1).trim()
        }
        val length = headers["content-length"]?.toIntOrNull() ?: 0
        val body = ByteArray(length)
        var read = 0
        while (read < length) {
            val n = input.read(body, read, length - read)
            if (n < 0) break
            read += n
        }
        val target = parts[1]
        val path = URLDecoder.decode(target.substringBefore('?'), "UTF-8")
        val query = if ('?' in target) parseQuery(target.substringAfter('?')) else emptyMap()
        val response = try {
            handler(Request(parts[0], path, query, headers, body))
        } catch (e: Exception) {
            Response.error(500, e.message ?: e.javaClass.simpleName)
        }
        val out = s.getOutputStream()
        val file = response.file
        var start = 0L
        var status = response.status
        val total = file?.length() ?: response.body.size.toLong()
        // A file answers a "Range: bytes=N-" request with its remainder.
        val range = headers["range"]?.removePrefix("bytes=")?.substringBefore('-')?.toLongOrNull()
        if (file != null && status == 200 && range != null && range in 1 until total) {
            start = range
            status = 206
        }
        val head = buildString {
            append("HTTP/1.1 $status ${if (status < 400) "OK" else "Error"}\r\n")
            append("Content-Type: ${response.contentType}\r\n")
            append("Content-Length: ${total - start}\r\n")
            if (status == 206) append("Content-Range: bytes $start-${total - 1}/$total\r\n")
            append("Connection: close\r\n\r\n")
        }
        out.write(head.toByteArray())
        if (file != null) {
            file.inputStream().use { it.skip(start); it.copyTo(out) }
        } else {
            out.write(response.body)
        }
        out.flush()
    }

    private fun readLine(input: InputStream): String? {
        val sb = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0) return if (sb.isEmpty()) null else sb.toString()
            if (c == '\n'.code) return sb.toString().trimEnd('\r')
            sb.append(c.toChar())
        }
    }

    companion object {
        fun parseQuery(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
    }
}
