/*
 * Shows a paged walkthrough of solar filter images on a black screen, with a title, description,
 * page dots and two buttons fixed at the bottom. One pager state drives everything: its current
 * page picks the texts, decides which dot is bright, and decides whether the main button scrolls
 * onward or calls onPointToSun. The main button and Skip start animated scrolls in a coroutine
 * scope remembered with the composition. The top-level pages list sets both the pager's page count
 * and the number of dots.
 */
package app.observation.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.onboarding2.SizeClass
import compose.LocalDefault
import kotlinx.coroutines.launch

/**
 * The screen reads portraitImageRes, titleRes and descriptionRes from each entry as Android
 * resource ids. Adding or removing an entry changes the page count, the dots and the last-page
 * check together.
 */
val pages: List<SolarFilterPageData> = listOf(
    SolarFilterPageData(2131231475, 2131231475, 2131888839, 2131888838),
    SolarFilterPageData(2131231463, 2131231463, 2131888841, 2131888840),
    SolarFilterPageData(2131231480, 2131231480, 2131888837, 2131888836),
    SolarFilterPageData(2131231479, 2131231479, 2131888843, 2131888842)
)

/**
 * Paging stays inside this composable, and the caller is reached through onPointToSun when the
 * main button is tapped on the last page.
 */
@Composable
@OptIn(ExperimentalFoundationApi::class)
fun SolarFilterScreen(
    onClose: () -> Unit,
    onPointToSun: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Used with getString during composition to resolve the titles, descriptions and button
    // labels.
    val context = LocalContext.current
    val layoutMode = LocalDefault.current

    val views: List<SolarFilterPageData> = pages
    // pageCount is passed as a lambda that the pager reads when it needs it. With four pages the
    // valid indexes are 0 to 3.
    val pagerState = rememberPagerState(pageCount = { pages.size })
    // The scope is tied to this composition, so any scroll animation it launched is cancelled when
    // the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    
    // This is recomputed on each recomposition from currentPage. With four pages it is true only
    // at index 3. The click handlers below use the value from the latest composition.
    val isLastPage = pagerState.currentPage == (views.size - 1)
    // The Compact size class gets a 585 dp image area and the others get 350 dp. The gradient
    // below is positioned from this same height.
    val imageHeight = if (layoutMode.sizeClass == SizeClass.Compact) 585.dp else 350.dp

    // Children draw in order: the pager first, then the gradient over its lower edge, then the
    // bottom column. The text and buttons therefore draw on top of the image wherever they
    // overlap.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart 
    ) {
        // Image Pager (Background)
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(imageHeight)
                .align(Alignment.TopStart)
        ) { page ->
            val modifier = if (layoutMode.sizeClass == SizeClass.Compact) {
                // In Compact, the image spans the full width at its natural height and is cropped
                // by the pager's fixed height.
                Modifier.fillMaxWidth().wrapContentHeight()
            } else {
                // Otherwise the image fills the pager's height, and its width follows the content.
                Modifier.wrapContentWidth().fillMaxHeight()
            }
            // The image uses the page index the pager passes in, which can differ from currentPage
            // mid-swipe, so neighbouring images render while dragging.
            Image(
                painter = painterResource(views[page].portraitImageRes),
                contentDescription = "Solar Filter Image $page",
                modifier = modifier,
                contentScale = ContentScale.Crop
            )
        }

        // Gradient Overlay
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopStart)
                .padding(top = imageHeight - 71.dp)
                .height(71.dp)
                .background(
                    Brush.verticalGradient(
                        colors = listOf(Color.Transparent, Color.Black)
                    )
                )
        )

        // Bottom Content Area (Fixed)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(horizontal = 32.dp)
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Text Content Container
            Column(
                modifier = Modifier.heightIn(min = 120.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The texts follow currentPage rather than the pager's page lambda. They change
                // all at once when the current page changes instead of sliding with the images.
                Text(
                    text = context.getString(views[pagerState.currentPage].titleRes).uppercase(),
                    style = UniTypography.textStyle(TextRole.TitleH2),
                    color = AppColors.titleText,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(10.dp))

                Text(
                    text = context.getString(views[pagerState.currentPage].descriptionRes),
                    style = UniTypography.textStyle(TextRole.BodyCaption),
                    color = AppColors.captionText,
                    textAlign = TextAlign.Center
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Page Indicators
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // There is one dot per page. The dot at currentPage is solid white and the others
                // are white at 0.3 alpha.
                repeat(views.size) { iteration ->
                    val color = if (iteration == pagerState.currentPage) Color.White else Color.White.copy(alpha = 0.3f)
                    Box(
                        modifier = Modifier
                            .size(8.dp)
                            .clip(CircleShape)
                            .background(color)
                    )
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            // Main button
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(AppColors.buttonBackground)
                    .clickable(onClick = {
                        if (isLastPage) {
                            // On the last page, a tap hands control to the caller instead of
                            // scrolling.
                            onPointToSun()
                        } else {
                            coroutineScope.launch {
                                // For example, from index 1 this animates to index 2. The
                                // isLastPage check keeps the target within the last index.
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                            }
                        }
                    }),
                contentAlignment = Alignment.Center
            ) {
                // The label matches the branch in the click handler: the point-to-sun text on the
                // last page and the next label everywhere else.
                Text(
                    text = if (isLastPage) context.getString(R.string.solar_filter_point_to_sun) else context.getString(R.string.next_button_label),
                    style = UniTypography.textStyle(TextRole.BodyPrimary),
                    color = AppColors.titleText
                )
            }

            Spacer(modifier = Modifier.height(18.dp))

            // Skip jumps to the last page
            Text(
                text = context.getString(R.string.skip_button),
                style = UniTypography.textStyle(TextRole.BodyCaption),
                color = if (isLastPage) Color.Transparent else AppColors.captionText,
                modifier = Modifier
                    .clickable(enabled = !isLastPage, onClick = {
                        coroutineScope.launch {
                            // This animates straight to the last index, which is 3 with four
                            // pages. On the last page the text turns transparent and its click is
                            // disabled, but it keeps its size so the layout above it does not
                            // shift.
                            pagerState.animateScrollToPage(pagerState.pageCount - 1)
                        }
                    })
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            )
        }
    }
}
