/*
 * Draws a filter panel with one checkbox row for every ObjectTypeFilter value, a select-all or
 * unselect-all button, and an apply button. CatalogFilterView reads the selected filters from the
 * view model's objects LiveData and passes them, with view model callbacks, into
 * CatalogFilterPreviewable. CatalogFilterPreviewable keeps no state of its own. Each tick or
 * button press goes back to the view model, and the panel redraws only when that LiveData changes.
 * CatalogFilterCheckboxField draws a single row.
 */
package app.catalog.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.bodies.query.ObjectTypeFilter
import app.ui.scaffold.EvUtils
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.viewmodel.TargetSelectionViewModel
import app.widgets.UniButtons
import app.widgets.UniCheckbox

@Composable
fun CatalogFilterCheckboxField(
	modifier: Modifier,
	text: String,
	checked: Boolean,
	onClick: (Boolean) -> Unit,
) {
	// The whole row is clickable and sends the negation of the current value, so tapping the label
	// acts like tapping the box. Since checked is not stored here, the row only flips once the
	// caller passes in a new value.
	Row(
		verticalAlignment = Alignment.CenterVertically,
		horizontalArrangement = Arrangement.Start,
		modifier = modifier
			.padding(4.dp)
			.clickable(onClick = {
				onClick(!checked)
			})
	) {
		// The checkbox hands its own new value straight to onClick, which is the same Boolean a
		// row click would send.
		UniCheckbox(checked = checked, onCheckedChange = onClick, enabled = true)
		Spacer(modifier = Modifier.width(6.dp))
		// weight(1f) lets the label fill the row width left over after the box and the spacer.
		Text(
			text = text,
			color = UniTheme.localColorScheme.current.text(),
			style = AppTypography.body,
			modifier = Modifier.weight(1f)
		)
	}
}

@Composable
fun CatalogFilterPreviewable(
	filters: List<ObjectTypeFilter>,
	onFilterEnabledChanged: (ObjectTypeFilter, Boolean) -> Unit,
	onFilter: () -> Unit,
	onSelectAll: () -> Unit,
	onUnselectAll: () -> Unit,
) {
	Column(
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
		modifier = Modifier
			.background(UniTheme.localColorScheme.current.background())
			.padding(16.dp)
	) {
		Text(
			text = stringResource(id = R.string.choose_visible_type),
			color = UniTheme.localColorScheme.current.text(),
			style = AppTypography.heading
		)
		Spacer(modifier = Modifier.height(6.dp))
		Text(
			text = stringResource(id = R.string.choose_visible_type_description),
			color = UniTheme.localColorScheme.current.text(),
			style = AppTypography.body
		)
		Spacer(modifier = Modifier.height(8.dp))
		Column(
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			// Rows come from all enum entries rather than from filters, so every type is always
			// listed, and filters only decides which are ticked. For example, filters = [A] over
			// entries [A, B] leaves A ticked and B unticked.
			ObjectTypeFilter.entries.forEach {
				val text = EvUtils.getObjectTypeFilterLabel(it)
				// The tag includes the entry name so that each row can be found on its own.
				val button = EvUtils.setTestTag(
					modifier = Modifier,
					"catalog_type_button_${it.name}"
				)
				CatalogFilterCheckboxField(
					modifier = button, text, filters.contains(it), { enabled ->
						onFilterEnabledChanged(it, enabled)
					}
				)
				Spacer(modifier = Modifier.height(4.dp))
			}
		}
		Spacer(modifier = Modifier.height(6.dp))
		Column(
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
			modifier = Modifier.padding(top = 16.dp, bottom = 8.dp)
		) {
			// This single flag, based on sizes alone, switches the button's tag, text and callback
			// together. When every entry is in filters the button offers unselect-all, and
			// otherwise it offers select-all.
			val isAllSelected = filters.size == ObjectTypeFilter.entries.size
			val selectAllModifier = Modifier.fillMaxWidth()
			val selectAllButton = EvUtils.setTestTag(
				modifier = selectAllModifier,
				if (isAllSelected) "catalog_type_unselect_button" else "catalog_type_select_button"
			)
			val selectAllText =
				if (isAllSelected) stringResource(id = R.string.unselect_all) else stringResource(
					id = R.string.select_all
				)
			UniButtons.Facultative(
				selectAllButton,
				selectAllText,
				{ if (isAllSelected) onUnselectAll() else onSelectAll() }
			)
			val filterButtonModifier = Modifier.fillMaxWidth()
			val filterButton = EvUtils.setTestTag(
				modifier = filterButtonModifier,
				"catalog_type_filter_button"
			)
			// Apply only calls onFilter, because each tick has already reached the caller when it
			// was clicked.
			UniButtons.Primary(
				filterButton, stringResource(id = R.string.apply_filter), onFilter
			)
		}
	}
}

@Composable
fun CatalogFilterView(viewModel: TargetSelectionViewModel, onBack: () -> Unit) {
	// The state starts as an empty list, so until objects emits, every row shows unticked and the
	// button offers select-all.
	val objects by viewModel.objects.observeAsState(listOf())
	val updateFilter = viewModel::updateFilter
	// Apply calls updateRows with onBack, which leaves the timing of leaving the screen to the
	// view model.
	CatalogFilterPreviewable(objects,{item, enabled ->
		updateFilter(item, enabled)
	}, { viewModel.updateRows(onBack) }, viewModel::selectAll, viewModel::unselectAll)
}
