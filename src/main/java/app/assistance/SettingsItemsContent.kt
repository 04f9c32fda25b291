package app.assistance

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.settings.components.CellDivider
import app.settings.components.UniSettingsCell
import app.tour2.AssistanceRepository
import app.tour2.UniAssistanceItem
import com.fentavel.valrevik.v5.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Renders the assistance items as settings cells with a divider between them.
 * Clicking a cell selects its item, marks loading and launches the request.
 */
class SettingsItemsContent(
    private val items: List<UniAssistanceItem>,
    private val selectedItem: MutableState<UniAssistanceItem?>,
    private val isLoading: MutableState<Boolean>,
    private val viewModel: AssistanceRepository,
    private val scope: CoroutineScope,
) : Function3<Any?, Any?, Any?, Any> {
    @Composable
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any {
        items.forEachIndexed { index, item ->
            UniSettingsCell(
                text = item.title,
                onClick = {
                    selectedItem.value = item
                    isLoading.value = true
                    scope.launch { ResultDispatcher(item, viewModel).dispatch() }
                },
                icon = R.drawable.dicon_suprise,
            )
            // Dividers go only between cells, so three items get two and none follows the last. An
            // empty list has lastIndex -1 and renders nothing.
            if (index < items.lastIndex) {
                CellDivider()
            }
        }
        return Unit
    }
}
