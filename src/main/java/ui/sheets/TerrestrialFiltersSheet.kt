/*
 * Presents the terrestrial filter categories in an adaptive sheet and binds each one to toggle
 * state held by FiltersDatasource. On first composition the datasource is asked to load filters,
 * while its filter-state and section flows are collected so every switch and the section header
 * redraw when they change. A fixed list of five categories is mapped into options for a horizontal
 * filter selector. Flipping a switch writes back through updateFilterToggle, and loaded or toggled
 * sections are stored with setFilterSections. A separate row composable draws one category with a
 * trailing marker chosen by its FilterState.
 */
package ui.sheets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowCircleDown
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.envision.control.EnvisionControlStore
import app.filters.FiltersDatasource
import org.koin.compose.koinInject
import ui.components.CheckMarkSelection
import ui.components.SheetMode
import ui.components.showUniAdaptiveSheet
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography

/**
 * Bottom sheet listing the terrestrial filter categories.
 */
@Composable
fun RalbeNiaTerrestrialFiltersSheet(onDismissRequest: () -> Unit) {
    val filtersDatasource = koinInject<FiltersDatasource>()
    val viewModel = koinInject<EnvisionControlStore>()
    // This collected state drives both each switch's checked value and the currentFilters list
    // passed to the selector.
    val filterState by filtersDatasource.categoryState.filterStates.collectAsState()
    val filterSections by filtersDatasource.filterSectionsFlow.collectAsState()

    // Runs once per entry into composition, so recompositions caused by the collected flows do not
    // reload the filters.
    LaunchedEffect(Unit) {
        filtersDatasource.getFilters()
    }

    // Built once and kept across recompositions. filterId keys the toggle state in the datasource,
    // while polarisOptionId becomes the selector's option id, and here both carry the same string
    // for every category.
    val availableFilters = remember { listOf(
        FilterItem(
            labelRes = R.string.terrestrial_nature,
            descRes = R.string.terrestrial_nature_desc,
            iconRes = R.drawable.nature_filter,
            filterId = "terrestrial_nature",
            polarisOptionId = "terrestrial_nature",
        ),
        FilterItem(
            labelRes = R.string.terrestrial_places,
            descRes = R.string.terrestrial_places_desc,
            iconRes = R.drawable.signs,
            filterId = "terrestrial_places",
            polarisOptionId = "terrestrial_places",
        ),
        FilterItem(
            labelRes = R.string.terrestrial_historic,
            descRes = R.string.terrestrial_historic_desc,
            iconRes = R.drawable.historic,
            filterId = "terrestrial_historic",
            polarisOptionId = "terrestrial_historic",
        ),
        FilterItem(
            labelRes = R.string.terrestrial_tourism,
            descRes = R.string.terrestrial_tourism_desc,
            iconRes = R.drawable.tourism,
            filterId = "terrestrial_tourism",
            polarisOptionId = "terrestrial_tourism",
        ),
        FilterItem(
            labelRes = R.string.terrestrial_leisure,
            descRes = R.string.terrestrial_leisure_desc,
            iconRes = R.drawable.picnic,
            filterId = "terrestrial_leisure",
            polarisOptionId = "terrestrial_leisure",
        ),
    ) }

    showUniAdaptiveSheet(
        onDismissRequest = onDismissRequest,
        mode = SheetMode.Fixed,
        containerColor = AppColors.sheetBackground,
    ) {
        val isDeployed = true
        // Remembered so the selector's scroll position survives recomposition of the sheet
        // content.
        val sheetScrollState = rememberScrollState()
        // Each category becomes a FilterOption whose title is the icon-and-label button and whose
        // content is a switch reading isFilterEnabled(filterId). Toggling it calls
        // updateFilterToggle, and the new value comes back through the collected flow rather than
        // local state. The header shows only when sections are non-null and non-empty; for
        // example, null or an empty list hides it. Sections reported as loaded are stored as
        // given, and a toggled section stores its enabledSections or disabledSections list
        // depending on the section's own isEnabled flag.
        UnifiedHorizontalFilterSelector(
            modifier = Modifier,
            scrollState = sheetScrollState,
            filters = availableFilters.map { item ->
                FilterOption(
                    id = item.polarisOptionId,
                    title = { modifier ->
                        HorizontalFilterButtonContent(
                            modifier,
                            stringResource(item.labelRes),
                            painterResource(item.iconRes)
                        )
                    },
                    content = {
                        SuperSwitchTrailingText(
                            checked = filterState.isFilterEnabled(item.filterId),
                            onCheckedChange = { checked ->
                                filtersDatasource.updateFilterToggle(item.filterId, checked)
                            }
                        )
                    },
                )
            },
            currentFilters = filterState.getEnabledFilters(),
            deployed = isDeployed,
            showFilterHeader = !filterSections.isNullOrEmpty(),
            filterSections = filterSections,
            dismiss = null,
            dragMode = UnifiedHorizontalFilterGestureDragMode.None,
            onFilterSectionsLoaded = { sections ->
                filtersDatasource.setFilterSections(sections)
            },
            onFilterSectionToggled = { section, enabled ->
                filtersDatasource.setFilterSections(
                    if (section.isEnabled) section.enabledSections else section.disabledSections
                )
            },
        )
    }
}

/**
 * One filter category row; the trailing element shows whether the category is
 * not yet loaded, loading, or available with its enabled state.
 */
@Composable
fun TerrestrialFilterRow(
    label: String,
    desc: String,
    iconRes: Int,
    filterState: FilterState,
    onToggle: () -> Unit,
) {
    // The row is 64dp tall and ignores taps while the state is Hidden, so a loading category
    // cannot be toggled. In the None and Toggle states a tap calls onToggle.
    Row(
        Modifier
            .fillMaxWidth()
            .height(64.dp)
            .clickable(enabled = filterState !is FilterState.Hidden, onClick = onToggle),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The image has no content description, and it is tinted to the primary content color
        // whatever the drawable's own colors are.
        Image(
            painterResource(iconRes), null, Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(AppColors.contentPrimary),
        )
        // Weight 1f lets the text column take all the width left after the icon and the trailing
        // marker.
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(label, style = UniTypography.textStyle(TextRole.BodyPrimary), color = AppColors.contentPrimary)
            Text(desc, style = UniTypography.textStyle(TextRole.BodyCaption), color = AppColors.contentSecondary)
        }
        // None shows a download arrow, Hidden a 20dp spinner, and Toggle a check mark whose
        // selected flag comes from the state's enabled value.
        when (filterState) {
            FilterState.None -> Icon(Icons.Outlined.ArrowCircleDown, null, Modifier.size(20.dp), tint = AppColors.contentSecondary)
            FilterState.Hidden -> CircularProgressIndicator(Modifier.size(20.dp), AppColors.contentSecondary, strokeWidth = 2.dp)
            is FilterState.Toggle -> CheckMarkSelection(Modifier.size(24.dp), selected = filterState.enabled)
        }
    }
}
