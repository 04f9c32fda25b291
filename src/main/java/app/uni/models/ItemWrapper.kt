package app.uni.models

import device.UniDevice

/** What the tour's calibration prompt (showCalibrationPromptSheet) offers: the one binocular to calibrate ([Offer]) or several ([MultiItem]). */
sealed class ItemWrapper

/** Several connected binoculars wait for their calibration. */
data class MultiItem(val items: List<UniDevice>) : ItemWrapper()
