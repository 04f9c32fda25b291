/*
 * Packs four unrelated three-argument bodies behind one function type. The constructor stores a
 * size, a kind and two untyped slots, and invoke casts the slots and its arguments to what the
 * chosen kind needs. Kind 0 picks one of four page layouts, kind 1 forwards to PagerDefaults.a,
 * kind 2 builds a transfer progress row, and any other kind places a measured popup. An argument
 * of the wrong type for the kind fails with a ClassCastException at the cast.
 */
package app.pager

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.onboarding2.ScreenConfiguration
import app.onboarding2.SizeClass
import app.onboarding3.OnboardingCarousel
import app.statusheader.ProgressContent
import app.statusheader.transferProgressRow
import app.tooltip.GalleryMode
import onboarding2.OnboardingStore

/**
 * Three-argument lambda shared by several screens; [kind] selects which body runs.
 * Kind 3 (the onboarding carousel) is the composable app.onboarding6.OnboardingCarouselPage.
 */
class PagerContentLambda2(private val size: Float, private val kind: Int, private val value: Any?, private val extra: Any?) : (Any?, Any?, Any?) -> Any? {
    /**
     * Builds kind 2: size is the raw progress, maxRows goes into value and targetRowIndex into
     * extra.
     */
    constructor(size: Float, maxRows: Int?, targetRowIndex: ProgressContent) : this(size, 2, maxRows, targetRowIndex)
    /**
     * Builds kind 1, storing the screen height as size, the pager state as value and the layout
     * direction as extra.
     */
    constructor(pagerState: PagerState, layoutDirection: LayoutDirection, screenHeightPx: Float) : this(screenHeightPx, 1, pagerState, layoutDirection)

    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val config = p0 as ScreenConfiguration
                val pagerState = value as PagerState
                val startupContext = extra as PendingCommand
                // Medium and larger size classes get tablet layouts and smaller ones get phone
                // layouts, and orientation then splits each. For example, a Medium landscape
                // config uses PageContentTabletLandscape.
                return if (config.screenSize >= SizeClass.Medium) {
                    if (config.isLandscape) {
                        PageContentTabletLandscape(pagerState, size, startupContext)
                    } else {
                        PageContentTabletPortrait(pagerState, size, startupContext)
                    }
                } else {
                    if (config.isLandscape) {
                        PageContentPhoneLandscape(pagerState, size, startupContext)
                    } else {
                        PageContentPhonePortrait(pagerState, size, startupContext)
                    }
                }
            }
            1 -> {
                val p0 = p0 as Float
                val p1 = p1 as Float
                val p2 = p2 as Float
                val layoutDirection = extra as LayoutDirection
                // The three call arguments must be Floats and are passed after the stored screen
                // height.
                return PagerDefaults.a(value as PagerState, layoutDirection, size, p0, p1, p2)
            }
            2 -> {
                // Clamps the progress before use, so 1.3 becomes 1.0 and -0.2 becomes 0.0.
                val progressF = size.coerceIn(0.0f, 1.0f)
                // This is an identity check: only the TransferFailed object marks the row as an
                // error.
                val isError = extra === ProgressContent.TransferFailed
                return transferProgressRow(progressF, value as Int?, isError)
            }
            else -> {
                // Places the popup above the anchor rect (value), separated by `size`;
                // left-aligned for AddDevice, right-aligned otherwise.
                val scope = p0 as MeasureScope
                val placeable = (p1 as Measurable).measure(
                    p2 as Constraints
                )
                val rect = value as Rect
                val gap = size
                val x = if (extra === GalleryMode.AddDevice) rect.left
                        else rect.right - placeable.width
                // Example: an anchor with left 10, right 110 and top 200, a gap of 8 and a 40 by
                // 30 popup give x 10 for AddDevice or 70 otherwise, and y 162. Fractions are
                // dropped by toInt, and y goes negative when the anchor sits near the top.
                val y = rect.top - gap - placeable.height
                return scope.layout(placeable.width, placeable.height) {
                    placeable.place(x.toInt(), y.toInt())
                }
            }
        }
    }
}
