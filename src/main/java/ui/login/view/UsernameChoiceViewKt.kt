/*
 * Builds the username selection screen: a full-size themed Box holding a scrollable
 * AuthFormContainer, a gradient footer with the submit button, and a navigation hook. One
 * remembered ActionTask serves as the submit action for both the container content and the footer
 * button. The footer button reads isSubmitting and isAvailable from the view model.
 * HandleNavigation calls navigateToAccountOk once checkResult yields a non-null consume() result.
 * Content shows a description and a username field whose Done key runs the submit action it is
 * given.
 */
package ui.login.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.account2.UsernameValidationData
import app.account2.UsernameViewModel
import app.catalog.ui2.ActionTask
import app.firmware.ui.ComposeLambda
import app.onboarding2.AuthFormContainer
import app.scaffold.isTablet
import app.ui.scaffold.addVerticalSpacer
import app.widgets.UniButtons
import app.widgets.textField
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import com.fentavel.valrevik.R

@Composable
fun UsernameChoiceView(
    viewModel: UsernameViewModel = viewModel(),
    navigateToAccountOk: () -> Unit
) {
    val scrollState = rememberScrollState()
    // Converts 15 dp to pixels with the current density; at density 2.0 this is 30 px.
    val collapseTransitionPoint = with(LocalDensity.current){15.dp.toPx()}
    // Recomputed on each recomposition from the scroll offset: 31 px scrolled against a 30 px
    // threshold gives true, and 30 gives false.
    val collapsedTopBar = scrollState.value > collapseTransitionPoint
    val keyboardController = LocalSoftwareKeyboardController.current
    // remember without keys keeps the first ActionTask for the life of this composition, even if
    // keyboardController or viewModel change later.
    val onClick = remember { ActionTask(10,keyboardController,viewModel) }

    // No view model is passed, so HandleNavigation resolves its own through viewModel() from the
    // current ViewModelStoreOwner.
    HandleNavigation(navigateToAccountOk = navigateToAccountOk)
    
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(UniTheme.currentColorScheme().background()),
        contentAlignment = Alignment.TopStart,
    ) {
        AuthFormContainer(
            modifier = Modifier.align(Alignment.TopCenter),
            scrollState = scrollState,
            content = ComposeLambda(collapsedTopBar,viewModel,onClick,3)
        )
        // Declared after the container so that Box draws it on top, pinned to the bottom edge.
        Footer(
            modifier = Modifier.align(Alignment.BottomCenter),
            viewModel = viewModel,
            onClick = onClick
        )
    }
}

@Composable
fun Footer(
    modifier: Modifier,
    viewModel: UsernameViewModel,
    onClick: () -> Unit,
) {
    // Fades from transparent at the top of the footer to black at its bottom, behind the button.
    val footerBgBrush =
        Brush.verticalGradient(
            colorStops =
                arrayOf(
                    0.0f to Color.Transparent,
                    1.0f to Color.Black,
                ),
        )
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .background(footerBgBrush)
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Both states start as false until the LiveData emits, so the button first renders with
        // false for both flags.
        val isSubmitting = viewModel.isSubmitting.observeAsState(false)
        val isAvailable = viewModel.isAvailable.observeAsState(false)
        // Tablets get a fixed 328 dp centered button; other devices span the width left inside the
        // 16 dp side padding.
        val buttonModifier =
            (
                if (isTablet())
                    Modifier
                        .align(Alignment.BottomCenter)
                        .width(328.dp)
                else
                    Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
            )
        UniButtons.Primary(
            buttonModifier,
            stringResource(R.string.login_choose_username_submit),
            onClick,
            isSubmitting.value,
            isAvailable.value
        )
    }
}


@Composable
fun HandleNavigation(
    viewModel: UsernameViewModel = viewModel(),
    navigateToAccountOk: () -> Unit
) {
    // Runs during composition on every recomposition; nothing happens while checkResult has no
    // value or consume() returns null.
    viewModel.checkResult.observeAsState().value?.consume()?.run { navigateToAccountOk() }
}

@Composable
fun Content(
    viewModel : UsernameViewModel,
    onSubmit : () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            "ID:login_choose_username_description",
            color = UniTheme.currentColorScheme().paletteColorH(),
            style = AppTypography.description,
        )
        addVerticalSpacer(40, Modifier)

        val username = viewModel.username.value
        // Starts from a default UsernameValidationData until usernameValidation emits.
        val validation by viewModel.usernameValidation.observeAsState(initial = UsernameValidationData())
        val keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            autoCorrect = false,
            keyboardType = KeyboardType.Ascii,
            imeAction = ImeAction.Done
        )
        // Pressing Done on the keyboard calls onSubmit; ImeAction.Done above makes the key offer
        // that action.
        val keyboardActions = KeyboardActions(
            onDone = { onSubmit() }
        )

        // Each edit goes to onUsernameChanged; the field shows validation.helperText as its label
        // and uses isError for its error state.
        textField(
            value = username,
            labelId = "ID:login_choose_username_username",
            onValueChange = viewModel::onUsernameChanged,
            labelText = validation.helperText,
            isError = validation.isError,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions
        )
    }
}
