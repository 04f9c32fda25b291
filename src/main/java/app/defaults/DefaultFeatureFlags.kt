package app.defaults

import app.AppInfo
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore

/**
 * The feature flags that ModuleContainer installs in Messages when none are set. Terrestrial mode
 * follows the user's setting (SettingKey.TerrestrialDataEnabled), as FiltersDatasource and
 * CdnConfigProvider read it.
 */
class DefaultFeatureFlags(val flags: Int) {
    val enableTerrestrial: Boolean
        get() = AppInfo.getKoin().get<UserPreferencesStore>().readBoolean(SettingKey.TerrestrialDataEnabled)
}
