package locale

import java.util.Locale

/** The user's language for localized names (the `name:xx` tags of points of interest). */
object LanguagePreferences {
    fun getLanguagePreferredList(): String = Locale.getDefault().language
}
