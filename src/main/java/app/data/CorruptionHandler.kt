/*
 * Turns a DataStore CorruptionException into an empty Preferences value, so reads that hit
 * unreadable stored data go on with no stored keys instead of failing.
 */
package app.data

import android.app.Application
import android.os.Build
import android.os.Process
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesFactory
import app.process.defaultProcessName

object CorruptionHandler: (CorruptionException) -> Preferences {
        override fun invoke(ex: CorruptionException): Preferences {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Process.myProcessName()
            }
            else {
                Application.getProcessName() ?: defaultProcessName()
            }
            return PreferencesFactory.createEmpty()
        }
    }
