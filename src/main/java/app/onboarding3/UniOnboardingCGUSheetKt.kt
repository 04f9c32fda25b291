/*
 * Shows a full-screen sheet of terms text read from a bundled asset, with a thin bar above it that
 * tracks how far the text has been scrolled. Loading happens once in an effect and fills a shared
 * text state, which drives the scroll-progress bar, the bottom check, the button label, and the
 * fade of the consent line and button. The button's click only calls onAccept once the bottom
 * check holds, so the caller is notified only after the user reaches the end of a non-empty text.
 */
package app.onboarding3

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.buttons.ButtonDefault

@Composable
fun UniOnboardingCGUSheet(
    modifier: Modifier = Modifier,
    onAccept: () -> Unit,
) {
    // Read during composition so the effect below can reach the app's assets without needing a
    // composable context itself.
    val context = LocalContext.current
    // An empty string means both "not loaded yet" and "load failed", and the progress and bottom
    // checks below treat both the same way.
    val cguText = remember { mutableStateOf("") }

    // Keyed on Unit, so the file is read once each time this sheet enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        cguText.value =
            runCatching {
                // The read runs on the IO dispatcher. Any failure becomes an empty string, which
                // keeps the bottom check false, so the button never accepts in that case.
                withContext(Dispatchers.IO) {
                    context.assets.open("legal/cgu.txt").bufferedReader().use { it.readText() }
                }
            }.getOrDefault("")
    }

    val scrollState = rememberScrollState()
    // Fraction of the scroll travelled, from 0 to 1. With maxValue 900 and value 450 it gives 0.5.
    // When nothing can scroll, it is 0 while the text is empty and 1 once the text fits on screen.
    val progress by remember {
        derivedStateOf {
            if (scrollState.maxValue <= 0) {
                if (cguText.value.isEmpty()) 0f else 1f
            } else {
                scrollState.value.toFloat() / scrollState.maxValue
            }
        }
    }
    // Smooths jumps in the bar width over 100 ms, so a fling does not make the bar snap.
    val animatedProgress by animateFloatAsState(progress, tween(100), label = "cguProgress")

    val isScrolledToBottom by remember {
        // Allows 10 px of slack, so with maxValue 900 a value of 890 already counts as the bottom.
        // It is also true whenever nothing scrolls, but never while the text is still empty.
        derivedStateOf {
            cguText.value.isNotEmpty() &&
                (scrollState.maxValue <= 0 || scrollState.value >= scrollState.maxValue - 10)
        }
    }

    // The button stays visible at half opacity and still receives clicks before the bottom is
    // reached. Only the guard passed as onClick stops it from accepting.
    val buttonAlpha by animateFloatAsState(
        targetValue = if (isScrolledToBottom) 1f else 0.5f,
        animationSpec = tween(200),
        label = "cguButtonAlpha",
    )
    // Alpha only hides the consent line, so it keeps its space in the layout and the content does
    // not shift when it fades in.
    val consentAlpha by animateFloatAsState(
        targetValue = if (isScrolledToBottom) 1f else 0f,
        animationSpec = tween(200),
        label = "cguConsentAlpha",
    )

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.background)
            .safeDrawingPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Indicateur de progression du défilement.
        Box(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .padding(top = 16.dp)
                .fillMaxWidth()
                .height(3.dp)
                .clip(RoundedCornerShape(50))
                .background(Color.White.copy(alpha = 0.15f)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Fills the track by the animated fraction of its width. For example, 0.5 covers half
            // of the 3 dp track.
            Box(
                modifier = Modifier
                    .fillMaxWidth(animatedProgress)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(50))
                    .background(Color.White),
            )
        }

        Text(
            text = stringResource(R.string.onboarding_cgu_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(top = 20.dp, bottom = 12.dp),
            color = AppColors.textPrimary,
            style = UniTypography.textStyle(TextRole.TitleH2),
        )

        // The weight gives this area whatever height the title and footer leave free, so maxValue,
        // and with it progress, depends on the screen height.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The 24 dp bottom padding is part of the scrolled content, so it counts toward
                // maxValue and must be scrolled past to reach the bottom.
                Text(
                    text = cguText.value,
                    modifier = Modifier.padding(bottom = 24.dp),
                    color = AppColors.textSecondary,
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                )
            }

            // Gradient de fondu au bas de la zone défilante.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(40.dp)
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(Color.Transparent, AppColors.background),
                        ),
                    ),
            )
        }

        // Fades in together with the button once the bottom check turns true.
        Text(
            text = stringResource(R.string.onboarding_cgu_consent),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(top = 16.dp)
                .alpha(consentAlpha),
            color = AppColors.textSecondary,
            style = UniTypography.textStyle(TextRole.BodyCaption),
            textAlign = TextAlign.Center,
        )

        // The label switches in step with the same bottom check that gates acceptance, so the
        // wording always matches what a click will do.
        val buttonText = if (isScrolledToBottom) {
            stringResource(R.string.onboarding_cgu_accept)
        } else {
            stringResource(R.string.onboarding_cgu_scroll_to_continue)
        }
        // N'accepte que lorsque le texte a été lu jusqu'en bas.
        val safeOnClick: () -> Unit = remember(onAccept) {
            { if (isScrolledToBottom) onAccept() }
        }

        // The remembered lambda reads isScrolledToBottom through its state delegate each time it
        // is clicked. It is rebuilt only when onAccept changes, yet it always checks the current
        // scroll position.
        ButtonDefault(
            text = buttonText,
            onClick = safeOnClick,
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .padding(top = 12.dp, bottom = 40.dp)
                .alpha(buttonAlpha),
        )
    }
}
