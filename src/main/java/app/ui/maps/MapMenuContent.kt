/*
 * Builds a share menu for one map coordinate as a three-argument composable function, with the
 * branch picked by kind. With kind 0 it expects a RowScope and draws a share button with a
 * dropdown. The dropdown's content calls this class again with kind 1 and the menu's ColumnScope,
 * and that call draws the two options. Both levels share one expanded state: the button sets it to
 * true, dismissing the menu sets it to false, and each option's MapOpenAction receives it.
 */
package app.ui.maps

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import app.theme.AppColors

class MapMenuContent(
    private val kind: Int,
    private val context: Context,
    private val latitude: Double,
    private val longitude: Double,
    private val expanded: MutableState<Boolean>,
) : Function3<Any?, Any?, Any?, Any> {

    @Composable
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // Any kind other than 0 takes the item branch, so 1 and 2 both draw the two options.
        when (kind) {
            0 -> {
                // The hard cast throws ClassCastException if p1 is not a RowScope, so kind 0 must
                // only be invoked from a row.
                val `$this$UniTopBar` = p1 as RowScope

                Box(contentAlignment = Alignment.TopStart) {
                    ui.components.UniTopBar.topBarIconButton(
                        Icons.Filled.Share,
                        "Share",
                        onClick = { expanded.value = true },
                    )
                    // Visibility is read from expanded on each recomposition, so the writes from
                    // the button and from dismissal open and close the menu.
                    DropdownMenu(
                        expanded = expanded.value,
                        onDismissRequest = { expanded.value = false },
                        containerColor = AppColors.CardBackground,
                        content = { MapMenuContent(1, context, latitude, longitude, expanded).invoke(this, null, null) },
                    )
                }
            }
            else -> {
                val `$this$DropdownMenu` = p1 as ColumnScope

                // The handler is remembered with context and coordinates as keys, so a new
                // MapOpenAction is built only when one of them changes. Expanded is not a key.
                DropdownMenuItem(
                    text = InfoComposables.primaryOptionText,
                    onClick = remember(context, latitude, longitude) { MapOpenAction(context, latitude, longitude, expanded, 0) },
                    leadingIcon = InfoComposables.primaryOptionIcon,
                )
                // This is the same pattern as the first item, but with option index 1.
                DropdownMenuItem(
                    text = InfoComposables.secondaryOptionText,
                    onClick = remember(context, latitude, longitude) { MapOpenAction(context, latitude, longitude, expanded, 1) },
                    leadingIcon = InfoComposables.secondaryOptionIcon,
                )
            }
        }
        // The Function3 signature needs a non-null result, so both branches return Unit.
        return kotlin.Unit
    }
}
