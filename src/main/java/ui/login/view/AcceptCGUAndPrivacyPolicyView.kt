/*
 * Composable screen that draws a back-arrow and title row above a scrollable form container on the
 * theme background. Submitting the form opens two external pages in the browser through the given
 * activity, then calls the create-account navigation callback.
 */
package ui.login.view

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.onboarding2.AuthFormContainer
import app.onboarding2.UniWindowSize
import app.widgets.UniButtons
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme

@Composable
fun AcceptCGUAndPrivacyPolicyView(
    windowSize: UniWindowSize,
    navigateToCreateAccount: () -> Unit,
    navigateToPreviousStep: () -> Unit,
    activity: Activity
) {

    // Remembered so the form keeps its scroll position across recompositions; it is handed to
    // AuthFormContainer, which does the actual scrolling.
    val scroll = rememberScrollState()

    // The background is applied before statusBarsPadding, so the colour also fills the area behind
    // the status bar while the content starts below it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(UniTheme.currentColorScheme().background)
            .statusBarsPadding()
        ,
        contentAlignment = Alignment.TopStart
    ) {

        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ){

            Row(modifier = Modifier.fillMaxWidth().padding(8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ){

                // The back arrow only invokes navigateToPreviousStep; this screen keeps no state
                // of its own to reset.
                UniButtons.IconFacultative(icon = R.drawable.arrow_back, onClick = navigateToPreviousStep)
                Text(
                    text = stringResource(R.string.accept_cgu_and_privacy_policy),
                    color = UniTheme.currentColorScheme().onBackground,
                    style = AppTypography.body
                )
            }

            // The two pages are opened one after the other, and navigateToCreateAccount runs as
            // soon as both open calls return, without waiting for the user to come back from the
            // browser.
            AuthFormContainer(modifier = Modifier, scrollState = scroll, onSubmit = {

                val cguUrl = "https://legal.example/cgu"
                ExternalUrlToolset.openUrlInBrowser(cguUrl, activity)

                val cguPrivacyUrl = "https://legal.example/ppd"
                ExternalUrlToolset.openUrlInBrowser(cguPrivacyUrl, activity)

                navigateToCreateAccount()
            })

        }

    }

}
