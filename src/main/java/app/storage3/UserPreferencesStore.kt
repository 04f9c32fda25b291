/*
 * Reads and writes user settings in one shared preferences file, keyed by SettingKey.storageKey,
 * and falls back to each key's defaultValue when nothing usable is stored. Booleans and ints are
 * stored natively, doubles as strings, and the browser mode and feature-badge launches as JSON.
 * The cosmic card and device-indicator settings also live in StateFlows seeded from storage at
 * construction. Writes through those mutable flows change only the in-memory value, so storing the
 * setting needs a separate boolean write. Most write methods are aliases that reach the same three
 * put functions.
 */
package app.storage3

import android.content.Context
import app.browser.BrowserLauncher
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.maps.util.MapUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.util.Locale

class UserPreferencesStore(context: Context) {

    /**
     * This is public, so other code can read or edit the same file directly, bypassing the flows
     * and defaults here.
     */
    val prefs = context.getSharedPreferences(
        "fentavel_v5_preferences",
        Context.MODE_PRIVATE
    )

    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        encodeDefaults = true
    }

    /** Set by runStartup once this process's launch has been counted. */
    var hasLoaded: Boolean = false

    /**
     * Seeded once at construction. Later boolean writes to this key do not update the flow.
     */
    private val _cosmicCard = MutableStateFlow(readBoolean(SettingKey.CosmicCardEnabled))
    val cosmicCard: StateFlow<Boolean> = _cosmicCard.asStateFlow()

    /** The live cosmic card setting, which the preferences toggle sets beside the stored value (the gallery reads it). */
    val cosmicCardState: MutableStateFlow<Boolean> get() = _cosmicCard

    private val _indicators = MutableStateFlow(readBoolean(SettingKey.UserWantsDeviceIndicators))
    val indicators: StateFlow<Boolean> = _indicators.asStateFlow()

    /** The live device-indicator wish (DeviceIndicatorController reads it, the map settings write it). */
    val indicatorsState: MutableStateFlow<Boolean> get() = _indicators

    fun setIndicatorsLive(value: Boolean) {
        _indicators.value = value
    }

    /**
     * Read from storage on each access. A missing value, or one that fails to decode, gives InApp.
     */
    val browserPreference: BrowserMode
        get() {
            val key = SettingKey.BrowserPreference
            val raw = prefs.getString(key.storageKey, null) ?: return BrowserMode.InApp

            return try {
                json.decodeFromString<BrowserMode>(raw)
            } catch (exception: Exception) {
                AppLogger.instance.e("[UserPreferencesStore] Decode error for key=${key.storageKey}: $exception", LogCategory.UserPreferences)
                BrowserMode.InApp
            }
        }

    fun saveNewFeatureBadgeLaunches(launches: Map<String, Int>) {
        try {
            val encoded = json.encodeToString(launches)
            prefs.edit().putString(SettingKey.NewFeatureBadgeStartLaunches.storageKey, encoded).apply()
        } catch (exception: Exception) {
            AppLogger.instance.e("[UserPreferencesStore] Save error for key=${SettingKey.NewFeatureBadgeStartLaunches.storageKey}: $exception", LogCategory.UserPreferences)
        }
    }

    /**
     * The map is stored as one JSON object. A missing or undecodable value reads as an empty map.
     */
    fun getNewFeatureBadgeLaunches(): Map<String, Int> {
        val key = SettingKey.NewFeatureBadgeStartLaunches
        val raw = prefs.getString(key.storageKey, null) ?: return emptyMap()

        return try {
            json.decodeFromString<Map<String, Int>>(raw)
        } catch (exception: Exception) {
            AppLogger.instance.e("[UserPreferencesStore] Decode error for key=${key.storageKey}: $exception", LogCategory.UserPreferences)
            emptyMap()
        }
    }

    /** Stores the launch that first showed the Hub's guided tours, unless one is stored (HubGuidedToursInitializer). */
    suspend fun markHubGuidedToursSeen() {
        // Builds a HubGuidedToursInitializer over this store and runs it with null arguments.
        // Whether anything is written is decided there.
        app.ui.hub.HubGuidedToursInitializer(this, null).invoke(null, null)
    }

    fun saveBrowserPreference(value: BrowserMode) {
        val key = SettingKey.BrowserPreference
        try {
            val encoded = json.encodeToString(value)
            prefs.edit().putString(key.storageKey, encoded).apply()
        } catch (exception: Exception) {
            AppLogger.instance.e("[UserPreferencesStore] Save error for key=${key.storageKey}: $exception", LogCategory.UserPreferences)
        }
    }

    /**
     * A defaultValue that is not a Boolean counts as false, both when the key is absent and as the
     * fallback passed to getBoolean. A key stored with another type makes getBoolean throw
     * ClassCastException.
     */
    fun readBoolean(key: SettingKey): Boolean {
        val keyName = key.storageKey
        return if (prefs.contains(keyName)) {
            val defaultValue = key.defaultValue as? Boolean ?: false
            prefs.getBoolean(keyName, defaultValue)
        } else {
            (key.defaultValue as? Boolean) ?: false
        }
    }

    fun readString(key: SettingKey): String {
        val value = prefs.getString(key.storageKey, null)
        if (value != null) return value
        return (key.defaultValue as? String) ?: ""
    }

    /**
     * Doubles are kept as strings, as putDouble writes them. A stored string that does not parse
     * falls back to the default, and a default that is not a Double counts as 0.0.
     */
    fun readDouble(key: SettingKey): Double {
        val keyName = key.storageKey
        return if (prefs.contains(keyName)) {
            val stringValue = prefs.getString(keyName, null)
            stringValue?.toDoubleOrNull()
                ?: ((key.defaultValue as? Double) ?: 0.0)
        } else {
            ((key.defaultValue as? Double) ?: 0.0)
        }
    }

    /**
     * Same fallback rule as readBoolean: a default that is not an Int counts as 0.
     */
    fun readInt(key: SettingKey): Int {
        val keyName = key.storageKey
        return if (prefs.contains(keyName)) {
            val defaultValue = ((key.defaultValue as? Int) ?: 0)
            prefs.getInt(keyName, defaultValue)
        } else {
            ((key.defaultValue as? Int) ?: 0)
        }
    }

    /**
     * Every write uses apply, so the change is visible in memory at once and reaches the file
     * asynchronously. None of these writes updates the cosmicCard or indicators flows.
     */
    fun putBoolean2(key: SettingKey, value: Boolean) {
        prefs.edit().putBoolean(key.storageKey, value).apply()
    }

    fun putString2(key: SettingKey, value: String) {
        prefs.edit().putString(key.storageKey, value).apply()
    }

    fun putInt2(key: SettingKey, value: Int) {
        prefs.edit().putInt(key.storageKey, value).apply()
    }

    // The names the callers use for the writes above.
    fun writeBoolean(key: SettingKey, value: Boolean) = putBoolean2(key, value)

    fun set(key: SettingKey, value: Boolean) = putBoolean2(key, value)

    fun setBoolean(key: SettingKey, value: Boolean) = putBoolean2(key, value)

    fun writeInt(key: SettingKey, value: Int) = putInt2(key, value)

    fun putInt(key: SettingKey, value: Int) = putInt2(key, value)

    /**
     * The put overloads pick the Boolean or String write by the type of the value.
     */
    fun put(key: SettingKey, value: Boolean) = putBoolean2(key, value)

    fun putBoolean(key: SettingKey, value: Boolean) = putBoolean2(key, value)

    fun put(key: SettingKey, value: String) = putString2(key, value)

    fun putDouble(key: SettingKey, value: Double) {
        prefs.edit().putString(key.storageKey, value.toString()).apply()
    }

    /**
     * A stored location of exactly 0.0, 0.0 counts as no manual location, as does an unset or
     * unparsable pair. Example: latitude 0.0 and longitude 12.5 returns true.
     */
    fun hasManualLocation(): Boolean {
        val lat = readDouble(SettingKey.ManualLocationLatitude)
        val lon = readDouble(SettingKey.ManualLocationLongitude)
        return lat != 0.0 || lon != 0.0
    }

    /**
     * A stored choice wins. Otherwise the default locale's country decides, and the method returns
     * false only for the three listed country codes. Example: country US gives false, DE gives
     * true.
     */
    fun useMetricSystem(): Boolean {
        val key = SettingKey.UseMetricSystem
        val keyName = key.storageKey
        if (prefs.contains(keyName)) {
            return readBoolean(key)
        }

        val country = java.util.Locale.getDefault().country
        val metricCountries = listOf("US", "LR", "MM")
        return !metricCountries.contains(country)
    }

    /** The language of the help pages: the device's. */
    fun getLanguage(): String = Locale.getDefault().language

    /** Opens the help centre, in the device's language, where the user's browser preference says. */
    fun openHelpCenter(context: Context) =
        BrowserLauncher.openUrl(context, "https://help.vendor.example/hc/${Locale.getDefault().language}", browserPreference)
}
