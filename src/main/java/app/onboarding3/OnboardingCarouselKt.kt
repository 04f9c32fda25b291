/*
 * Shows the onboarding items as a horizontally swipeable pager of cards, with a row of indicator
 * dots underneath. Card width comes from the screen width, and the pager's side padding centers
 * the current card so its neighbours show at the edges. One pager state drives both the scale and
 * fade of each card while swiping and which dot is highlighted.
 */
package app.onboarding3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import onboarding.OnboardingCarouselItem
import kotlin.math.abs

@Composable
fun OnboardingCarousel(items: List<OnboardingCarouselItem>, modifier: Modifier) {
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // For a 360dp screen the card is 240dp wide with 60dp of side padding; for a 480dp screen it
    // is capped at 340dp with 70dp of padding.
    val maxCardWidth = 340.dp
    // Cards leave 60dp on each side of the screen but never grow past the maximum width.
    val cardWidth = (screenWidth - 120.dp).coerceAtMost(maxCardWidth)
    // The page count is read from items.size, so an empty list gives no pages and no dots.
    val pagerState = rememberPagerState { items.size }
    // Padding that centers the current card in the pager.
    val horizontalPadding = (screenWidth - cardWidth) / 2
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // weight(1f) gives the pager all the height left over after the dots row.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentPadding = PaddingValues(horizontal = horizontalPadding),
            pageSpacing = 12.dp,
        ) { page ->
            // Cards shrink and fade as they move away from the current page.
            val pageOffset = abs(pagerState.currentPageOffsetFraction + (pagerState.currentPage - page))
            // An offset of 0 gives scale 1, an offset of 0.5 gives 0.94, and any offset of 1 or
            // more gives the 0.88 minimum.
            val scale = lerp(0.88f, 1f, 1f - pageOffset.coerceIn(0f, 1f))
            // Opacity changes in one step rather than fading: it drops to 0.6 only once the offset
            // passes about 0.83 pages.
            val alpha = if (scale < 0.9f) 0.6f else 1f
            OnboardingCarouselCard(
                items[page],
                Modifier
                    .graphicsLayer {
                        scaleX = scale
                        scaleY = scale
                        this.alpha = alpha
                    }
                    .fillMaxSize(),
            )
        }
        Row(
            modifier = Modifier.padding(top = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // One page indicator dot per item, the current one fully opaque.
            items.forEachIndexed { index, _ ->
                Box(
                    Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(
                            if (index == pagerState.currentPage) Color.White else Color.White.copy(alpha = 0.4f),
                        ),
                )
            }
        }
    }
}
