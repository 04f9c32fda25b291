/*
 * Renders one row of the observation list by index. It fills an observationItem card from that
 * item's fields. The selection box is shown while selection mode is on, ticked when the item is in
 * the selected set.
 */
package app.settings.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.valrevik.ObservationInfo
import app.valrevik.StatusViewModel
import app.ui.compose.UiAction

internal class SettingsItemContent(
    private val items: List<ObservationInfo>,
    private val selectedState: State<Boolean>,
    private val viewState: StatusViewModel,
    private val selectedItems: State<Set<ObservationInfo>>
) {
    // Content of a single row of the observations list
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // index must be within items, or this throws.
        val item = items[index]
        SettingsComponents.observationItem(
            observationTypeIcon = item.observationTypeIcon,
            title = item.title,
            subtitle = item.startDate,
            progress = item.uploadProgress,
            modifier = Modifier.fillMaxWidth(),
            visible = SettingsComponents.isChecked(selectedState),
            selected = selectedItems.value.contains(item),
            onClick = remember(selectedState, viewState, item) {
                // remember keyed on the selection state, view model and item keeps one click
                // handler across recompositions and rebuilds it only when one of these changes.
                UiAction(viewState, item, selectedState, 2)
            }
        )
    }
}
