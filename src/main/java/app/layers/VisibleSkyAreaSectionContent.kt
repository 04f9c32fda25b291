/*
 * Holds the arguments for a visible sky area content section and acts as a three-argument
 * composable lambda, the shape used for animated visibility content. When it is invoked, it
 * forwards the stored values to UniVisibleSkyAreaSection.ContentSection together with the caller's
 * composer.
 */
package app.layers

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import app.data.geo.SkyWindow

class VisibleSkyAreaSectionContent(
    val enabled: Boolean,
    val title: String,
    val skyArea: SkyWindow?,
    val primaryAction: Function1<Any?, Any?>?,
    val secondaryAction: Function1<Any?, Any?>?,
    val spacing: Float,
    val startValue: Float?,
    val endValue: Float?,
    val elevation: Float,
    val showDivider: Boolean,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    /**
     * The composer is passed through so the section composes into the caller's composition, and
     * the trailing argument is a fixed 0.
     */
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, composer: Composer, intValue: Int) {
        UniVisibleSkyAreaSection.ContentSection(
            enabled = enabled,
            title = title,
            skyArea = skyArea,
            primaryAction = primaryAction,
            secondaryAction = secondaryAction,
            spacing = spacing,
            startValue = startValue,
            endValue = endValue,
            elevation = elevation,
            showDivider = showDivider,
            composer,
            0,
        )
    }
}
