/*
 * Wraps a Context to read and write the default SharedPreferences and to query the package
 * manager. Every write goes through putValue, which picks the editor call by the runtime type of
 * the value. A Double is stored as the raw bits of a Long, and getDouble reads that Long back.
 * Before reading, the getters overwrite any stored value of the wrong type. Every method that uses
 * context throws if it is null.
 */
package app.settings2

import com.google.android.gms.common.wrappers.InstantApps
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Process
import androidx.preference.PreferenceManager

class SettingsStore {
    var context: Context? = null

    constructor(context: Context?, isFirstBoot: Boolean) {
        this.context = context
    }

    constructor(context: Context) {
        this.context = context
    }

    constructor()

    @Throws(PackageManager.NameNotFoundException::class)
    fun getApplicationInfo(flags: Int, packageName: String): ApplicationInfo {
        return context!!.packageManager.getApplicationInfo(packageName, flags)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo(flags: Int, packageName: String): PackageInfo {
        return context!!.packageManager.getPackageInfo(packageName, flags)
    }

    fun getDouble(key: String): Double {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context!!)
        // Values stored under another type are replaced by 0.0
        if (prefs.contains(key) && prefs.all[key] !is Long) {
            putValue(0.0, key)
        }
        // A missing key yields the bits of 0.0 and so returns 0.0; a value of 1.5 saved by
        // setDouble comes back as exactly 1.5.
        return Double.fromBits(prefs.getLong(key, 0.0.toRawBits()))
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context!!)
        // A key stored as another type is first rewritten with defaultValue, so the read below
        // returns defaultValue instead of failing.
        if (prefs.contains(key) && prefs.all[key] !is Boolean) {
            putValue(defaultValue, key)
        }
        return prefs.getBoolean(key, defaultValue)
    }

    fun isCallerInstantApp(): Boolean {
        val callingUid = Binder.getCallingUid()
        val myUid = Process.myUid()
        val appContext = context
        // Calls from this process check the app's own context; other callers are looked up by the
        // calling uid's package name, and the result is false when none is found.
        if (callingUid == myUid) {
            return InstantApps.isInstantApp(appContext!!)
        }
        val nameForUid = appContext!!.packageManager.getNameForUid(Binder.getCallingUid())
        if (nameForUid != null) {
            return appContext.packageManager.isInstantApp(nameForUid)
        }
        return false
    }

    fun setDouble(value: Double, key: String) = putValue(value, key)

    fun setInt(value: Int, key: String) = putValue(value, key)

    fun setString(value: String, key: String) = putValue(value, key)

    fun putValue(value: Any, key: String) {
        val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context!!)
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            is String -> editor.putString(key, value)
            is Set<*> -> {
                // Empty sets and sets whose first element is not a String are dropped without
                // writing; only the first element is checked.
                if (value.isEmpty() || value.firstOrNull() !is String) {
                    return
                }
                @Suppress("UNCHECKED_CAST")
                editor.putStringSet(key, value as Set<String>)
            }
            is Double -> editor.putLong(key, value.toRawBits())
            else -> {
                // Values of any other type return here without writing anything to the
                // preferences.
                value.javaClass.toString()
                return
            }
        }
        // apply commits in the background, but the in-memory preferences see the new value at
        // once.
        editor.apply()
    }
}
