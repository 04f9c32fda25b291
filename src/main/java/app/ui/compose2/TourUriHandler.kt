package app.ui.compose2

import android.net.Uri
import androidx.compose.ui.platform.UriHandler

/**
 * Wraps the platform [UriHandler] to add tour-specific link schemes:
 * - the app scheme, `poi` and `objectpage` — the slug (authority, or else the last path
 *   segment) is decoded and passed to the matching handler, if any
 * - `highlight` — ignored
 * - Everything else → platform openUri.
 */
internal class TourUriHandler(
    private val appLinkHandler: Function1<Any?, Any?>?,
    private val poiHandler: Function1<Any?, Any?>?,
    private val objectPageHandler: Function1<Any?, Any?>?,
    private val fallbackHandler: UriHandler,
) : UriHandler {
    override fun openUri(uri: String) {
        val parsed = Uri.parse(uri)
        // Schemes match case-sensitively, so an upper-case scheme goes to the platform handler.
        when (parsed.scheme) {
            "fentavel" -> {
                // The encoded authority wins over the path. If neither gives a slug, the link is
                // dropped without calling any handler.
                val range = (parsed.encodedAuthority ?: parsed.encodedPath?.let { Ib.n.M0(it, '/') })
                    ?: return
                appLinkHandler?.invoke(
                    Uri.decode(range)
                )
            }

            "poi" -> {
                val range = (parsed.encodedAuthority ?: parsed.encodedPath?.let { Ib.n.M0(it, '/') })
                    ?: return
                poiHandler?.invoke(
                    Uri.decode(range)
                )
            }

            "objectpage" -> {
                val range = (parsed.encodedAuthority ?: parsed.encodedPath?.let { Ib.n.M0(it, '/') })
                    ?: return
                objectPageHandler?.invoke(
                    Uri.decode(range)
                )
            }

            "highlight" -> { /* highlight links are ignored */
            }

            else -> {
                // The platform handler can throw for a malformed URI or when no app handles it.
                // That is swallowed so a bad link does nothing.
                try {
                    fallbackHandler.openUri(uri)
                } catch (_: Exception) {
                    // Malformed URI or no handler — ignore.
                }
            }
        }
    }
}
