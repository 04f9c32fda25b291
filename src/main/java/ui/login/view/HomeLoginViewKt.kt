/*
 * Draws the login landing screen: a top area with an optional background image, a header row and a
 * centred description, above a footer that holds two full-width buttons. HomeLoginView builds the
 * layout and passes remembered wrappers of its two navigation lambdas to Footer, which hands them
 * straight to button clicks. Both composables read the window size classes to switch layouts: on
 * wider screens the buttons and text are capped at 328dp, and on short screens the background
 * image is dropped. The header icon button writes a new state into the launch view model taken
 * from AppContext.
 */
package ui.login.view

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.onboarding2.LaunchViewModel
import app.onboarding2.UniWindowSize
import app.ui.scaffold.EvUtils
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.widgets.UniButtons
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.R
import mivelor.AppContext

/**
 * Navigation-bar insets are added after the fixed padding, so the 24dp bottom gap sits above the
 * system bar rather than under it.
 */
@Composable
fun Footer(
    modifier : Modifier,
    windowSize : UniWindowSize,
    navigateToLogin : () -> Unit,
    navigateToCreateAccount : () -> Unit,
) = Box(
    modifier = modifier
        .fillMaxWidth()
        .background(UniTheme.currentColorScheme().backgroundColor)
        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp)
        .navigationBarsPadding()
    ,
    contentAlignment = Alignment.Center
) {
    // Any width class other than Compact fixes the column at 328dp so the buttons don't stretch
    // across wide screens; in Compact it takes the box width minus the 16dp side padding.
    Column(
        modifier =
        if (windowSize.windowWidthSizeClass != WindowWidthSizeClass.Compact) Modifier.align(
            Alignment.BottomCenter
        ).width(328.dp)  else Modifier.align(
            Alignment.BottomCenter
        ),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {

        // UI tests find this button by its tag string, so changing the string breaks those
        // lookups.
        val loginBUttonm = EvUtils.setTestTag(Modifier.fillMaxWidth(),"login_loginpwd_button")

        // Both buttons are always enabled and never show a loading state, so a click always calls
        // the navigation lambda directly.
        UniButtons.Default(
            modifier = loginBUttonm,
            label = stringResource(R.string.action_login_in),
            navigateOnClick = navigateToLogin,
            isEnable = true,
            isLoading = false)

        val signinButtonm = EvUtils.setTestTag(Modifier.fillMaxWidth(),"login_create_account_button")
        UniButtons.Primary(
            modifier = signinButtonm,
            label = stringResource(R.string.create_account__title_screen),
            navigateOnClick = navigateToCreateAccount,
            isEnable = true,
            isLoading = false
        )

    }
}

@Composable
fun HomeLoginView(
    windowSize : UniWindowSize,
    navigateToCreateAccount : () -> Unit,
    navigateToLogin : () -> Unit,
    activity: Activity,
) {
    val app = ValreVikApplication.instance
    val vm: LaunchViewModel = AppContext.get().launchViewModel()

    val scrollState = rememberScrollState()
    val snackbarHostState = remember { SnackbarHostState() }
    // The remember has no keys, so the same wrapper instance survives recompositions and keeps
    // Footer's parameters equal; it keeps calling the navigateToLogin captured on first
    // composition.
    val onLogin = remember { { navigateToLogin() } }
    val onCreateAccount = remember { { navigateToCreateAccount() } }


    // The key is a constant null, so the log line runs once when the screen enters composition and
    // runs again only if the screen leaves and comes back.
    LaunchedEffect(key1 = null){
        MainLoginLogger.log("LaunchedEffect : LoginMainCarrou")
    }

    BackHandler(enabled = false, onBack = remember(vm){ { vm.setLoginStatechain(uni.app.onboarding2.LoginStateFSMValue.OpsPhoto) } })

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(UniTheme.currentColorScheme().backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives this box all the height left after the Footer is measured, so the
            // footer stays at the bottom and only this area shrinks on small screens.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1.0f),
                contentAlignment = Alignment.TopStart
            ) {
                // On a Compact height the image is skipped; otherwise it fills the box and is
                // cropped to it.
                if (windowSize.windowHeightSizeClass != WindowHeightSizeClass.Compact) {

                    Image(
                        modifier =  Modifier
                            .fillMaxSize(),
                        painter = painterResource(R.drawable.backomapdefault),
                        contentDescription = "",
                        contentScale = ContentScale.Crop)
                }

                // zIndex 12 keeps the header drawn above the later description column; the status
                // bar inset is added on top of the 8dp padding.
                val header_ = Modifier
                    .fillMaxWidth()
                    .padding(8.dp)
                    .zIndex(12.0f)
                    .statusBarsPadding()


                // Display cutout padding is applied only when EvUtils.isTablet() returns false.
                Row(
                    modifier =  if(!EvUtils.isTablet()) header_.displayCutoutPadding() else header_,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    // Keyed on vm, the lambda is rebuilt only when the view model instance
                    // changes; a click moves the login state chain to WaitingFromLoginMode.
                    val useLispString = remember(vm){ { vm.setLoginStatechain(uni.app.onboarding2.LoginStateFSMValue.WaitingFromLoginMode) } }
                    UniButtons.IconFacultative(icon = R.drawable.bug_fill,onClick = useLispString)


                    Spacer(modifier = Modifier.weight(1.0f))
                    Image(
                        painter = painterResource(id = R.drawable.uni_logo),
                        contentDescription = "Northstar logo",
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .width(110.dp),
                        contentScale = ContentScale.Fit,
                    )
                    Spacer(modifier = Modifier.weight(1.0f))
                    // The 48dp spacer offsets the leading icon button, so the two equal weighted
                    // spacers put the logo near the row's centre.
                    Spacer(modifier = Modifier.width(48.dp))
                }



                // Aligned to BottomCenter of the weighted box, this column sits over the lower
                // part of the background image.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .withRectangleShape()
                        .padding(top = 28.dp, bottom = 20.dp)
                        .padding(horizontal = 46.dp)
                        .align(Alignment.BottomCenter),
                    verticalArrangement = Arrangement.spacedBy(48.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {

                    // With a weighted child and a bounded height, the column takes the full height
                    // and this spacer pushes the text down; the 48dp spacing still applies between
                    // them.
                    if (windowSize.windowHeightSizeClass == WindowHeightSizeClass.Compact) {
                        Spacer(modifier = Modifier.weight(1.0f))
                    }


                    // Capped at 328dp on non-Compact widths to match the footer's button width.
                    Text(
                        modifier =  if(windowSize.windowWidthSizeClass != WindowWidthSizeClass.Compact) Modifier.width(328.dp) else Modifier
                        ,
                        text = stringResource(id = R.string.login_mini_desc),
                        color = UniTheme.currentColorScheme().textColor,
                        textAlign = TextAlign.Center,
                        style = AppTypography.body
                    )
                }
            }

            Footer(modifier = Modifier.align(Alignment.CenterHorizontally),  windowSize = windowSize, navigateToLogin = onLogin, navigateToCreateAccount = onCreateAccount)

        }


        // imePadding lifts the snackbar above the on-screen keyboard while it is open.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter).imePadding()
        )

    }

}
