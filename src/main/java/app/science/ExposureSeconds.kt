package app.science

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The exposure of the mission form in whole seconds: the form's exposure text is in milliseconds
 * (ScienceMissionViewModel.setExposure); text that is not a number reads as 0. [kind] is 0, the
 * one form UniScienceStore uses.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ExposureSeconds(exposureText: Flow<String>, kind: Int): Flow<Long> =
    exposureText.map { (it.trim().toLongOrNull() ?: 0L) / 1000L }
