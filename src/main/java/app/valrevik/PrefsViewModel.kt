/*
 * Fetches the default shared preferences once at construction without keeping the result; the view
 * model holds no fields.
 */
package app.valrevik

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.preference.PreferenceManager

class PrefsViewModel(application: Application) : AndroidViewModel(application) {

    init {
        // Obtain the shared preferences instance
        PreferenceManager.getDefaultSharedPreferences(application)
    }
}
