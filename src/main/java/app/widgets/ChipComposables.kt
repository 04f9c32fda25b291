/*
 * Wraps three kinds of chip content in a ripple setting. Each function provides a
 * LocalRippleConfiguration and draws its chip inside that scope, so only that chip sees the
 * ripple. The action chip uses the default button ripple, while the link and selection chips use
 * the primary button ripple.
 */
package app.widgets

import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import app.ui.scaffold.EvUtils

object ChipComposables {

    @Composable
    fun actionChip(
        modifier: Modifier, 
        label: String, 
        iconComposable: ComposableLambda, 
        enabled: Boolean, 
        onClick: () -> Unit
    ) {
        return CompositionLocalProvider(LocalRippleConfiguration provides EvUtils.getDefaultButtonRipple()) {
            ActionChipContent(modifier, onClick, label, iconComposable, enabled)
        }
    }

    @Composable
    fun linkChip(
        modifier: Modifier, 
        label: String, 
        enabled: Boolean, 
        onClick: () -> Unit
    ) {
        return CompositionLocalProvider(LocalRippleConfiguration provides EvUtils.getPrimaryButtonRipple()) {
            LinkChipContent(modifier = modifier, onClick = onClick, label = label, enabled = enabled)
        }
    }

    @Composable
    fun selectionChip(
        modifier: Modifier = Modifier, 
        label: String, 
        selected: Boolean, 
        enabled: Boolean, 
        onClick: (Boolean) -> Unit,
        onSecondaryClick: () -> Unit = {}
    ) {
        return CompositionLocalProvider(LocalRippleConfiguration provides EvUtils.getPrimaryButtonRipple()) {
            // The arguments are positional, so their order, with onSecondaryClick before onClick,
            // must match UniSelectionChipLambda's parameter list. onSecondaryClick defaults to
            // doing nothing.
            UniSelectionChipLambda(
                modifier,
                selected,
                onSecondaryClick,
                onClick,
                label,
                enabled
            )
        }
    }

}
