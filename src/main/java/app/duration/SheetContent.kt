package app.duration

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.science.UniScienceStore
import observation.ui.components.DecPickerSheet
import observation.ui.components.DurationPickerSheet

/**
 * The same index picks the picker and is passed to ParameterSubmitHandler: 0 sets duration, 1
 * exposure, 2 cadence.
 */
class SheetContent(
    private val viewModel: UniScienceStore,
    private val currentValue: State<String>,
    private val showSheet: MutableState<Boolean>,
    /** 0 = parameters sheet, 1 and 2 = RA/Dec sheets */
    private val param: Int
) : @Composable ColumnScope.() -> Unit {

    @Composable
    override fun ColumnScope.invoke() {
        when (param) {
            // The handler is remembered by viewModel only. It keeps the first showSheet it
            // captured, even if a new one is passed.
            0 -> BearingResult(
                currentValue        = currentValue.value,
                onPreview           = remember(viewModel) { ParameterSubmitHandler(viewModel, showSheet, 0) },
                onDismiss           = { showSheet.value = false },
                null
            )
            1 -> DurationPickerSheet(
                currentValue        = currentValue.value,
                onPreview           = remember(viewModel) { ParameterSubmitHandler(viewModel, showSheet, 1) },
                onDismiss           = { showSheet.value = false },
                null
            )
            else -> DecPickerSheet(
                currentValue        = currentValue.value,
                onPreview           = remember(viewModel) { ParameterSubmitHandler(viewModel, showSheet, 2) },
                onDismiss           = { showSheet.value = false },
                null
            )
        }
    }
}
