/*
 * Composes one filter chip of the home catalog's chip row, chosen by a fixed position index, as a
 * callable object that a lazy list can run as an item body. Each call asks the composer whether
 * the item must be redrawn. If so, it reads the shared selectedCategory state to decide the
 * highlight, reuses or rebuilds a remembered CategorySelectAction tied to the view model, and
 * passes label, highlight and handler to ChipComposables.selectionChip. Positions 0 to 4 map to
 * all, solar system, nebula, galaxy and cluster, and any other index falls to star.
 */
package app.home.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import app.R
import app.evrero.HomeCategory
import app.evrero.QuaratorViewModel
import app.widgets.ChipComposables

/**
 * index picks the chip and never changes after construction; selectedCategory is only read here,
 * never written.
 */
internal class HomePageCatalogItem(
    private val viewModel: QuaratorViewModel,
    private val selectedCategory: MutableState<HomeCategory?>,
    private val index: Int,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    /**
     * The Int argument carries change flags from the caller and is only masked, never modified.
     */
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        int: Int,
    ) {
        val `$dirty` = int
        // Every branch follows the same steps and differs only in trace key, label, compared
        // category and action code, so a change to one branch usually has to be mirrored in the
        // others.
        when (index) {
            0 -> {
                // shouldExecute gets false for its first argument only when the masked bits equal
                // 16 exactly: flags 16 give 16 and allow skipping, while flags 17 give 17 and
                // flags 0 give 0, both forcing the body to run.
                if (composer.shouldExecute((`$dirty` and 0x11) != 16, `$dirty` and 1)) {
                    // Tracing brackets the chip only while a trace is recording; the start and end
                    // calls must stay paired on the same path.
                    if (isTraceInProgress()) traceEventStart(-1263669562, `$dirty`, -1, "com.fentavel.valrevik.ui.home.view.HomePageCatalog.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageCatalog.kt:75)")
                    val label = stringResource(R.string.filter_all, composer, 6)
                    // Reading the state's value during composition subscribes this item to it, so
                    // a change of selection recomposes every chip that reads it.
                    val selected = selectedCategory.value == HomeCategory.all
                    // changedInstance compares the view model by identity against the last
                    // composition, so an equal but distinct instance still counts as changed.
                    val changed = composer.changedInstance(viewModel)
                    var rememberedValue = composer.rememberedValue()
                    // The action is rebuilt on first composition, when the slot is still Empty, or
                    // when the view model instance differs; otherwise the stored one is reused so
                    // the chip sees a stable handler.
                    if (changed || rememberedValue === Composer.Companion.Empty) {
                        // Index 0 passes action code 0; the codes in later branches do not follow
                        // the index, e.g. index 1 passes 2 and index 3 passes 1.
                        rememberedValue = CategorySelectAction(viewModel, 0)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    // The cast to a nullable one-argument function only checks the Function1
                    // interface at run time, so anything else stored in this slot would throw
                    // ClassCastException here.
                    ChipComposables.selectionChip(
                        modifier = null,
                        label = label,
                        selected = selected,
                        accent = false,
                        onClick = rememberedValue as Function1<Any?, Unit>?,
                        icon = null,
                        composer = composer,
                        changed = 1572864,
                        changed1 = 41)
                    if (isTraceInProgress()) traceEventEnd()
                } else {
                    // When skipped, the composer keeps the chip drawn last time, and neither the
                    // label nor the selection is re-read.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute((`$dirty` and 0x11) != 16, `$dirty` and 1)) {
                    if (isTraceInProgress()) traceEventStart(295224687, `$dirty`, -1, "com.fentavel.valrevik.ui.home.view.HomePageCatalog.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageCatalog.kt:82)")
                    val label = stringResource(R.string.filter_solar_system, composer, 6)
                    val selected = selectedCategory.value == HomeCategory.solarSystem
                    val changed = composer.changedInstance(viewModel)
                    var rememberedValue = composer.rememberedValue()
                    if (changed || rememberedValue === Composer.Companion.Empty) {
                        // Solar system sits at index 1 but passes code 2, matching the code its
                        // chip uses in HomePageCatalog.
                        rememberedValue = CategorySelectAction(viewModel, 2)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    ChipComposables.selectionChip(
                        modifier = null,
                        label = label,
                        selected = selected,
                        accent = false,
                        onClick = rememberedValue as Function1<Any?, Unit>?,
                        icon = null,
                        composer = composer,
                        changed = 1572864,
                        changed1 = 41)
                    if (isTraceInProgress()) traceEventEnd()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                if (composer.shouldExecute((`$dirty` and 0x11) != 16, `$dirty` and 1)) {
                    if (isTraceInProgress()) traceEventStart(1247056526, `$dirty`, -1, "com.fentavel.valrevik.ui.home.view.HomePageCatalog.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageCatalog.kt:89)")
                    val label = stringResource(R.string.filter_nebula, composer, 6)
                    val selected = selectedCategory.value == HomeCategory.nebula
                    val changed = composer.changedInstance(viewModel)
                    var rememberedValue = composer.rememberedValue()
                    if (changed || rememberedValue === Composer.Companion.Empty) {
                        rememberedValue = CategorySelectAction(viewModel, 3)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    ChipComposables.selectionChip(
                        modifier = null,
                        label = label,
                        selected = selected,
                        accent = false,
                        onClick = rememberedValue as Function1<Any?, Unit>?,
                        icon = null,
                        composer = composer,
                        changed = 1572864,
                        changed1 = 41)
                    if (isTraceInProgress()) traceEventEnd()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                if (composer.shouldExecute((`$dirty` and 0x11) != 16, `$dirty` and 1)) {
                    if (isTraceInProgress()) traceEventStart(-2096078931, `$dirty`, -1, "com.fentavel.valrevik.ui.home.view.HomePageCatalog.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageCatalog.kt:96)")
                    val label = stringResource(R.string.filter_galaxy, composer, 6)
                    val selected = selectedCategory.value == HomeCategory.galaxy
                    val changed = composer.changedInstance(viewModel)
                    var rememberedValue = composer.rememberedValue()
                    if (changed || rememberedValue === Composer.Companion.Empty) {
                        // Galaxy at index 3 passes code 1, the same code the galaxy chip uses in
                        // HomePageCatalog.
                        rememberedValue = CategorySelectAction(viewModel, 1)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    ChipComposables.selectionChip(
                        modifier = null,
                        label = label,
                        selected = selected,
                        accent = false,
                        onClick = rememberedValue as Function1<Any?, Unit>?,
                        icon = null,
                        composer = composer,
                        changed = 1572864,
                        changed1 = 41)
                    if (isTraceInProgress()) traceEventEnd()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                if (composer.shouldExecute((`$dirty` and 0x11) != 16, `$dirty` and 1)) {
                    if (isTraceInProgress()) traceEventStart(-1144247092, `$dirty`, -1, "com.fentavel.valrevik.ui.home.view.HomePageCatalog.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageCatalog.kt:103)")
                    val label = stringResource(R.string.filter_cluster, composer, 6)
                    val selected = selectedCategory.value == HomeCategory.cluster
                    val changed = composer.changedInstance(viewModel)
                    var rememberedValue = composer.rememberedValue()
                    if (changed || rememberedValue === Composer.Companion.Empty) {
                        rememberedValue = CategorySelectAction(viewModel, 4)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    ChipComposables.selectionChip(
                        modifier = null,
                        label = label,
                        selected = selected,
                        accent = false,
                        onClick = rememberedValue as Function1<Any?, Unit>?,
                        icon = null,
                        composer = composer,
                        changed = 1572864,
                        changed1 = 41)
                    if (isTraceInProgress()) traceEventEnd()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // The else branch catches index 5 and also any value outside 0 to 4, including
                // negatives, so an out-of-range index renders the star chip instead of failing.
                if (composer.shouldExecute((`$dirty` and 0x11) != 16, `$dirty` and 1)) {
                    if (isTraceInProgress()) traceEventStart(-192415253, `$dirty`, -1, "com.fentavel.valrevik.ui.home.view.HomePageCatalog.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageCatalog.kt:110)")
                    val label = stringResource(R.string.filter_star, composer, 6)
                    val selected = selectedCategory.value == HomeCategory.star
                    val changed = composer.changedInstance(viewModel)
                    var rememberedValue = composer.rememberedValue()
                    if (changed || rememberedValue === Composer.Companion.Empty) {
                        rememberedValue = CategorySelectAction(viewModel, 5)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    ChipComposables.selectionChip(
                        modifier = null,
                        label = label,
                        selected = selected,
                        accent = false,
                        onClick = rememberedValue as Function1<Any?, Unit>?,
                        icon = null,
                        composer = composer,
                        changed = 1572864,
                        changed1 = 41)
                    if (isTraceInProgress()) traceEventEnd()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Returning Unit satisfies the Function3 result type; no value is produced.
        return Unit
    }
}
