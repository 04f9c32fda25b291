/*
 * Holds one pill button's id, drawable icon, selected and enabled flags, and click handler;
 * @Immutable lets Compose treat it as stable.
 */
package ui.buttons

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable

@Immutable
data class PillButtonConfig(
    val id: String,
    @DrawableRes val iconRes: Int,
    val isSelected: Boolean,
    val isEnabled: Boolean,
    val onClick: () -> Unit
)
