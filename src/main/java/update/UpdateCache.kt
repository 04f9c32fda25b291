package update

import android.content.Context
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import mivelor.AppContext

/**
 * Values the app keeps between runs as JSON in the default shared preferences (such as the stack
 * infos waiting to be sent, under "ud_stackInfos"); a null context stands for the application's.
 */
object UpdateCache {

    private val gson = Gson()

    /** The value stored under [key] read as [type], or null when nothing is stored. */
    @Suppress("UNCHECKED_CAST")
    fun <T> load(context: Context?, key: String, type: Class<*>): T? {
        val json = prefs(context).getString(key, null) ?: return null
        return gson.fromJson(json, type) as T?
    }

    fun save(context: Context?, key: String, value: Any) {
        prefs(context).edit().putString(key, gson.toJson(value)).apply()
    }

    private fun prefs(context: Context?) =
        PreferenceManager.getDefaultSharedPreferences(context ?: AppContext.getContext())
}
