package app.cdn

import app.encoding.PfcdnConfig
import app.encoding.Toggle
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore

class CdnConfigProvider(
    private val userPreferencesStore: UserPreferencesStore,
) : Toggle {

    companion object {
        private val PRODUCTION_CONFIG = PfcdnConfig(
            baseUrls = listOf("https://cdn.skyapp.example"),
            headers = mapOf("X-CDN-Key" to "CDN_KEY_PROD_PLACEHOLDER"),
        )
        private val DEVELOPMENT_CONFIG = PfcdnConfig(
            baseUrls = listOf("https://cdn.dev.skyapp.example"),
            headers = mapOf("X-CDN-Key" to "CDN_KEY_DEV_PLACEHOLDER"),
        )
    }

    /**
     * Read from preferences on every access, so a changed setting applies without rebuilding this
     * provider.
     */
    override val isEnabled: Boolean
        get() = userPreferencesStore.readBoolean(SettingKey.TerrestrialDataEnabled)

    /**
     * Always returns PRODUCTION_CONFIG, whatever isEnabled reports.
     */
    override val defaultState: PfcdnConfig
        get() = PRODUCTION_CONFIG
}
