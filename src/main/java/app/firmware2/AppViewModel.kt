/*
 * An AndroidViewModel tied to the Application that declares no members of its own.
 */
package app.firmware2

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class AppViewModel(
    application: Application
) : AndroidViewModel(application) {
}
