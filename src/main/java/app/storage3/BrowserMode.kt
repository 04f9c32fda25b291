package app.storage3

import kotlinx.serialization.Serializable

/** Where web links open: in the app's own browser view or in Chrome. */
@Serializable
enum class BrowserMode {
    InApp,
    Chrome,
}
