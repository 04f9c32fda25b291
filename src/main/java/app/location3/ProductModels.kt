package app.location3

import java.util.Locale

/** Known product model names together with app-wide flags and limits. */
object ProductModels {
    /** Lowercase product model names looked for in a WiFi SSID. */
    val productNames: List<String> = listOf("valrevik", "valrevik 2", "odyssey", "odyssey pro", "duet")

    val isDebugLoggingEnabled: Boolean = true

    val isAnalyticsEnabled: Boolean = true

    val isBetaEnabled: Boolean = true
    // Whether the live view draws through VideoStreamManager's EGL outputs (else through the
    // AppController surface). Off: nothing creates the renderer that would draw those outputs.
    val eglEnabled: Boolean = false
    val squareEnabled: Boolean get() = eglEnabled

    val defaultLimit: Double = 1000.0

    val longInterval: Double = 3600.0

    val shortInterval: Double = 300.0

    val mediumInterval: Double = 600.0

    val timeout: Double = 30.0

    val isPipEnabled: Boolean = true

    val isPipAutoEnterEnabled: Boolean = true

    /** True when the SSID contains one of the [productNames]. */
    fun isProductSsid(ssid: String): Boolean {
        // Locale.ROOT keeps case folding independent of the device language. Matching is by
        // substring, e.g. "valreVik-12AB" lowercases to "valrevik-12ab" and matches "valrevik".
        val lower = ssid.lowercase(Locale.ROOT)
        return productNames.any { lower.contains(it) }
    }

}
