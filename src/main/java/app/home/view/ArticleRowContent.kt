/*
 * Lays out one home page section as one, two or three cards, choosing the arrangement from the
 * variant number and from the width the enclosing BoxWithConstraints reports. The first argument
 * of invoke is read as the constraints scope, and its maxWidth is tested against breakpoints from
 * widest to narrowest, so the first threshold that fits wins. Card drawing is delegated to
 * HomePageWidget, with double cards capped at 344dp and simple cards at 168dp. With those caps,
 * two simple cards plus the 8dp gap span 344dp, the same width as one double card.
 */
package app.home.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * section supplies the cards by index, and variant picks how many are shown: 0 shows one, 1 shows
 * two, and any other value, negative ones included, shows three. section.contents must therefore
 * hold at least that many entries or the indexing below fails.
 */
class ArticleRowContent(
    val section: HomePageSection,
    val variant: Int,
) : Function3<Any, Any?, Int, Unit> {
    /**
     * Marked composable so that HomePageWidget and the Row and Column layouts can be called from
     * it; each recomposition tests the breakpoints again against the current maxWidth.
     */
    @Composable
    override fun invoke(p1: Any, p2: Any?, p3: Int) {
        // The cast throws ClassCastException if the first argument is not a
        // BoxWithConstraintsScope; the other two arguments are not read.
        val scope = p1 as BoxWithConstraintsScope
        when (variant) {
            0 -> // one article/status
                if (scope.maxWidth >= 450.dp) {
                    // At 450dp or more, the single double card is held between 132dp and 344dp
                    // rather than stretching across the whole width; below that it gets a plain
                    // Modifier.
                    HomePageWidget.homePageCardDouble(
                        Modifier.widthIn(
                            min = 132.dp,
                            max = 344.dp
                        ), section.contents[0]
                    )
                } else {
                    HomePageWidget.homePageCardDouble(Modifier, section.contents[0])
                }

            1 -> // two articles/statuses
                if (scope.maxWidth >= 450.dp) {
                    // two horizontal items of bounded width
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Two simple cards of at most 168dp each, plus the 8dp gap, give a row at
                        // most 344dp wide; at a maxWidth of 500dp the row uses 344dp and leaves
                        // the rest empty.
                        HomePageWidget.homePageCardSimple(
                            Modifier.widthIn(
                                min = 132.dp,
                                max = 168.dp
                            ), false, section.contents[0]
                        )
                        HomePageWidget.homePageCardSimple(
                            Modifier.widthIn(
                                min = 132.dp,
                                max = 168.dp
                            ), false, section.contents[1]
                        )
                    }
                } else if (scope.maxWidth >= 344.dp) {
                    // two horizontal items sharing the width equally
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Equal weights split the width left after the gap, so at 400dp each card
                        // gets (400 - 8) / 2 = 196dp. weight is the RowScope modifier, so it only
                        // resolves inside this Row.
                        HomePageWidget.homePageCardSimple(
                            Modifier.weight(1.0F),
                            false,
                            section.contents[0]
                        )
                        HomePageWidget.homePageCardSimple(
                            Modifier.weight(1.0F),
                            false,
                            section.contents[1]
                        )
                    }
                } else {
                    // two stacked items
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Below 344dp the two cards stack vertically and receive true instead of
                        // false as the second argument; apart from the modifier, that is the only
                        // difference from the side-by-side calls.
                        HomePageWidget.homePageCardSimple(Modifier, true, section.contents[0])
                        HomePageWidget.homePageCardSimple(Modifier, true, section.contents[1])
                    }
                }

            else -> // three articles/statuses
                if (scope.maxWidth >= 700.dp) {
                    // three horizontal items, double width for first
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Widest layout: 344 + 8 + 168 + 8 + 168 = 696dp, which fits under the
                        // 700dp threshold, so all three cards can reach their maximum widths.
                        HomePageWidget.homePageCardDouble(
                            Modifier.widthIn(
                                min = 132.dp,
                                max = 344.dp
                            ), section.contents[0]
                        )
                        HomePageWidget.homePageCardSimple(
                            Modifier.widthIn(
                                min = 132.dp,
                                max = 168.dp
                            ), false, section.contents[1]
                        )
                        HomePageWidget.homePageCardSimple(
                            Modifier.widthIn(
                                min = 132.dp,
                                max = 168.dp
                            ), false, section.contents[2]
                        )
                    }
                } else if (scope.maxWidth >= 450.dp) {
                    // two stacked items, double width for first item
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Between 450dp and 700dp, the double card sits alone on top and the two
                        // simple cards share a row beneath it; both rows top out at 344dp, so
                        // their right edges line up.
                        HomePageWidget.homePageCardDouble(
                            Modifier.widthIn(
                                min = 132.dp,
                                max = 344.dp
                            ), section.contents[0]
                        )
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            HomePageWidget.homePageCardSimple(
                                Modifier.widthIn(
                                    min = 132.dp,
                                    max = 168.dp
                                ), false, section.contents[1]
                            )
                            HomePageWidget.homePageCardSimple(
                                Modifier.widthIn(
                                    min = 132.dp,
                                    max = 168.dp
                                ), false, section.contents[2]
                            )
                        }
                    }
                } else if (scope.maxWidth >= 344.dp) {
                    // two stacked items, double width for first item
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Between 344dp and 450dp neither row is capped: the double card takes a
                        // plain Modifier, and the two simple cards split the width by weight, so
                        // at 360dp each gets (360 - 8) / 2 = 176dp.
                        HomePageWidget.homePageCardDouble(Modifier, section.contents[0])
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            HomePageWidget.homePageCardSimple(
                                Modifier.weight(1.0F),
                                false,
                                section.contents[1]
                            )
                            HomePageWidget.homePageCardSimple(
                                Modifier.weight(1.0F),
                                false,
                                section.contents[2]
                            )
                        }
                    }
                } else {
                    // three stacked items
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Under 344dp all three cards stack; the first stays a double card, while
                        // the other two take the stacked form of the simple card with true as the
                        // second argument.
                        HomePageWidget.homePageCardDouble(Modifier, section.contents[0])
                        HomePageWidget.homePageCardSimple(Modifier, true, section.contents[1])
                        HomePageWidget.homePageCardSimple(Modifier, true, section.contents[2])
                    }
                }
        }
    }
}
