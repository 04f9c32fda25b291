package app.quarator

/**
 * Language of the sky map's labels, saved by LanguagePreference under "labelsLanguage" as [code].
 * SYSTEM follows the device (LanguagePreference.getDeviceLanguage); the others are the languages
 * that it supports.
 */
enum class AppLanguage(val code: String) {
    SYSTEM("system"),
    ENGLISH("en"),
    FRENCH("fr"),
    GERMAN("de"),
    JAPANESE("ja")
}
