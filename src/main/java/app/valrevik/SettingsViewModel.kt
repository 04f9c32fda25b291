/*
 * Loads overlay, navigation and angle settings from default shared preferences into three LiveData
 * objects. The overlay and angle setters write their choice back and send one analytics event
 * each. Each LiveData starts from its type's defaults, and the loaded values arrive through
 * postValue, so observers may first see the defaults. Enum settings are stored as ordinals and
 * read back by indexing values(), so a stored number outside the enum's range throws during
 * construction.
 */
package app.valrevik

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import app.discovery.AnalyticsTracker
import app.media.FilterMode
import app.onboarding2.PendingCommand

class SettingsViewModel(application: Application) : AndroidViewModel(application) {

    val overlayState = MutableLiveData(SaveState())
    val generalSettings = MutableLiveData(NavigationState())
    val angleState =
        MutableLiveData(ValueUnitState())

    init {
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication())
        // With no stored overlay, index 3 of FilterMode is used, the same ordinal that
        // setOverlayType reports as "both".
        val saveState = SaveState(
            isAutoSaveEnable = defaultSharedPreferences.getBoolean(
                "EV_EXITING_AUTOSAVE",
                true
            ),
            overlayType = FilterMode.values()[defaultSharedPreferences.getInt(
                "OVERLAY_TYPE",
                3
            )]
        )
        overlayState.postValue(saveState)
        val navigationState = NavigationState(
            isVibrateEnabled = defaultSharedPreferences.getBoolean("USE_VIBRATE", true),
            isAzimuthInverted = defaultSharedPreferences.getBoolean("INVERT_AZIMUTH_AXIS", false),
            isAltitudeInverted = defaultSharedPreferences.getBoolean("KEY_INVERT_ALTITUDE_AXIS", false)
        )
        generalSettings.postValue(navigationState)
        // Index 2 is used when nothing is stored; setAngleRepresentation only ever stores 1 or 2.
        val angleState = ValueUnitState(
            PendingCommand.values()[defaultSharedPreferences.getInt(
                "ANGLE_REPRESENTATION",
                2
            )]
        )
        this.angleState.postValue(angleState)
    }

    fun setOverlayType(overlayType: FilterMode) {
        val tracker = AnalyticsTracker.getInstance()
        tracker.addDeviceInfo(Bundle().apply {
            putString(
                "type", when (overlayType.ordinal) {
                    2 -> "overlay"
                    3 -> "both"
                    else -> "raw"
                }
            )
        }, "settings_overlay_update")
        PreferenceManager.getDefaultSharedPreferences(getApplication<Application>())
            .edit()
            .putInt("OVERLAY_TYPE", overlayType.ordinal)
            .apply()
        // Only overlayType changes; the autosave flag is carried over from the current value.
        overlayState.postValue(overlayState.value?.copy(overlayType = overlayType))
    }

    fun setAngleRepresentation(angleRepresentation: PendingCommand) {
        angleState.run {
            // Only the second representation is stored as 1, all others as 2
            val anglePreference = when (angleRepresentation.ordinal) {
                1 -> 1
                else -> 2
            }
            val tracker = AnalyticsTracker.getInstance()
            tracker.addDeviceInfo(Bundle().apply {
                putString(
                    "type",
                    when (angleRepresentation.ordinal) {
                        0, 2 -> "simple"
                        1 -> "precise"
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
            }, "settings_units_update")
            PreferenceManager.getDefaultSharedPreferences(getApplication<Application>())
                .edit()
                .putInt("ANGLE_REPRESENTATION", anglePreference)
                .apply()
            // The state keeps the passed value. After ordinal 0, for example, observers get
            // ordinal 0, while the stored 2 makes the next init load ordinal 2.
            this.postValue(ValueUnitState(angleRepresentation))
        }
    }
}
