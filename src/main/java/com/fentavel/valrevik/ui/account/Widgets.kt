/*
 * Draws account status cards from a user state kept by a launch view model or a session holder.
 * AccountCreationOrInfoWidget reads the user through the application context. For a signed-out
 * user it shows a tappable image card. For anyone else it shows a bordered summary with avatar,
 * username and email, plus a strip while the email awaits confirmation. AccountNotValidatedWidget
 * shows only that strip, can take its user source as a parameter, and falls back when the context
 * is not ready. Both hand taps to lambdas from the caller, and both style the strip with the
 * confirmStatusStrip modifier.
 */
package com.fentavel.valrevik.ui.account

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.account.User
import app.onboarding2.LaunchViewModel
import app.session2.AuthStatus
import app.ui.theme.AppTypography
import app.ui.theme.GradientBrushes
import app.ui.theme.UniTheme
import com.fentavel.valrevik.R
import mivelor.AppContext
import session.SessionStateHolder

// Signed-out users get the account creation card, everyone else a summary of their account
@Composable
fun AccountCreationOrInfoWidget(
    modifier: Modifier = Modifier,
    onClickWidgetAction: () -> Unit
) {
    // The branch below is chosen from user.value during composition, so a new user value that
    // recomposes this function switches between the sign-up card and the summary.
    val user =  AppContext.get().launchViewModel().user

    val bckColor = UniTheme.currentColorScheme.cardBackground
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start)
    {
        LaunchedEffect(null){}
        Spacer(modifier = Modifier.height(8.dp))
        // Only NotAuthenticated gets the creation card; every other status, WaitingConfirmation
        // included, falls through to the summary.
        if (user.value.status == AuthStatus.NotAuthenticated) {

            // Height follows width at 1.6 to 1, so a 320dp wide card is 200dp tall. The background
            // is drawn before the clip, while the image, border and tap ripple come after it and
            // stay inside the 16dp rounded corners.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.6f)
                    .background(bckColor, RoundedCornerShape(16.dp))
                    .clip(RoundedCornerShape(16.dp))
                    .border(
                        1.dp,
                        GradientBrushes.alphaGradient(
                            UniTheme.currentColorScheme, 1f
                        ),
                        RoundedCornerShape(16.dp)
                    )
                    .clickable {
                        onClickWidgetAction()
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // Image fills the whole box and crops to cover it, acting as a backdrop drawn
                // beneath the text column that follows it in the same Box.
                Image(
                    painter = painterResource(id = R.drawable.account_create_bck_1),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize(),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop,
                )
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 20.dp, end = 17.dp, bottom = 21.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // This weighted spacer takes all leftover height, pushing the title and
                    // subtitle row to the bottom of the card just above the 21dp bottom padding.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = stringResource(R.string.account_widget_creation_title),
                        color = UniTheme.currentColorScheme.textPrimary,
                        style = AppTypography.headline,
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The weight lets the subtitle use the width left after the 24dp arrow and
                        // 4dp gap, so long text wraps instead of pushing the arrow out of the row.
                        Text(
                            text = stringResource(R.string.account_widget_creation_subtitle),
                            modifier = Modifier.weight(1f),
                            color = UniTheme.currentColorScheme.textSecondary,
                            style = AppTypography.body,
                        )
                        Icon(
                            painter = painterResource(id = R.drawable.ic_arrow_right),
                            contentDescription = null,
                            modifier = Modifier
                                .width(24.dp)
                                .aspectRatio(1f),
                            tint = UniTheme.currentColorScheme.textPrimary,
                        )
                    }
                }
            }
        } else {
            // Padding comes before clickable, so taps register only inside the padded content
            // area. A null indication means no ripple or press highlight is drawn.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(bckColor, RoundedCornerShape(16.dp))
                    .border(
                        1.dp, UniTheme.currentColorScheme.cardBorder,
                        RoundedCornerShape(16.dp)
                    )
                    .padding(start = 16.dp, end = 17.dp, bottom = 18.dp, top = 20.dp)
                    .clickable(
                        remember { MutableInteractionSource() }, null, true
                    ) {
                        onClickWidgetAction()
                    },
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {

                // Children sit on the bottom edge of the row by default; the arrow icon overrides
                // this for itself.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                    verticalAlignment = Alignment.Bottom
                ) {

                    // The avatar is always the bundled default drawable. RoundedCornerShape(50)
                    // means 50 percent corners, which makes the 42dp square a circle for both clip
                    // and border.
                    Image(
                        painter = painterResource(id = R.drawable.user_default),
                        contentDescription = "placeholder for user account avatar",
                        modifier = Modifier
                            .width(42.dp)
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(50))
                            .border(
                                1.dp,
                                GradientBrushes.alphaGradient(
                                    UniTheme.currentColorScheme, 1f
                                ),
                                RoundedCornerShape(50)
                            )

                    )

                    // Weight gives the name and email all width between avatar and arrow; each is
                    // cut to one line with an ellipsis when too long.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(3.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = user.value.username.toString(),
                            modifier = Modifier.fillMaxWidth(),
                            color = UniTheme.currentColorScheme.textPrimary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTypography.title,
                        )

                        Text(
                            text = user.value.email.toString(),
                            modifier = Modifier.fillMaxWidth(),
                            color = UniTheme.currentColorScheme.textSecondary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTypography.body,
                        )
                    }

                    // Centers this arrow vertically although the row aligns its other children to
                    // the bottom.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_arrow_right),
                        contentDescription = "",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        tint = UniTheme.currentColorScheme.textPrimary,
                    )

                }
            }

            // Lives in the outer Column under the summary card and appears only for
            // WaitingConfirmation, sliding in and out horizontally.
            AnimatedVisibility(
                visible = user.value.status == AuthStatus.WaitingConfirmation,
                enter = slideInHorizontally(),
                exit = slideOutHorizontally(),
            ) {
                Text(
                    text = stringResource(R.string.account_widget_email_not_validated_subtitle),
                    modifier = Modifier
                        .confirmStatusStrip(),
                    color = UniTheme.currentColorScheme.textPrimary,
                    style = AppTypography.caption,
                )
            }
        }
    }
}

