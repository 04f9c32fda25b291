/*
 * Builds the catalog sky window screen. CatalogSkyWindowView observes the observation view model's
 * LiveData, supplies defaults until each emits, and passes remembered callback objects into
 * CatalogSkyWindowPreviewable. CatalogSkyWindowPreviewable takes only values and lambdas and wraps
 * CatalogSkyWindowContent in EvUtils.ConfigurationReader. The callbacks are remembered keyed by
 * the view model, so they are rebuilt only when the view model changes.
 */
package app.catalog.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import app.explore.VisibilityFilter
import app.viewmodel.AzRange
import app.viewmodel.FilterRange
import app.observation.ObservationViewModel
import app.ui.scaffold.EvUtils
import kotlinx.coroutines.CoroutineScope

@Composable
fun CatalogSkyWindowPreviewable(
    filterRange: FilterRange,
    azRange: AzRange,
    altChanged: (Float, Float) -> Unit,
    azChanged: (Float, Float) -> Unit,
    currentFilter: VisibilityFilter,
    onVisibilityChipSelected: (VisibilityFilter) -> Unit,
    onReset: () -> Unit,
    onBack: () -> Unit,
    currentAlt: Float?,
    currentAz: Float?,
    navigateToLocationWindow: () -> Unit,
) {
    EvUtils.ConfigurationReader {
        // CatalogSkyWindowContent takes its arguments in a different positional order from this
        // function's parameters. Several share a type, such as the two (Float, Float) -> Unit
        // callbacks and the two Float? values, so a swap still compiles.
        CatalogSkyWindowContent(
            onBack,
            navigateToLocationWindow,
            filterRange,
            currentAlt,
            altChanged,
            azRange,
            currentAz,
            azChanged,
            onReset,
            currentFilter,
            onVisibilityChipSelected,
        )
    }
}

/**
 * viewModel defaults to the Compose viewModel() lookup, so callers may omit it.
 */
@Composable
fun CatalogSkyWindowView(
    viewModel: ObservationViewModel = viewModel(),
    navigateToLocationWindow: () -> Unit,
    onBack: () -> Unit,
) {
    // Each observed LiveData yields the listed default until its first value. dradaBexResult has
    // no default and reads null until it emits.
    val filterRange = viewModel.filterRange.observeAsState(FilterRange(20f, 85f)).value
    val azRange = viewModel.azRange.observeAsState(AzRange(0f, 360f)).value
    val visibilityFilter = viewModel.visibilityFilter.observeAsState(VisibilityFilter.VeryVisible).value
    val dradaBexState = viewModel.dradaBexResult.observeAsState()
    // Keyed by null, this effect starts once on entering composition and is cancelled when the
    // view leaves, not on recomposition.
    LaunchedEffect(
        null,
        remember { CatalogSkyWindowLaunchEffect(2, null) } as suspend CoroutineScope.() -> Unit,
    )
    // Also keyed by null, so the effect from CatalogSkyWindowCallbacks kind 0 is set up once and
    // disposed when the view leaves composition.
    DisposableEffect(
        null,
        remember(viewModel) { CatalogSkyWindowCallbacks(viewModel, 0) }
            as DisposableEffectScope.() -> DisposableEffectResult,
    )
    // currentAlt and currentAz are null while no result exists, or when the result's alt or az is
    // null.
    val dradaBex = dradaBexState.value
    // The range callbacks use kind 0 for the altitude slot and kind 1 for the azimuth slot. The
    // reset slot gets CatalogSkyWindowAction kind 0.
    CatalogSkyWindowPreviewable(
        filterRange,
        azRange,
        remember(viewModel) { CatalogSkyWindowRangeCallbacks(viewModel, 0) } as (Float, Float) -> Unit,
        remember(viewModel) { CatalogSkyWindowRangeCallbacks(viewModel, 1) } as (Float, Float) -> Unit,
        visibilityFilter,
        remember(viewModel) { CatalogSkyWindowCallbacks(viewModel, 1) } as (VisibilityFilter) -> Unit,
        remember(viewModel) { CatalogSkyWindowAction(viewModel, 0) } as () -> Unit,
        onBack,
        dradaBex?.let { f -> f.alt?.toFloat() },
        dradaBex?.let { f -> f.az?.toFloat() },
        navigateToLocationWindow,
    )
}
