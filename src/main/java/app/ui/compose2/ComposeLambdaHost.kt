/*
 * Packs six composable bodies into one Function4 object, and the integer kind picks which body
 * runs. The constructor values first, second and third hold the captured data. Each branch casts
 * them, along with p1 and p2, to the types it expects, and p3 and p4 are never read. Kinds 0 to 4
 * render a chart markdown block, the settings page, two kinds of pager image page and a
 * calibration step page; any other kind renders the forgot-password email-sent view. If the
 * captured values don't match the kind, a cast throws during composition.
 */
package app.ui.compose2

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.account2.PasswordResetViewModel
import app.compose.ChartData
import app.compose.ChartStyle
import app.database.GalleryDataStore
import app.gallery2.BitmapLoadCoroutine
import app.home.ProviderFunction
import app.media.PictureFileInfo
import app.onboarding2.UniWindowSize
import app.science.ui.ContentLambda
import app.settings.ui.NavigationAction
import app.settings.ui.SettingsPage
import app.ui.calibration.CalibrationStepView
import app.ui.compose.SelectionCallback
import app.ui.compose.StateSetterLambda
import app.ui.compose3.MarkdownBlock
import app.ui.text.LocalChartData
import app.ui.text.LocalChartStyle
import app.widgets.ZoomableImage
import envision.calibration.steps.CalibrationStep
import gallery.ui.components.ZoomableImageView
import ui.login.view.ForgotPasswordEmailSentView

/**
 * Composable lambda bodies shared in one class; [kind] selects which one runs.
 */