/**
 * Shows the not-yet-confirmed email strip alone. modifier2 set to true turns off its tap handling,
 * and onClickSendEmail receives taps otherwise.
 */
@Composable
fun AccountNotValidatedWidget(
    modifier: Modifier = Modifier,
    modifier2: Boolean = false,
    onClickSendEmail: () -> Unit,
    // Falls back to a standalone state holder while the application context is not initialized
    user: Any? = try {
        // The default is evaluated on each call that omits user. Only
        // UninitializedPropertyAccessException is caught, so any other failure from the context
        // still propagates to the caller.
        AppContext.get().launchViewModel()
    } catch (t: UninitializedPropertyAccessException) {
        SessionStateHolder()
    }
){
    // Reduces the source to a state holding a User. Any other object, null included, gets a new
    // WaitingConfirmation state built on every recomposition, so the strip is shown but never
    // changes.
    val user = when (user){
        is LaunchViewModel -> {user.user}
        is SessionStateHolder -> {user.state}
        else -> {mutableStateOf(User(status = AuthStatus.WaitingConfirmation))}
    }
    // Unlike the strip in the combined widget, this one fades out rather than sliding out, and the
    // caller's modifier goes to the animation wrapper.
    AnimatedVisibility(
        modifier = modifier,
        visible = user.value.status == AuthStatus.WaitingConfirmation,
        enter = slideInHorizontally(),
        exit = fadeOut(),
    ) {
        Text(
            text = stringResource(R.string.account_widget_email_not_validated_subtitle),
            modifier = Modifier
                .confirmStatusStrip()
                .clickable(enabled = !modifier2) {
                    onClickSendEmail()
                },
            color = UniTheme.currentColorScheme.textPrimary,
            style = AppTypography.caption,
        )
    }
}
