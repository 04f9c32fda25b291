package app.quarator

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Locale

/**
 * Holds the user's label language choice (read from SharedPreferences) and exposes the
 * effective 2-char language code; an unsupported device locale falls back to "en".
 */
class LanguagePreference(private val context: Context) {

    /**
     * The saved code is read once, at construction. A missing or unknown code maps to SYSTEM.
     */
    private val _language = MutableStateFlow(
        context.getSharedPreferences("com.fentavel.skymap.settings", Context.MODE_PRIVATE)
            .getString("labelsLanguage", null)
            .let { saved -> AppLanguage.entries.find { it.code == saved } ?: AppLanguage.SYSTEM }
    )

    val language: StateFlow<AppLanguage> = _language.asStateFlow()

    private val registeredListeners = ArrayList<() -> Unit>()

    @Volatile private var listeners = listOf<() -> Unit>()

    @Volatile private var labelsLoaded = false

    /** Returns the 2-char language code (device language for SYSTEM). */
    fun getLanguageCode(): String = when (_language.value) {
        // SYSTEM is resolved from the current default locale on each call.
        AppLanguage.SYSTEM -> getDeviceLanguage()
        else               -> _language.value.code
    }

    companion object {
        /** Device language if supported, otherwise English. */
        fun getDeviceLanguage(): String {
            val deviceLang = Locale.getDefault().language
            // Only en, fr, de and ja pass through; any other language, such as "es", gives "en".
            return if (deviceLang in listOf("en", "fr", "de", "ja")) deviceLang else "en"
        }
    }
}
