/*
 * Renders a catalog sort picker: a title, a description, four radio rows for RECOMMENDED,
 * VISIBILITY, ALPHABETICAL and DISTANCE, and a primary button at the bottom. CatalogSortView reads
 * sortType and canObserve from the ModeViewModel as Compose state and passes them, along with
 * callbacks, into CatalogSortPreviewable. CatalogSortPreviewable holds no state and renders only
 * from its arguments. Tapping a row calls viewModel.setSort with that row's value, but the
 * selection moves only when sortType emits a new value. CatalogSortRadioButtonField draws each row
 * and greys out its label when disabled.
 */
package app.catalog.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.explore.FilterState
import app.testing.setTestTag
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.viewmodel.ModeViewModel
import app.widgets.UniButtons

/**
 * Takes all data as parameters, so it renders without a view model. Each row is selected by
 * comparing filter with its own FilterState, so at most one row shows as selected, and none does
 * if filter matches none of the four.
 */
@Composable
fun CatalogSortPreviewable(
    filter: FilterState,
    onSortChanged: (FilterState) -> Unit,
    onFilter: () -> Unit,
    canObserve: Boolean
) {
    val localColorScheme = UniTheme.localColorScheme
    val currentColorScheme = localColorScheme.current
    val localColorScheme2 = UniTheme.localColorScheme
    // Background comes before padding, so the colour also fills the 16dp inset rather than only
    // the area inside it.
    val paddedBackground = Modifier.background(currentColorScheme.background).padding(16.dp)
    val modifier2 = paddedBackground
    val verticalAlignment = Alignment.Start
    Column(
        modifier = modifier2,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = verticalAlignment
    ) {
        val titleText = stringResource(R.string.catalog_why_sorted)
        val color = localColorScheme2.current.textPrimary
        val style = AppTypography.titleStyle
        Text(text = titleText, color = color, style = style)
        val modifier3 = Modifier
        Spacer(modifier3.height(6.dp))
        val descriptionText = stringResource(R.string.catalog_sort_description)
        val color2 = localColorScheme2.current.textPrimary
        val style2 = AppTypography.bodyStyle
        Text(text = descriptionText, color = color2, style = style2)
        val modifier5 = Modifier
        Spacer(modifier5.height(8.dp))
        val tag1 = Modifier
        setTestTag(tag1, "catalog_sort_recommended_button")
        val sortRecommended = stringResource(R.string.catalog_sort_recommended)
        val selected1 = filter == FilterState.RECOMMENDED
        val enabled1 = true
        CatalogSortRadioButtonField(
            Modifier,
            sortRecommended,
            selected1,
            enabled1
        ) {
            // Each row's lambda passes its own fixed FilterState, so tapping the alphabetical row
            // always sends ALPHABETICAL, whatever the current filter is.
            val callback = onSortChanged
            val sort = FilterState.RECOMMENDED
            callback.invoke(sort)
        }
        val modifier6 = Modifier
        Spacer(modifier6.height(4.dp))
        val tag2 = Modifier
        setTestTag(tag2, "catalog_sort_appearance_button")
        val sortAppearance = stringResource(R.string.catalog_sort_appearance)
        val selected2 = filter == FilterState.VISIBILITY
        val enabled2 = true
        CatalogSortRadioButtonField(
            Modifier,
            sortAppearance,
            selected2,
            enabled2
        ) {
            val callback = onSortChanged
            val sort = FilterState.VISIBILITY
            callback.invoke(sort)
        }
        val modifier7 = Modifier
        Spacer(modifier7.height(4.dp))
        val tag3 = Modifier
        setTestTag(tag3, "catalog_sort_alphabetical_button")
        val sortAlphabetical = stringResource(R.string.catalog_sort_alphabetical)
        val selected3 = filter == FilterState.ALPHABETICAL
        val enabled3 = true
        CatalogSortRadioButtonField(
            Modifier,
            sortAlphabetical,
            selected3,
            enabled3
        ) {
            val callback = onSortChanged
            val sort = FilterState.ALPHABETICAL
            callback.invoke(sort)
        }
        val modifier8 = Modifier
        Spacer(modifier8.height(4.dp))
        val tag4 = Modifier
        setTestTag(tag4, "catalog_sort_proximity_button")
        val sortProximity = stringResource(R.string.catalog_sort_proximity)
        val selected4 = filter == FilterState.DISTANCE
        // Sorting by distance is only possible when observing is possible
        val enabled4 = canObserve
        // With canObserve false, neither the row nor its radio button reacts to taps. The row
        // still shows as selected if filter is already DISTANCE.
        CatalogSortRadioButtonField(
            Modifier,
            sortProximity,
            selected4,
            enabled4
        ) {
            val callback = onSortChanged
            val sort = FilterState.DISTANCE
            callback.invoke(sort)
        }
        Spacer(Modifier.height(6.dp))
        val modifier9 = Modifier.padding(top = 16.dp, bottom = 8.dp)
        val contentAlignment = Alignment.TopStart
        Box(modifier = modifier9, contentAlignment = contentAlignment) {
            val defaultModifier = Modifier.fillMaxWidth()
            setTestTag(defaultModifier, "catalog_sort_filter_button")
            // onFilter is passed straight through. The button has no enabled flag, so it stays
            // tappable even while distance sorting is unavailable.
            UniButtons.Primary(
                modifier = defaultModifier,
                text = stringResource(R.string.catalog_fav_see_saved_filter),
                onClick = onFilter
            )
        }
    }
}

/**
 * The modifier is typed as Modifier.Companion, so callers can pass only the bare Modifier object,
 * not a chain. The whole row and the radio button share the same onClick and enabled flag, so
 * tapping the label or the button has the same effect. Padding follows clickable, so the 4dp
 * margin is part of the touch area.
 */
@Composable
fun CatalogSortRadioButtonField(
    modifier: Modifier.Companion,
    text: String,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier.clickable(enabled = enabled, onClick = onClick).padding(4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(
            selected = selected,
            onClick = onClick,
            modifier = Modifier.Companion.size(24.dp),
            enabled = enabled,
            colors = RadioButtonDefaults.colors(
                selectedColor = UniTheme.localColorScheme.current.accent,
                unselectedColor = UniTheme.localColorScheme.current.accent,
                disabledColor = UniTheme.localColorScheme.current.textSecondary
            )
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = if (enabled) UniTheme.localColorScheme.current.textPrimary else UniTheme.localColorScheme.current.textSecondary,
            style = AppTypography.bodyStyle
        )
    }
}

/**
 * Connects the view model to the stateless picker and turns its actions into view model calls.
 */
@Composable
fun CatalogSortView(viewModel: ModeViewModel, onBack: () -> Unit) {
    // Until the LiveData emits, RECOMMENDED shows as selected. canObserve starts false, so the
    // distance row starts disabled.
    val filter by viewModel.sortType.observeAsState(FilterState.RECOMMENDED)
    val canObserve by viewModel.canObserve.observeAsState(false)
    // Keyed on viewModel, so the same lambda instance survives recompositions and is rebuilt only
    // when a different view model is passed.
    val onSortChanged: (FilterState) -> Unit = remember(viewModel) {
        { sort -> viewModel.setSort(sort) }
    }
    // Keyed on both inputs, so a new onBack replaces the captured one. openFilter runs before
    // onBack is called.
    val onFilter: () -> Unit = remember(viewModel, onBack) {
        {
            viewModel.openFilter()
            onBack()
        }
    }
    CatalogSortPreviewable(
        filter = filter,
        onSortChanged = onSortChanged,
        onFilter = onFilter,
        canObserve = canObserve
    )
}
