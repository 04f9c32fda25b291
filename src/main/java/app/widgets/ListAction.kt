/*
 * Builds a fixed-height, full-width clickable row that holds a TextButtonLabel. UniListAction is
 * the public entry: it only provides the default button ripple configuration and forwards its
 * arguments to the private ListActionRow.
 */
package app.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.util.getDefaultButtonRipple

@Composable
private fun ListActionRow(
    modifier: Modifier,
    selected: Boolean,
    onClick: () -> Unit,
    title: String
) {
    // The row accepts clicks only when selected is true, so an unselected row neither responds nor
    // shows a ripple.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(34.dp)
            .clickable(
                enabled = selected,
            ) { onClick() }
            .padding(0.dp)
    ) {
        // hidden is the inverse of selected, so an unselected row shows a progress view in place
        // of its title.
        TextButtonLabel(hidden = !selected, label = title)
    }
}

@Composable
fun UniListAction(
    modifier: Modifier,
    title: String,
    selected: Boolean,
    onClick: () -> Unit
) {

    // Gives the clickable row inside this block the default button ripple.
    CompositionLocalProvider(
        LocalRippleConfiguration provides getDefaultButtonRipple()
    ) {
        ListActionRow(
            modifier = modifier,
            title = title,
            onClick = onClick,
            selected = selected
        )
    }
}
