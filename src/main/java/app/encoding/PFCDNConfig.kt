/*
 * Holds CDN base URLs and extra HTTP headers, plus a default with one URL and no headers.
 */
package app.encoding

data class PFCDNConfig(val urls: List<String>, val customHTTPHeaders: Map<String, String>) {

    companion object {
        val DEFAULT = PFCDNConfig(
            listOf("https://cdn.example"),
            emptyMap(),
        )
    }
}
