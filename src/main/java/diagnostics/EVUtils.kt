package diagnostics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import mivelor.AppContext

/** The crash reporter as the link code reaches it: Crashlytics, when Firebase is set up. */
object EVUtils {
    @JvmStatic
    fun crashlytics(): FirebaseCrashlytics? = AppContext.crashlytics()

    /** Records a key that crash reports carry; nothing when Crashlytics is not set up. */
    @JvmStatic
    fun setCustomKey(key: String, value: String) {
        crashlytics()?.setCustomKey(key, value)
    }
}
