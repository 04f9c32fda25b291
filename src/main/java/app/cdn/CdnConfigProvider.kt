/*
 * Supplies the CDN settings behind a Toggle. It is enabled by a stored boolean preference. Its
 * default state is the production config, whose URL comes from a system property and otherwise
 * from a fixed host.
 */
package app.cdn

import app.encoding.PFCDNConfig
import app.encoding.Toggle
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore

class CdnConfigProvider(
    private val userPreferencesStore: UserPreferencesStore,
) : Toggle {

    companion object {
        // The URL setting is read on each use, so a changed setting applies to the next SDK start.
        private val PRODUCTION_CONFIG get() = PFCDNConfig(
            urls = listOf(System.getProperty("terrain.cdn.url") ?: "https://cdn.skyapp.example"),
            customHTTPHeaders = mapOf("X-CDN-Key" to "CDN_KEY_PROD_PLACEHOLDER"),
        )
        private val DEVELOPMENT_CONFIG = PFCDNConfig(
            urls = listOf("https://cdn.dev.skyapp.example"),
            customHTTPHeaders = mapOf("X-CDN-Key" to "CDN_KEY_DEV_PLACEHOLDER"),
        )
    }

    /**
     * Reads the preference store on every call, so nothing is cached here.
     */
    override fun isEnabled(): Boolean =
        userPreferencesStore.readBoolean(SettingKey.TerrestrialDataEnabled)

    override fun getDefaultState(): PFCDNConfig =
        PRODUCTION_CONFIG
}
