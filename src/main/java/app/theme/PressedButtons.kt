/*
 * Gives composables a press effect. While the element is pressed, it animates to a smaller scale
 * and an optional alpha, and its clicks are handled without a ripple. Every public form delegates
 * to the Modifier extension inside PressedButtons. That extension ties one remembered interaction
 * source to both the press state and the clickable, so the animation follows the same presses that
 * fire onClick.
 */
package app.theme

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.semantics.Role

object PressedButtons {

    /** The same effect, for callers that pass the modifier first. */
    @Composable
    @JvmName("applyPressEffectTo")
    fun applyPressEffect(
        modifier: Modifier,
        enabled: Boolean = true,
        pressedScale: Float = 0.96f,
        pressedAlpha: Float = 1f,
        onClick: () -> Unit
    ): Modifier = modifier.applyPressEffect(enabled, pressedScale, pressedAlpha, onClick)

    @Composable
    fun Modifier.applyPressEffect(
        enabled: Boolean = true,
        pressedScale: Float = 0.96f,
        pressedAlpha: Float = 1f,
        onClick: () -> Unit
    ): Modifier {
        // remember keeps the same interaction source across recompositions, so the pressed state
        // read below stays tied to the clickable's source.
        val interactionSource = remember { MutableInteractionSource() }
        val isPressed by interactionSource.collectIsPressedAsState()

        // Animates toward pressedScale while pressed and back to 1 on release; the default 0.96
        // shrinks the element by 4%.
        val scale by animateFloatAsState(
            targetValue = if (isPressed) pressedScale else 1f,
            label = "pressScale"
        )

        // With the default pressedAlpha of 1 the target never changes, so by default only the
        // scale moves.
        val alpha by animateFloatAsState(
            targetValue = if (isPressed) pressedAlpha else 1f,
            label = "pressAlpha"
        )

        // indication = null removes the ripple, so scale and alpha are the only visual feedback;
        // enabled = false stops onClick from firing.
        return this
            .scale(scale)
            .alpha(alpha)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            )
    }
}

/** PressedButtons' press effect as a top-level extension, as most callers import it. */
@Composable
fun Modifier.applyPressEffect(
    enabled: Boolean = true,
    pressedScale: Float = 0.96f,
    pressedAlpha: Float = 1f,
    onClick: () -> Unit
): Modifier = with(PressedButtons) { applyPressEffect(enabled, pressedScale, pressedAlpha, onClick) }

/** The press effect under the name that the catalog and pill buttons use. */
@Composable
fun Modifier.pressClickEffect(enabled: Boolean = true, onClick: () -> Unit): Modifier =
    applyPressEffect(enabled, onClick = onClick)

/** The app's clickable: the press effect, without a ripple. */
@Composable
fun Modifier.appClickable(onClick: () -> Unit): Modifier = applyPressEffect(onClick = onClick)
