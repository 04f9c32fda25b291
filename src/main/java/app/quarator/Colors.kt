package app.quarator

/**
 * Colours of the sky map's day and night looks, as DaylightController hands them to
 * SettingsManager.applyColorScheme: the background, the label font and the aura (the aura colours
 * are the ones QuaratorStore.applyDayNight uses).
 */
object Colors {
    const val dayAuraColor = "#FFFFFF"
    const val nightAuraColor = "#3D5CCA"

    fun backgroundFor(isDay: Boolean): String = if (isDay) "#8DB8E8" else "#05070F"

    fun fontFor(isDay: Boolean): String = if (isDay) "#10243E" else "#E6ECFF"
}