class ComposeLambdaHost(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Function4<Any?, Any?, Any?, Any?, Unit> {

    /**
     * Every branch must evaluate to Unit, which is why some branches end with an explicit Unit.
     */
    @Composable
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Unit = when (kind) {
        // Exposes the captured chart data and style through LocalChartData and LocalChartStyle to
        // everything composed inside the ContentLambda built from the block and the captured text
        // style. The casts are nullable, so null values pass through.
        0 -> {
            val scope: ColumnScope = p1 as ColumnScope
            val dataPoint: MarkdownBlock = p2 as MarkdownBlock
            CompositionLocalProvider(
                LocalChartData provides first as ChartData?,
                LocalChartStyle provides second as ChartStyle?,
                content = ContentLambda(8, dataPoint, third as TextStyle?)
            )
        }

        // Builds every settings callback from the NavHostController held in second. These remember
        // calls are keyed on the controller, so the same controller reuses its callbacks across
        // recompositions, and a new controller gets fresh ones.
        1 -> {
            val scope: AnimatedContentScope = p1 as AnimatedContentScope
            val entry: NavBackStackEntry = p2 as NavBackStackEntry
            val controller: NavHostController = second as NavHostController
            val selectWord: () -> Unit = remember(controller) { NavigationAction(controller, 1) }
            val selectLine: () -> Unit = remember(controller) { NavigationAction(controller, 3) }
            val selectCursorAtPosition: () -> Unit = remember(controller) { NavigationAction(controller, 4) }
            val updateSelection: () -> Unit = remember(controller) { NavigationAction(controller, 5) }
            val updateFromSelectable: () -> Unit = remember(controller) { ProviderFunction(22) }
            val requestSelectionStart: () -> Unit = remember(controller) { NavigationAction(controller, 6) }
            val requestSelectionEnd: () -> Unit = remember(controller) { NavigationAction(controller, 7) }
            val requestSelectionDelete: () -> Unit = remember(controller) { NavigationAction(controller, 8) }
            val requestSelectionPaste: () -> Unit = remember(controller) { NavigationAction(controller, 9) }
            val requestSelectionResults: () -> Unit = remember(controller) { NavigationAction(controller, 10) }
            val selectAll: () -> Unit = remember(controller) { NavigationAction(controller, 2) }
            // This remember has no key, so it keeps the callback built from third at first
            // composition even if a later call captures a different function.
            val activateChatbot: () -> Unit = remember { SelectionCallback(third as Function1<Any?, Any?>?, 16) }
            // first must be a () -> Unit. It is passed straight through as navigateToLogin,
            // without being remembered.
            SettingsPage(
                navigateToLogin = first as () -> kotlin.Unit,
                navigateToLanguage = selectWord,
                navigateToPersonalData = selectLine,
                navigateToReportPage = selectCursorAtPosition,
                navigateToAbout = updateSelection,
                logout = updateFromSelectable,
                navigateToFaq = requestSelectionStart,
                navigateToDeveloper = requestSelectionEnd,
                navigateToPermissions = requestSelectionDelete,
                navigateToSubscription = requestSelectionPaste,
                navigateToTour = requestSelectionResults,
                navigateBack = selectAll,
                navigateToChatbot = activateChatbot
            )
        }

        // Pager page for a list of gallery pictures. getOrNull makes an index past the end render
        // nothing: with 3 pictures, pageIndex 3 draws an empty page instead of throwing.
        2 -> {
            val scope: PagerScope = p1 as PagerScope
            val pageIndex: Int = p2 as Int
            (first as List<PictureFileInfo>).getOrNull(pageIndex)?.let { picture ->
                val pictureId = picture.id
                // Keyed on the picture id, so the same page reuses its URI across recompositions,
                // while a different picture at this slot is looked up again.
                val pictureUri =
                    remember(pictureId) {
                        (second as GalleryDataStore).pictureUri(pictureId)
                    }
                val activateChatbot = remember { StateSetterLambda(21, (third as MutableState<Boolean>?)) }
                ZoomableImageView(pictureUri, null, activateChatbot)
            }
            // The safe call yields a nullable value, and this explicit Unit makes the branch's
            // value Unit in both cases.
            Unit
        }

        // Pager page whose bitmap loads on Dispatchers.IO in the CoroutineScope held in first. The
        // state handed to BitmapLoadCoroutine starts as null, so ZoomableImage first receives
        // null. The state and the launch sit inside one unkeyed remember, so recompositions
        // neither relaunch the load nor replace the state, even if pageIndex changes at this call
        // site.
        3 -> {
            val scope: PagerScope = p1 as PagerScope
            val pageIndex: Int = p2 as Int
            val bitmapState =
                    remember {
                        val state: MutableState<Bitmap?> = mutableStateOf(null)
                        (first as CoroutineScope).launch(
                            Dispatchers.IO,
                            block = BitmapLoadCoroutine(
                                (second as List<*>?),
                                pageIndex,
                                state,
                                null
                            )
                        )
                        state
                    }
            val zoomableImage =
                    ZoomableImage(
                        Modifier.fillMaxSize(),
                        bitmapState.value,
                        remember { StateSetterLambda(23, (third as MutableState<Boolean>?)) })
            zoomableImage
        }

        // Indexes with [], so an out-of-range page throws here, unlike kind 2. The step counts as
        // current when the pager's currentPage equals pageIndex: with currentPage 2, only page 2
        // gets true. Reading currentPage and third.value during composition makes this page
        // recompose when either one changes.
        4 -> {
            val scope: PagerScope = p1 as PagerScope
            val pageIndex: Int = p2 as Int
            CalibrationStepView(
                (first as List<CalibrationStep?>)[pageIndex],
                (second as PagerState).currentPage == pageIndex,
                null,
                (third as MutableState<Boolean>).value
            )
            Unit
        }

        else -> {
            val scope: AnimatedContentScope = p1 as AnimatedContentScope
            val entry: NavBackStackEntry = p2 as NavBackStackEntry
            val activateChatbot = remember { ProviderFunction(22) }
            ForgotPasswordEmailSentView(
                uiSize = first as UniWindowSize?,
                viewModel = second as PasswordResetViewModel?,
                onNavigateToPasswordForgotter = activateChatbot,
                onNavigateToLogin = third as (() -> Unit)?
            )
        }
    }

}
