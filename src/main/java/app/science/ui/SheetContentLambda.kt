/*
 * Renders the body of one of two bottom-sheet dialogs, chosen by variant. Value 0 gives a padded
 * title, body and button row; any other value gives an unpadded title, body and test-tagged
 * buttons. Both layouts wire the left secondary button to onDismiss and the right primary button
 * to onConfirm. Callers supply the behaviour, while this class only lays out resource strings and
 * buttons and keeps no state between recompositions.
 */
package app.science.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.contextmenu.internal.k_2
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.observation.EnumLabels
import app.ui.scaffold.UiUtils
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.widgets.AppButtons

class SheetContentLambda(
    val onDismiss: () -> Unit,
    val onConfirm: () -> Unit,
    val variant: Int,
) {
    @Composable
    operator fun invoke() {
        // Only 0 is matched explicitly, so every other value, negative ones included, falls
        // through to the second layout.
        when (variant) {
            // Cancel-mission confirmation sheet
            0 -> {
                Column(
                    modifier = Modifier
                        .navigationBarsPadding()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(id = R.string.xt_r_014),
                        color = AppTheme.currentColorScheme().textColor(),
                        style = AppTypography.title,
                    )
                    EnumLabels.addVerticalSpacer(4.dp, Modifier)
                    Text(
                        text = stringResource(id = R.string.xt_r_012),
                        color = AppTheme.currentColorScheme().textColor(),
                        style = AppTypography.body,
                    )
                    EnumLabels.addVerticalSpacer(8.dp, Modifier)
                    // Full width with End arrangement pushes both buttons to the right edge, with
                    // dismiss placed before confirm.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top,
                    ) {
                        AppButtons.Facultative(
                            label = stringResource(id = R.string.wt_r_011),
                            onClick = onDismiss,
                        )
                        k_2.y(8.dp, Modifier)
                        AppButtons.Primary(
                            label = stringResource(id = R.string.xt_r_013),
                            onClick = onConfirm,
                        )
                    }
                }
            }
            // Target-not-in-sky warning window
            else -> {
                // Unlike variant 0, this layout adds no padding or insets, so the surrounding
                // container decides the spacing.
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(id = R.string.stage_mission_details_195),
                        color = AppTheme.currentColorScheme().textColor(),
                        style = AppTypography.title,
                    )
                    // The gap between title and body is 8 dp here, against 4 dp in variant 0, and
                    // no spacer comes before the button row.
                    EnumLabels.addVerticalSpacer(8.dp, Modifier)
                    Text(
                        text = stringResource(id = R.string.ux_general_29),
                        color = AppTheme.currentColorScheme().textColor(),
                        style = AppTypography.body,
                    )
                    // The row wraps its content and aligns itself to the column's end, which
                    // places the buttons on the right without filling the width.
                    Row(
                        modifier = Modifier.align(Alignment.End),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Test tags let UI tests find the cancel and proceed buttons by name.
                        val cancelModifier = UiUtils.setTestTag(Modifier, "catalog_out_vsa_cancel_button")
                        AppButtons.Facultative(
                            modifier = cancelModifier,
                            label = stringResource(id = R.string.ux_general_2),
                            onClick = onDismiss,
                        )
                        k_2.y(8.dp, Modifier)
                        val proceedModifier = UiUtils.setTestTag(Modifier, "catalog_out_vsa_proceed_button")
                        // The primary button reuses the title's string resource as its label.
                        AppButtons.Primary(
                            modifier = proceedModifier,
                            label = stringResource(id = R.string.stage_mission_details_195),
                            onClick = onConfirm,
                        )
                    }
                }
            }
        }
    }
}
