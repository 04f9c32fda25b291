/*
 * Immutable holder for the status flags of buttons, battery, storage, upload, focus helper,
 * displacement, parking, recharging and LED colour; storageState may be null.
 */
package app.valrevik

import app.discovery.BatteryState

data class AdditionalInformation(
    val areButtonsEnabled: Boolean,
    val batteryState: BatteryState,
    val batteryStateTitle: String,
    val storageState: Int?,
    val canUpload: Boolean,
    val displayingFocusHelper: Boolean,
    val isLimitingDisplacement: Boolean,
    val canBeParked: Boolean,
    val isRecharging: Boolean,
    val isButtonLedColorRed: Boolean
)
