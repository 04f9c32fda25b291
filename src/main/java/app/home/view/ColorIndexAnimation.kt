/*
 * Suspends while animating the color toward a theme color picked from the index band: 0–10
 * critical, 11–29 warning, 30–100 normal.
 */
package app.home.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.ui.graphics.Color
import app.ui.theme.AppColors

suspend fun ColorIndexAnimation( index: Int, animatable: Animatable<Color, AnimationVector4D>,colors: AppColors
){

    when(index){
        in 0..10 -> animatable.animateTo(colors.criticalColor())
        in 11..29 -> animatable.animateTo(colors.warningColor())
        in 30..100 -> animatable.animateTo(colors.normalColor())
        else -> {
            // Out-of-range indices, negative or above 100, also get normal.
            animatable.animateTo(colors.normalColor())
        }
    }
}
