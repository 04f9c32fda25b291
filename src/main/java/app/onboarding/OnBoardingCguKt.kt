/*
 * Shows the onboarding terms step as one of two screens, a scrolling summary or a full view with a
 * top bar, chosen by a single saveable flag in CGUFlow. Tapping the first terms card on the
 * summary opens the full view. The full view's back arrow closes it again, and so does the system
 * back button. On the summary, a flag is set once the closing text scrolls into view, and it is
 * passed to the agree button. The caller's onAgree is forwarded to that button unchanged.
 */
package app.onboarding

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.modifier.onVisibilityChanged
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.ui.util.conditionsText
import app.ui.util.termsText
import app.ui.util.testTagId
import app.widgets.TopBarScaffold
import app.widgets.UniButtons

@Composable
fun CGUFlow(onAgree: () -> Unit) {
    LaunchedEffect(null) {
    }
    // rememberSaveable keeps the choice across configuration changes, so the full view stays open
    // after a rotation.
    var fullCgu by rememberSaveable { mutableStateOf(false) }
    // The handler is active only while the full view shows; on the summary screen, back presses
    // fall through to outer handlers.
    BackHandler(fullCgu) {
        fullCgu = false
    }
    if (fullCgu) {
        OnBoardingCGUFull({ fullCgu = false })
    } else {
        OnBoardingCGU({ fullCgu = true }, onAgree)
    }
}

@Composable
fun OnBoardingCGU(onShowFullCgu: () -> Unit, onAgree: () -> Unit) {
    // Starts false and only ever flips to true; nothing here resets it, so scrolling back up after
    // seeing the closing text keeps it true. Being saveable, it also survives recreation.
    var isAccepted by rememberSaveable { mutableStateOf(false) }
    Box {
        Box(Modifier.statusBarsPadding().padding(top = 12.dp)) {
            // The user has to scroll this column to reach the closing text that sets isAccepted.
            Column(
                Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp)
            ) {
                // Read once here and shared by termsText and conditionsText, which build their
                // text from it.
                val context = LocalContext.current
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(
                        stringResource(2131888557),
                        color = UniTheme.colors.textPrimary,
                        style = AppTypography.title
                    )
                    // clickable comes before padding, so the padded area of the card also responds
                    // to taps.
                    Column(
                        Modifier
                            .background(UniTheme.colors.surface, RoundedCornerShape(16.dp))
                            .border(1.dp, UniTheme.colors.outline, RoundedCornerShape(16.dp))
                            // Tapping the terms summary opens the full terms.
                            .clickable(onClick = onShowFullCgu)
                            .padding(12.dp)
                    ) {
                        Text(
                            termsText(context),
                            color = UniTheme.colors.textSecondary,
                            style = AppTypography.body
                        )
                    }
                    Spacer(Modifier.height(24.dp))
                    Text(
                        stringResource(2131888554),
                        color = UniTheme.colors.textPrimary,
                        style = AppTypography.title
                    )
                    // Same card styling as the terms card, but without clickable; only the first
                    // card opens the full view.
                    Column(
                        Modifier
                            .background(UniTheme.colors.surface, RoundedCornerShape(16.dp))
                            .border(1.dp, UniTheme.colors.outline, RoundedCornerShape(16.dp))
                            .padding(12.dp)
                    ) {
                        Text(
                            conditionsText(context),
                            color = UniTheme.colors.textSecondary,
                            style = AppTypography.body
                        )
                    }
                    Column(
                        Modifier.padding(bottom = 24.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        // The callback sets isAccepted only on a visible report; a report that the
                        // text is hidden changes nothing.
                        Text(
                            stringResource(2131887476),
                            Modifier
                                .padding(8.dp)
                                .onVisibilityChanged { visible -> if (visible) isAccepted = true },
                            color = UniTheme.colors.textPrimary,
                            style = AppTypography.body
                        )
                    }
                }
                // Reserves room at the end of the scroll so the closing text can move above the
                // button overlay drawn by the sibling Box.
                Spacer(Modifier.height(88.dp).navigationBarsPadding())
            }
        }
        // Declared after the scroll area, so it is drawn on top of it at the bottom edge. The
        // gradient runs from transparent to black behind the button.
        Box(
            Modifier
                .align(Alignment.BottomCenter)
                .background(Brush.verticalGradient(0f to Color.Transparent, 1f to Color.Black))
                .padding(16.dp, 16.dp, 16.dp, 24.dp)
                .navigationBarsPadding()
        ) {
            // The test tag lets UI tests find the agree button.
            val buttonModifier = Modifier.fillMaxWidth()
                .testTagId("onboarding_tou_agree_button")
            // isAccepted is passed next to onAgree, which ties this button to whether the closing
            // text has been seen.
            UniButtons.PrimaryButton(
                buttonModifier,
                stringResource(2131888241),
                onAgree,
                isAccepted,
                false
            )
        }
    }
}

@Composable
fun OnBoardingCGUFull(onInfoBarButton: () -> Unit) {
    // The title reuses the string of the summary's first heading. The back arrow calls
    // onInfoBarButton, which CGUFlow wires to close this view.
    TopBarScaffold(
        title = stringResource(2131888557),
        navigationIcon = {
            IconButton(onClick = onInfoBarButton) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        actions = { },
        content = { }
    )
}
