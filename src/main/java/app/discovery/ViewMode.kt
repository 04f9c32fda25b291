package app.discovery

/**
 * The telescope's pipeline (view) mode. TelescopeStateApplier maps the state byte onto it, and
 * TelescopeCommands.setObservingMode sends by ordinal: 3 is ENHANCED_VISION, 10 PLANETEV, 13 SUNEV and
 * 14 MOONEV.
 */
enum class ViewMode {
    UNKNOWN, NONE, LIVE_VIEW, ENHANCED_VISION, SCIENCE, RAW, SOURCE, NULL, PLANET, SNAKE, PLANETEV, SUN, MOON,
    SUNEV, MOONEV, SATELLITE,
}
