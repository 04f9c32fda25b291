package app.assistance

import androidx.compose.runtime.Composable
import app.settings.components.CellDivider
import app.settings.components.UniSettingsCell
import app.tour2.AssistanceRepository
import app.tour2.UniAssistanceItem
import com.fentavel.valrevik.v5.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Renders the assistance items as settings cells with a divider between them.
 * Clicking a cell selects its item and launches the request.
 */
@Composable
fun SettingsItemsContent(
    items: List<UniAssistanceItem>,
    scope: CoroutineScope,
    repo: AssistanceRepository,
    onItemSelected: (UniAssistanceItem) -> Unit,
) {
        items.forEachIndexed { index, item ->
            UniSettingsCell(
                title = item.title,
                onClick = {
                    onItemSelected(item)
                    scope.launch { ResultDispatcher(item, repo).dispatch() }
                },
                iconRes = R.drawable.dicon_suprise,
            )
            // Dividers go only between cells, so three items get two and none follows the last. An
            // empty list has lastIndex -1 and renders nothing.
            if (index < items.lastIndex) {
                CellDivider()
            }
        }
}
