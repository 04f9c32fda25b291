package app.objectstore

import app.R

/** Why the observe button is disabled (ObserveActionManager.computeButtonState), with the text shown under it. */
enum class ButtonReason(val messageRes: Int) {
    NO_DEVICE_CONNECTED(R.string.observe_disabled_no_device),
    INCOMPATIBLE_DEVICE(R.string.observe_disabled_incompatible_device),
    NOT_OPERATOR(R.string.observe_disabled_not_operator),
    GOTO_IN_PROGRESS(R.string.observe_error_goto_in_progress),
    ENVISION_SYNCING(R.string.observe_disabled_envision_syncing),
    ALTITUDE_TOO_LOW(R.string.objectpage_error_object_below_horizon),
    ALTITUDE_TOO_HIGH(R.string.objectpage_goto_error_alt_up_85),
}
