/*
 * Shows small check-mark icons in two forms: one chosen by a selected flag and clickable only when
 * a handler is given, the other chosen by a BadgeState at a fixed 24dp.
 */
package ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun CheckMarkSelection(
    modifier: Modifier = Modifier,
    onClick: (()->Unit)? = null,
    selected:Boolean
){
    val painter = painterResource(
        if(selected){R.drawable.ic_check_small }else{R.drawable.ic_unchecked_small }
    )
    Image(
        painter = painter,
        contentDescription = if(selected) "Selected" else "Not selected",
        modifier = modifier.then(if(onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
    )
}

@Composable
fun CheckMarkSelectionState(
    state:BadgeState,
    modifier: Modifier = Modifier
){
   val painter = painterResource(
        when(state){
            // LOCKED shows the unchecked icon and DISABLED shows the lock icon; the enum name
            // serves as the content description.
            BadgeState.LOCKED -> R.drawable.ic_unchecked_small
            BadgeState.UNLOCKED -> R.drawable.ic_check_small
            BadgeState.DISABLED -> R.drawable.ic_locked_small
        }
    )
    Image(
        painter = painter,
        contentDescription = state.name,
        modifier = modifier.size(24.dp)
    )
}
