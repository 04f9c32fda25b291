/*
 * Places the bar's slots in the layout pass, using the pixel widths worked out during measuring.
 * The side slots are vertically centred against the padding, and the title and subtitle are
 * centred together as a block. placeRelative mirrors every x position in right-to-left layouts.
 */
package ui.components

import androidx.compose.ui.layout.Placeable

internal class SlotPlacer(
    val leadingPlaceable: Placeable?,
    val startPadding: Int,
    val totalHeight: Int,
    val trailingPlaceable: Placeable?,
    val totalWidth: Int,
    val leadingWidth: Int,
    val insetPadding: Int,
    val titlePlaceable: Placeable?,
    val subtitlePlaceable: Placeable?,
    val alignment: Alignment2,
    val titleMaxWidth: Int,
    val subtitleMaxWidth: Int,
) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        val placementScope = p1 as Placeable.PlacementScope
        leadingPlaceable?.let { placeable ->
            with(placementScope) { placeable.placeRelative(startPadding, (totalHeight - placeable.height) / 2) }
        }
        trailingPlaceable?.let { placeable ->
            with(placementScope) {
                placeable.placeRelative(
                    totalWidth - startPadding - placeable.width,
                    (totalHeight - placeable.height) / 2,
                )
            }
        }
        var titleStart = startPadding + leadingWidth + insetPadding
        val titleHeight = titlePlaceable?.height ?: 0
        val subtitleHeight = subtitlePlaceable?.height ?: 0
        // The title and subtitle are centred as one stack, so for height 56, title 24 and subtitle
        // 16, the title's top is at 8 and the subtitle's top is at 32.
        val textTop = (totalHeight - (titleHeight + subtitleHeight)) / 2
        titlePlaceable?.let { placeable ->
            if (alignment != Alignment2.Start) {
                // If the title fits the symmetric width, it is centred on the whole bar. Otherwise
                // it is centred in the space between the slots. For example, a start of 72 with a
                // space of 200 and a title of 180 gives 72 + 10 = 82.
                titleStart =
                    if (placeable.width <= titleMaxWidth) {
                        (totalWidth - placeable.width) / 2
                    } else {
                        titleStart + (subtitleMaxWidth - placeable.width) / 2
                    }
            }
            with(placementScope) { placeable.placeRelative(titleStart, textTop) }
        }
        subtitlePlaceable?.let { placeable ->
            with(placementScope) {
                placeable.placeRelative(
                    (totalWidth - placeable.width) / 2,
                    textTop + (titlePlaceable?.height ?: 0),
                )
            }
        }
        return Unit
    }
}
