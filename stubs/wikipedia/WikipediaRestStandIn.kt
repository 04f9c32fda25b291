// Stand-in for the Wikipedia REST API (a server that can't be had here): a small HTTP server that
// serves `/{lang}/api/rest_v1/page/summary/{title}` and `.../media-list/{title}` from the JSON files
// in this folder ({lang}/summary/{title}.json, {lang}/media-list/{title}.json), 404 for any other.
// The app reaches it through the `wikipedia.url` setting (WikipediaClient.baseUrl), e.g.
// -Dwikipedia.url=http://127.0.0.1:8765/{lang}; run it with main(port, folder).
package wikipedia

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class WikipediaRestStandIn(private val folder: File = File("stubs/wikipedia"), port: Int = 0) {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The value of the `wikipedia.url` setting that points the app at this server. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/{lang}"

    init {
        server.createContext("/") { exchange ->
            // /{lang}/api/rest_v1/page/{summary|media-list}/{title}, the title already decoded
            val parts = exchange.requestURI.path.split("/", limit = 6)
            val file = if (parts.size == 6 && parts[2] == "api" && parts[3] == "rest_v1" && parts[4] == "page") {
                val (kind, title) = parts[5].split("/", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                File(folder, "${parts[1]}/$kind/$title.json")
            } else null
            val body = file?.takeIf { it.isFile && !it.name.startsWith(".") }?.readBytes()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            if (body == null) {
                val notFound = """{"type":"not_found","title":"Not found."}""".toByteArray()
                exchange.sendResponseHeaders(404, notFound.size.toLong())
                exchange.responseBody.use { it.write(notFound) }
            } else {
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
        }
    }

    fun start(): WikipediaRestStandIn = apply { server.start() }

    fun stop() = server.stop(0)

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = WikipediaRestStandIn(File(args.getOrElse(1) { "stubs/wikipedia" }), args.getOrElse(0) { "8765" }.toInt()).start()
            println("wikipedia.url=${standIn.url}")
        }
    }
}
