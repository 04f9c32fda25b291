package app.uni.models

/** The home sheet a contextual article is shown on; [key] is the camelCase name that articles target. */
enum class HomeSheetKind(val key: String) {
    Home("home"),
    AddDeviceSuccess("addDeviceSuccess"),
    SettingsPreferences("settingsPreferences"),
    SettingsNotifications("settingsNotifications"),
    Observation("observation"),
    Gallery("gallery"),
    Favorites("favorites"),
}
