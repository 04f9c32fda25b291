/*
 * Implements a three-argument function whose output is fixed at construction by arity. Values 0
 * through 9 each draw one settings screen, sheet or cell, and any other value draws a dimmed
 * overlay. Every branch passes the same MutableState s1 into a remembered Dimens or ClickCallback,
 * so all of these views share that one state. invoke always returns Unit, whatever it draws.
 */
package settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.theme.UniTheme
import app.ui.location.LocationScreen
import app.ui3.NavRoute
import app.ui3.SkyWindowSheetContainer
import app.home.view.ClickCallback
import app.settings.components.UniSettingsCell
import app.assistance.ApplicationPreferencesScreen
import app.assistance.TerrestrialDataScreen
import app.assistance.uniAssistanceScreen
import app.assistance.uniGuidedTourSettingsScreen
import app.assistance.uniLocationUnitsScreen
import app.assistance.uniSettingsSectionScreen
import ui.components.SheetDragIndicator

// Composable lambda bodies of the settings screens; [arity] selects the body.
internal class SettingsLambdas(
    private val arity: Int,
    private val s1: MutableState<Boolean>,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * The casts of p1 to () -> Unit check at runtime only that p1 is a Function0, not its
     * parameter or return types, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Each branch's trailing Unit is discarded because when is used here as a statement; the
        // value returned comes from the final return.
        when (arity) {
            0 -> {
                // Although p1 goes unused, the cast still runs and throws ClassCastException if p1
                // is not a Function0.
                p1 as () -> Unit                                // unused
                // remember with no key builds this Dimens on first composition and reuses that
                // same instance afterwards at this call site.
                uniSettingsSectionScreen(
                    onShowSkyWindowSheet = remember { Dimens(28, s1) },
                )
                Unit
            }
            1 -> {
                p1 as () -> Unit                                // unused
                ApplicationPreferencesScreen(
                    onShowSkyWindowSheet = remember { Dimens(25, s1) },
                )
                Unit
            }
            2 -> {
                p1 as () -> Unit                                // unused
                // Like the other screen branches, the only thing that changes here is the fixed
                // number given to Dimens alongside s1.
                TerrestrialDataScreen(
                    onShowSkyWindowSheet = remember { Dimens(29, s1) },
                )
                Unit
            }
            3 -> {
                p1 as () -> Unit                                // unused
                // onNavigatePeek is fixed to false, and this is the only screen branch that passes
                // an argument besides the sheet callback.
                uniGuidedTourSettingsScreen(
                    onNavigatePeek = false,
                    onShowSkyWindowSheet = remember { Dimens(16, s1) },
                )
                Unit
            }
            4 -> {
                p1 as () -> Unit                                // unused
                uniLocationUnitsScreen(
                    onShowSkyWindowSheet = remember { Dimens(19, s1) },
                )
                Unit
            }
            5 -> {
                p1 as () -> Unit                                // unused
                uniAssistanceScreen(
                    onShowSkyWindowSheet = remember { Dimens(14, s1) },
                )
                Unit
            }
            6 -> {
                p1 as () -> Unit                                // unused
                LocationScreen(
                    onShowSkyWindowSheet = remember { Dimens(22, s1) },
                )
                Unit
            }
            7 -> { // Sheet with drag indicator and the settings container
                // Fills all available space and stacks the drag indicator above the sheet
                // container, starting from the top-left.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    SheetDragIndicator(null)
                    // This branch never reads or casts p1, and the Column call itself is the
                    // branch's value instead of an explicit Unit.
                    SkyWindowSheetContainer.drawSheetContainer(
                        navRoute = NavRoute.Settings,
                        detentFraction = 1.25f,
                        content = remember { Dimens(21, s1) },
                    )
                }
            }
            8 -> {
                p1 as () -> Unit                                // unused
                settingsScreen(
                    onShowSkyWindowSheet = remember { Dimens(27, s1) },
                )
                Unit
            }
            9 -> { // Settings cell inside a section container
                // p1 must be a ColumnScope or a ClassCastException is thrown, though the cell is
                // not called on that scope.
                p1 as ColumnScope

                    // Title and subtitle are resolved from string resources on each composition,
                    // and the click handler is a keyless remembered ClickCallback over s1.
                    UniSettingsCell(
                        title = stringResource(R.string.settings),
                        subtitle = stringResource(R.string.show_settings),
                        icon = R.drawable.gear,
                        onClick = remember { ClickCallback(2, s1) },
                    )

            }
            else -> { // Dimmed, clickable overlay
                // Throws ClassCastException unless p1 is an AnimatedVisibilityScope.
                p1 as AnimatedVisibilityScope
                // Covers the full area at 0.8 alpha in the theme background colour. Clicks are
                // handled only while s1.value is true. remember(s1) rebuilds the ClickCallback
                // only when a different s1 instance is passed, unlike the keyless remember calls
                // above.
                Box(modifier = Modifier
                    .fillMaxSize()
                    .alpha(0.8f)
                    .background(color = UniTheme.localColorScheme.current.background)
                    .clickable(enabled = s1.value, onClick = remember(s1) { ClickCallback(14, s1) }))
                Unit
            }
        }
        // Returns Unit for every arity, so callers get no result from any branch.
        return Unit
    }
}
