package app.assistance

import android.content.Context
import android.view.View
import android.webkit.WebView

/** The view of the open-source licences screen: a web view of the licences page shipped in the app's assets. */
class UniWebViewWrapper {
    fun create(context: Context): View = WebView(context).apply { loadUrl(LICENSES_PAGE) }

    companion object {
        const val LICENSES_PAGE = "file:///android_asset/legal/licenses.html"
    }
}
