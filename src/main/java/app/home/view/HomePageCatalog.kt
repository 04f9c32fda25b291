/*
 * Renders the home catalog: an uppercase header with a 1 dp rule under it, a horizontal row of six
 * filter chips, and the list of items from the view model. Items come from the view model's
 * pendingState LiveData and go straight into HomePageItems. Each chip checks the view model's
 * selectedFilter to decide its highlight, and uses a CategorySelectAction built from the view
 * model and a numeric code as its click handler. Chip order on screen and the code each chip
 * passes do not match one to one, so reordering chips must keep each label with its own code.
 */
package app.home.view

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.R
import app.evrero.HomeCategory
import app.evrero.QuaratorViewModel
import app.ui.theme.AppTypography
import app.ui.theme.AppTheme
import app.widgets.ChipComposables

@Composable
public fun HomePageCatalog(
    modifier: Modifier = Modifier,
    viewModel: QuaratorViewModel = viewModel(),
    onClickItem: (Any?) -> Unit,
) {

    // Starts as an empty list until the LiveData emits, so HomePageItems is first composed with no
    // targets; each later emission recomposes this function.
    val items by viewModel.pendingState.observeAsState(emptyList())
    // animateContentSize animates the column's height when the item list grows or shrinks, such as
    // the step from the empty start value to the first loaded list.
    Column(
        modifier = modifier.animateContentSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // String.uppercase uses the invariant locale, so the header casing does not follow the
            // device's language rules.
            Text(
                text = stringResource(R.string.catalog_header).uppercase(),
                modifier = Modifier.padding(top = 2.dp, bottom = 4.dp),
                color = AppTheme.currentColorScheme.paletteColorI,
                maxLines = 1,
                style = AppTypography.sectionHeader
            )
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(AppTheme.currentColorScheme.paletteColorI)
            )
        }
        LazyRow(
            contentPadding = PaddingValues(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            item {
                // Each chip's handler is remembered keyed on the view model, so it is rebuilt only
                // when a different view model instance arrives, not on every recomposition.
                ChipComposables.selectionChip(
                    label = stringResource(R.string.filter_all),
                    selected = viewModel.selectedFilter.value == HomeCategory.all,
                    onClick = remember(viewModel) { CategorySelectAction(viewModel, 0) }
                )
            }
            item {
                // The code passed differs from the position: this second chip passes 2, while the
                // galaxy chip further along passes 1.
                ChipComposables.selectionChip(
                    label = stringResource(R.string.filter_solar_system),
                    selected = viewModel.selectedFilter.value == HomeCategory.solarSystem,
                    onClick = remember(viewModel) { CategorySelectAction(viewModel, 2) }
                )
            }
            item {
                ChipComposables.selectionChip(
                    label = stringResource(R.string.filter_nebula),
                    selected = viewModel.selectedFilter.value == HomeCategory.nebula,
                    onClick = remember(viewModel) { CategorySelectAction(viewModel, 3) }
                )
            }
            item {
                ChipComposables.selectionChip(
                    label = stringResource(R.string.filter_galaxy),
                    selected = viewModel.selectedFilter.value == HomeCategory.galaxy,
                    onClick = remember(viewModel) { CategorySelectAction(viewModel, 1) }
                )
            }
            item {
                ChipComposables.selectionChip(
                    label = stringResource(R.string.filter_cluster),
                    selected = viewModel.selectedFilter.value == HomeCategory.cluster,
                    onClick = remember(viewModel) { CategorySelectAction(viewModel, 4) }
                )
            }
            item {
                ChipComposables.selectionChip(
                    label = stringResource(R.string.filter_star),
                    selected = viewModel.selectedFilter.value == HomeCategory.star,
                    onClick = remember(viewModel) { CategorySelectAction(viewModel, 5) }
                )
            }
        }
        // The list is placed last, below the header and chips, and receives the click callback
        // unchanged.
        BoxWithConstraints {
            HomePageItems(targets = items, onClickItem = onClickItem)
        }
    }
}
