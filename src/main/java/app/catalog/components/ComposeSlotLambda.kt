/*
 * Wraps one composable body as a three-argument function, so it can be passed where a slot taking
 * a scope or inner field, a Composer and change flags is expected. The integer kind given at
 * construction picks which UI is emitted, and the label supplies its text. invoke forwards all
 * three arguments to the stored composable lambda.
 */
package app.catalog.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.logging.MapHelpers
import galbetec.ui.components.WikipediaCard
import app.ui.compose5.FullDescriptionSection
import app.ui.scaffold.TagUtils
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.GradientBrushes

/**
 * Kinds 0 to 4 need a non-null label, since label!! throws NullPointerException on null. Any kind
 * outside 0 to 5 takes the duration branch, which shows "00:00" when label is null.
 */
class ComposeSlotLambda(private val label: String?, private val kind: Int) : Function3<Any?, Any?, Any?, Unit> {
    // Slot content; arg1 is the slot's scope or, for kind 5, the inner text field
    private val content: @Composable (Any?) -> Unit = { arg1 ->
        when (kind) {
            0 -> { // Secondary button label
                Text(text = label!!, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            }
            1 -> { // Primary button label
                Text(text = label!!, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            }
            // Kinds 2 and 4 produce identical output and differ only in the value passed as kind.
            2, 4 -> { // Description composables
                FullDescriptionSection(
                    label!!,
                    Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                )
            }
            3 -> { // Wikipedia card
                WikipediaCard(label!!, Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
            }
            // Here arg1 must be a composable with no parameters, or the cast below throws
            // ClassCastException.
            5 -> { // innerTextField wrapper (Box)
                @Suppress("UNCHECKED_CAST")
                val inner = arg1 as @Composable () -> Unit
                // Filling the width and aligning to CenterStart keeps the field at the start edge,
                // centred vertically.
                Box(Modifier.fillMaxWidth(), contentAlignment = androidx.compose.ui.Alignment.CenterStart) { inner() }
            }
            else -> { // Duration label in a rounded, bordered box
                val modifier  = Modifier.border(width = 1.dp, color = GradientBrushes.alphaGradient(AppTheme.currentColorScheme, 1f), shape = RoundedCornerShape(16.dp))
                // The shape wrapper comes before the border, and the padding comes after it, so
                // the padding lies inside the 16dp rounded outline.
                Box(modifier = MapHelpers.clipWithShapeAlpha(Modifier, 0.9f, RoundedCornerShape(16.dp)).then(modifier).padding(horizontal = 8.dp, vertical = 4.dp), contentAlignment = Alignment.TopStart,
                    content = {
                        val tm = "observation_ev_duration_fb"
                        androidx.compose.material.Text(
                            text = label ?: "00:00",
                            modifier = Modifier.align(Alignment.Center).let { TagUtils.setTestTag(it, tm) },
                            color = AppTheme.currentColorScheme.textColor(),
                            style = AppTypography.labelStyle
                        )
                    })
            }
        }
    }

    /**
     * The cast works only where the composable lambda takes the composer and flags as extra
     * runtime parameters; an arg2 that is not a Composer, or an arg3 that is not an Int, throws
     * ClassCastException.
     */
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?) {
        // arg2 and arg3 are the composer and the change flags of the composable call
        @Suppress("UNCHECKED_CAST")
        (content as (Any?, Composer, Int) -> Unit)(arg1, arg2 as Composer, arg3 as Int)
    }
}
