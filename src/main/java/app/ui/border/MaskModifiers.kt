package app.ui.border

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import app.assistance.ComposeContentLambda

/** Applies the mask effect with [tint] when [enabled]; otherwise returns this modifier unchanged. */
fun Modifier.masked(enabled: Boolean, tint: SheetTint): Modifier =
    if (!enabled) this
    else composed(
        factory = ComposeContentLambda(5, Colors.Mask, tint)
    )
