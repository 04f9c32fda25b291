/*
 * Suspends while animating the color on the reverse scale of ColorIndexAnimation, where high
 * indices alarm: 0–74 is normal, 75–89 warning and 90–100 critical.
 */
package app.home.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.ui.graphics.Color
import app.ui.theme.AppColors

suspend fun ColorIndexAnimationAlt( index: Int, animatable: Animatable<Color, AnimationVector4D>,colors: AppColors
){
    when(index){
        in 0..74 -> {
            animatable.animateTo(colors.normalColor())
        }
        in 75..89 -> {
            animatable.animateTo(colors.warningColor())
        }
        in 90..100 -> {
            animatable.animateTo(colors.criticalColor())
        }
        else -> {
            // Anything outside 0–100 falls back to normal, so 120 is not critical.
            animatable.animateTo(colors.normalColor())
        }
    }
}
