package app.duration

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.science.UniScienceStore
import observation.ui.components.DecPickerSheet
import app.science.mission.ScienceMissionViewModel
import observation.ui.components.UniRAPickerSheet

/**
 * The same index picks the picker and is passed to ParameterSubmitHandler: 0 sets duration, 1
 * the declination, 2 the right ascension.
 */
fun SheetContent(
    viewModel: UniScienceStore,
    currentValue: State<String>,
    showSheet: MutableState<Boolean>,
    /** 0 = parameters sheet (duration), 1 the Dec sheet, 2 the RA sheet */
    param: Int
): @Composable ColumnScope.() -> Unit = {
        when (param) {
            // The handler is remembered by viewModel only. It keeps the first showSheet it
            // captured, even if a new one is passed.
            // The drums give seconds, which the handler takes as the mission's duration text.
            0 -> {
                val onSubmit = remember(viewModel) { ParameterSubmitHandler(viewModel, showSheet, 0) }
                DurationPickerSheet(
                    initialDuration     = currentValue.value,
                    onConfirm           = { onSubmit(ScienceMissionViewModel.formatDuration(it)) },
                    onDismiss           = { showSheet.value = false }
                )
            }
            1 -> DecPickerSheet(
                dms                 = currentValue.value,
                onConfirm           = remember(viewModel) { ParameterSubmitHandler(viewModel, showSheet, 1) },
                onDismiss           = { showSheet.value = false }
            )
            else -> UniRAPickerSheet(
                duration            = currentValue.value,
                onConfirm           = remember(viewModel) { ParameterSubmitHandler(viewModel, showSheet, 2) },
                onDismiss           = { showSheet.value = false }
            )
        }
    }
