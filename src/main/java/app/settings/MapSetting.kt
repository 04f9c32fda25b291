package app.settings

/** Sky-map display toggles that [SettingsManager] stores in the render settings. */
enum class MapSetting {
    SHOW_TERRAIN,
    SHOW_CELESTIAL_LABELS,
    SHOW_CARDINAL_POINTS,
    SHOW_POI_LABELS,
    SHOW_DEVICE_INDICATORS,
    SHOW_VISIBLE_SKY_AREA,
    SHOW_CONSTELLATION_LINES,
    SHOW_CONSTELLATION_NAMES,
}
