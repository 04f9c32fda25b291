/*
 * Acts as one of three Compose lambdas chosen by kind, all driven by a spacing value: kind 0 is a
 * measure block that widens its child beyond the incoming width, kind 1 is a composable that emits
 * a vertical Spacer, and any other kind measures the child as given and hands placement to n. The
 * measure branches return the result of layout, while the composable branch returns Unit.
 */
package app.ui.compose2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.carousel.n
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import app.compose.lambda.LayoutCallback

class LayoutLambda(
    val spacing: Float,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as MeasureScope
                val measurable = p2 as Measurable
                val constraints = p3 as Constraints
                // Twice the spacing, in pixels; for example, spacing 8 at density 2 gives 32.
                val toAdd = with(scope) { (spacing * 2).dp.roundToPx() }
                // A zero extra or an unbounded max width takes the plain path, because there is no
                // finite width to widen.
                return if (toAdd != 0 && constraints.hasBoundedWidth) {
                    // Min and max are both pinned, so the child is exactly maxWidth + toAdd wide,
                    // for example 300 + 32 = 332.
                    val childConstraints = constraints.copy(
                        minWidth = constraints.maxWidth + toAdd,
                        maxWidth = constraints.maxWidth + toAdd
                    )
                    val placeable = measurable.measure(childConstraints)
                    // Reporting the parent's maxWidth rather than the child's width leaves the
                    // extra toAdd pixels outside the reported bounds.
                    scope.layout(
                        width = constraints.maxWidth,
                        height = placeable.height
                    ) {
                        LayoutCallback(placeable, toAdd, 3).invoke(this)
                    }
                } else {
                    val placeable = measurable.measure(constraints)
                    scope.layout(
                        width = placeable.width,
                        height = placeable.height
                    ) {
                        PlacementLambda(placeable, 0).invoke(this)
                    }
                }
            }

            1 -> {
                val composer = p2 as Composer
                val changed = p3 as Int
                // The body runs unless the changed bits masked by 17 equal exactly 16; otherwise
                // the composer skips to the group end.
                if (composer.shouldExecute(
                        changed and 17 != 16,
                        changed and 1
                    )
                ) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1896587784,
                            changed,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniGallery.ui.components.GalleryGridView.<anonymous>.<anonymous>.<anonymous> (GalleryGridView.kt:109)"
                        )
                    }
                    // The gap height is the spacing value taken directly as dp.
                    Spacer(
                        Modifier.height(spacing.dp),
                        composer,
                        0
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val scope = p1 as MeasureScope
                val measurable = p2 as Measurable
                val constraints = p3 as Constraints
                val placeable = measurable.measure(constraints)
                return scope.layout(
                    width = placeable.width,
                    height = placeable.height
                ) {
                    n(spacing, 1, placeable).invoke(this)
                }
            }
        }
    }
}
