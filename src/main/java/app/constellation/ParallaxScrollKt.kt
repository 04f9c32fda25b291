/*
 * Draws a layered, time-of-day parallax backdrop behind a vertically scrolling column and handles
 * back presses that return the column to the top. ParallaxScrollview owns one ScrollState that
 * drives both the Column's scrolling and every translation in ParallaxBackgroundView, so the
 * backdrop moves as the content is scrolled. The backdrop's layers translate at different rates,
 * so they drift apart and give depth. The hour of day picks day or night opacity for the clouds,
 * the gradients and the two lighthouse images.
 */
package app.constellation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlin.coroutines.EmptyCoroutineContext
import app.ui.modifiers.withRectangleShape
import app.ui.theme.AppTheme
import kotlinx.coroutines.launch
import java.util.Calendar

@Composable
fun ParallaxBackgroundView(recyclerViewState: ScrollState) {
    // The hour is read from the device clock each time this composable runs, so day and night
    // switch only when it recomposes.
    val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    // Day artwork is shown from 6 to 18 o'clock
    val isDay = hour in 6..18
    // The whole backdrop rises at a third of the scroll speed; clipToBounds follows graphicsLayer,
    // so the clip moves with it and hides children pushed above its top edge.
    Box(modifier = Modifier
        .fillMaxWidth()
        .requiredHeight(512.dp)
        .graphicsLayer {
            // The scroll value and translationY are both pixels, so a 600 px scroll moves this box
            // up by 200 px.
            translationY = -recyclerViewState.value / 3f
        }
        .clipToBounds(),
        contentAlignment = Alignment.BottomCenter) {
        Image(
            painter = painterResource(id = R.drawable.cloud1),
            contentDescription = "",
            modifier = Modifier
                .height(800.dp)
                .fillMaxWidth()
                .graphicsLayer {
                    // Each layer adds its own offset on top of the parent's; with a 600 px scroll
                    // this cloud moves a further 30 px up.
                    translationY = (-recyclerViewState.value / 400f) * 20f
                },
            contentScale = ContentScale.Crop
        )

        Image(
            painter = painterResource(id = R.drawable.cloud2),
            contentDescription = "",
            modifier = Modifier
                .height(800.dp)
                .fillMaxWidth()
                .alpha(if (isDay) 0.4f else 0.8f)
                .graphicsLayer {
                    // Twice cloud1's rate, so with a 600 px scroll this cloud moves 60 px while
                    // cloud1 moves 30 px.
                    translationY = (-recyclerViewState.value / 400f) * 40f
                },
            contentScale = ContentScale.Crop
        )

        Box(modifier = Modifier
            .requiredHeight(230.dp)
            .fillMaxWidth()
            .graphicsLayer {
                // With a 600 px scroll this gradient rises 375 px relative to the backdrop.
                translationY = (-recyclerViewState.value / 400f) * 250f
            }
            .alpha(if (isDay) 1f else 0.2f)
            .background(
                Brush.verticalGradient(
                    0f to Color(red = 0.73f, green = 0.85f, blue = 0.91f, alpha = 1f),
                    0.15f to Color(red = 0.65f, green = 0.74f, blue = 0.78f, alpha = 1f),
                    1f to Color.Black
                )
            ))

        // The -230 dp offset places this 230 dp box directly above the previous gradient. Its
        // bottom colour nearly matches that gradient's top colour, so the two join, then separate
        // as scrolling moves this one faster.
        Box(modifier = Modifier
            .requiredHeight(230.dp)
            .fillMaxWidth()
            .offset(y = (-230).dp)
            .graphicsLayer {
                translationY = (-recyclerViewState.value / 400f) * 320f
            }
            .alpha(if (isDay) 1f else 0.2f)
            .background(brush = Brush.verticalGradient(
                0f to Color(red = 0f, green = 0.05f, blue = 0.09f, alpha = 0f),
                0.12f to Color(red = 0f, green = 0.06f, blue = 0.12f, alpha = 0.3f),
                0.31f to Color(red = 0f, green = 0.09f, blue = 0.17f, alpha = 0.6f),
                0.52f to Color(red = 0f, green = 0.16f, blue = 0.29f, alpha = 0.6f),
                0.65f to Color(red = 0f, green = 0.26f, blue = 0.45f, alpha = 1f),
                0.8f to Color(red = 0.01f, green = 0.45f, blue = 0.68f, alpha = 1f),
                0.91f to Color(red = 0.3f, green = 0.63f, blue = 0.82f, alpha = 1f),
                1f to Color(red = 0.74f, green = 0.85f, blue = 0.91f, alpha = 1f)
            )))

        // The lighthouse is the fastest layer; with a 600 px scroll it rises 675 px relative to
        // the backdrop.
        Box(modifier = Modifier
            .requiredHeight(262.dp)
            .graphicsLayer {
                translationY = (-recyclerViewState.value / 400f) * 450f
            }, 
            contentAlignment = Alignment.TopCenter) {
            // Both lighthouse images are always composed, and alpha shows exactly one of them.
            Image(
                painter = painterResource(id = R.drawable.lighthouse_day), contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (isDay) 1f else 0f),
                alignment = Alignment.TopCenter,
                contentScale = ContentScale.Crop
            )
            Image(
                painter = painterResource(id = R.drawable.lighthouse_night), contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (isDay) 0f else 1f),
                alignment = Alignment.TopCenter,
                contentScale = ContentScale.Crop
            )
        }

        // Drawn last and with no translation of its own, this box sits over the bottom 200 dp and
        // moves only with the backdrop.
        Box(modifier = Modifier
            .requiredHeight(200.dp)
            .fillMaxWidth()
            .withRectangleShape()
        )
    }
}

@Composable
fun ParallaxScrollview(
    modifier: Modifier,
    content: @Composable () -> Unit
) {
    // This single state is shared with the Column and the backdrop; replacing it for either breaks
    // the link between scrolling and parallax.
    val recyclerViewState = rememberScrollState()
    // The scope is tied to this composable and is cancelled when it leaves composition.
    val coroutineScope = rememberCoroutineScope { EmptyCoroutineContext }
    val canGoUp = recyclerViewState.value != 0

    // Back is intercepted only while scrolled down. Once the value is 0 the handler turns off and
    // back presses pass on.
    BackHandler(enabled = canGoUp) {
        coroutineScope.launch {
            // scrollTo jumps straight to the top without animation; it suspends, so it must run in
            // a coroutine.
            recyclerViewState.scrollTo(0)
        }
    }

    Box(
        modifier = modifier.background(AppTheme.currentColorScheme().background).fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {
        // The backdrop is declared before the Column, so it is drawn underneath the scrolling
        // content.
        ParallaxBackgroundView(recyclerViewState)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(recyclerViewState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
    }
}
