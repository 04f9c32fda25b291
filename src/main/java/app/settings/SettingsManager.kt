/*
 * Keeps the sky map's render settings in memory and in shared preferences. The first read of
 * currentSettings loads every toggle from the stored preferences and caches the result, and any
 * toggle never stored takes RenderSettings' own default. setBoolSetting swaps in a copy with one
 * toggle changed and then writes everything back at once. applySettings replaces the cached copy
 * with a fresh read, and each load also reloads autoDayMode. The colour scheme lives in memory
 * only and is never written.
 */
package app.settings

import app.astro2.RenderSettings
import mivelor.AppContext

/**
 * Holds the sky map's render settings ([RenderSettings]) and keeps them in [SettingsPrefs].
 */
object SettingsManager {
    /**
     * Lets Java callers reach the object as SettingsManager.instance.
     */
    @JvmField
    val instance: SettingsManager = this

    /** Whether the day/night look follows the sun (DayMode.AUTO). */
    @JvmField
    var autoDayMode: Boolean = true

    /**
     * Opened on first use, so no preferences are touched until a setting is read or written.
     */
    private val prefs: SettingsPrefs by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SettingsPrefs(AppContext.context()) }

    /** Settings in use, read from the stored toggles on first use. */
    private var loaded: RenderSettings? = null

    /**
     * Reading this before any load forces one, so save and setBoolSetting work on what was loaded
     * and not on bare RenderSettings defaults.
     */
    var currentSettings: RenderSettings
        get() = loaded ?: load().also { loaded = it }
        private set(value) {
            loaded = value
        }

    val current: RenderSettings get() = currentSettings

    /** Stored value of a toggle; null when it was never stored. */
    fun getToggle(setting: MapSetting): Boolean? {
        val key = keyOf(setting)
        // contains is checked first because getBoolean alone cannot tell a stored true from the
        // default true it is handed.
        return if (prefs.prefs.contains(key)) prefs.prefs.getBoolean(key, true) else null
    }

    @JvmStatic
    fun setBoolSetting(value: Boolean, setting: MapSetting) {
        val s = currentSettings
        // Each branch replaces only its own field in a copy, and the other seven toggles keep
        // their values.
        currentSettings = when (setting) {
            MapSetting.SHOW_TERRAIN -> s.copy(showTerrain = value)
            MapSetting.SHOW_CELESTIAL_LABELS -> s.copy(showCelestialLabels = value)
            MapSetting.SHOW_CARDINAL_POINTS -> s.copy(showCardinalPoints = value)
            MapSetting.SHOW_POI_LABELS -> s.copy(showPOILabels = value)
            MapSetting.SHOW_DEVICE_INDICATORS -> s.copy(showDeviceIndicators = value)
            MapSetting.SHOW_VISIBLE_SKY_AREA -> s.copy(showVisibleSkyArea = value)
            MapSetting.SHOW_CONSTELLATION_LINES -> s.copy(showConstellationLines = value)
            MapSetting.SHOW_CONSTELLATION_NAMES -> s.copy(showConstellationNames = value)
        }
        save()
    }

    @JvmStatic
    fun save() {
        // Writes every toggle, not only the changed one; apply queues the day mode write to disk
        // without waiting for it.
        prefs.saveSettings(currentSettings)
        prefs.prefs.edit().putBoolean(KEY_AUTO_DAY_MODE, autoDayMode).apply()
    }

    /** Takes the saved render settings into use again (SceneCoordinator.loadScene, ProviderFactory). */
    @JvmStatic
    fun applySettings() {
        // An autoDayMode value that was set but not yet saved is replaced here by the stored one,
        // because load re-reads it.
        currentSettings = load()
    }

    /** Keeps the day mode choice (autoDayMode) that DaylightController has just set. */
    fun onDayModeChanged() = save()

    /** Day/night colour scheme of the sky map, as DaylightController last applied it. */
    data class ColorScheme(
        val skyGradientId: String,
        val terrainGradientId: String,
        val backgroundColor: String,
        val fontColor: String,
        val auraColor: String,
    )

    var colorScheme: ColorScheme? = null
        private set

    fun applyColorScheme(
        skyGradientId: String,
        terrainGradientId: String,
        backgroundColor: String,
        fontColor: String,
        auraColor: String,
    ) {
        colorScheme = ColorScheme(skyGradientId, terrainGradientId, backgroundColor, fontColor, auraColor)
    }

    private fun load(): RenderSettings {
        val d = RenderSettings()
        // For example, if only showTerrain was ever stored, as false, terrain is off and the seven
        // other toggles take the RenderSettings() values.
        fun read(setting: MapSetting, default: Boolean) = getToggle(setting) ?: default
        // Falls back to the value in memory, so on a fresh install autoDayMode stays true.
        autoDayMode = prefs.prefs.getBoolean(KEY_AUTO_DAY_MODE, autoDayMode)
        return d.copy(
            showTerrain = read(MapSetting.SHOW_TERRAIN, d.showTerrain),
            showCelestialLabels = read(MapSetting.SHOW_CELESTIAL_LABELS, d.showCelestialLabels),
            showCardinalPoints = read(MapSetting.SHOW_CARDINAL_POINTS, d.showCardinalPoints),
            showPOILabels = read(MapSetting.SHOW_POI_LABELS, d.showPOILabels),
            showDeviceIndicators = read(MapSetting.SHOW_DEVICE_INDICATORS, d.showDeviceIndicators),
            showVisibleSkyArea = read(MapSetting.SHOW_VISIBLE_SKY_AREA, d.showVisibleSkyArea),
            showConstellationLines = read(MapSetting.SHOW_CONSTELLATION_LINES, d.showConstellationLines),
            showConstellationNames = read(MapSetting.SHOW_CONSTELLATION_NAMES, d.showConstellationNames),
        )
    }

    /** Key under which [SettingsPrefs.saveSettings] writes the toggle. */
    private fun keyOf(setting: MapSetting): String = when (setting) {
        // These keys must stay in step with SettingsPrefs; a key that differs makes its toggle
        // read as never stored, so load uses the default without any sign.
        MapSetting.SHOW_TERRAIN -> "showTerrain"
        MapSetting.SHOW_CELESTIAL_LABELS -> "showCelestialLabels"
        MapSetting.SHOW_CARDINAL_POINTS -> "showCardinalPoints"
        MapSetting.SHOW_POI_LABELS -> "showPOILabels"
        MapSetting.SHOW_DEVICE_INDICATORS -> "showDeviceIndicators"
        MapSetting.SHOW_VISIBLE_SKY_AREA -> "showVisibleSkyArea"
        MapSetting.SHOW_CONSTELLATION_LINES -> "showConstellationLines"
        MapSetting.SHOW_CONSTELLATION_NAMES -> "showConstellationNames"
    }

    private const val KEY_AUTO_DAY_MODE = "autoDayMode"
}
