/*
 * Turns one class into many Compose callbacks. Each instance holds a captured value, an int and a
 * kind code, and invoke sends the call to the composable or helper that the code picks. The caller
 * passes the Composer as the first argument, and the second argument matters only for kinds 9 to
 * 12. Most kinds pass the captured value on with adjusted flags and return Unit. Kind 19 instead
 * draws its own progress display from a MutableIntState and the percentage held in flags. Each
 * branch casts captured to the type its callee expects, so a captured value of the wrong class
 * fails its cast at call time.
 */
package app.compose.callbacks

import android.content.Context
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolderKt
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.text.CoreTextFieldKt
import androidx.compose.foundation.text.TextLinkScope
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.account2.LoginFormViewModel
import app.clusters.ClusterController
import app.compose.components.EditorsPick
import app.compose.components.ReleaseNotesBox
import app.constellation.parallaxBackgroundView
import app.data.geo.InstrumentType
import app.debug2.ArticleRow
import app.debug2.ArticleRowData
import app.debug2.LastDecisionCell
import app.debug2.variantBadge
import app.branelix.awaitingPowerOnVisual
import app.firmware.state.ArtifactSource
import app.logging.MapHelpers
import app.onboarding2.PasswordStrength
import app.onboarding4.SplashScreen
import app.pager.SolarFilterNavigation
import app.pip.ButtonState
import app.pip.LiveIndicator
import app.progress.ProgressContent
import app.science.ui.firstCardsGroupMissionCategory
import app.settings.ui.StatusIndicator
import app.settings3.DeviceSettingsComposables
import app.statusheader.statusRow
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.uni.models.NarrationIssue
import app.ui.compose2.TourAudioMenuComponents
import device.UniDevice
import settings.ToolbarState
import settings.statusMessage
import ui.components.AlertSeverity
import ui.login.view.Form
import ui.login.view.PasswordStrengthView
import galbetec.ui.components.BestForDeviceLegend
import galbetec.ui.components.WikipediaFullImageView
import galbetec.ui.components.WikipediaImageData
import com.fentavel.valrevik.network.IxraNixFirmwareVariant

/**
 * Composable callback that dispatches on [kind] to the function it stands for,
 * passing [captured] along. [flags] holds the caller's changed flags, except for
 * kind 19, where it is the progress percentage to show.
 */
class ComposeLambda(
    val captured: Any?,
    val flags: Int,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Builds the progress-display callback. Kind is fixed at 19, so flags here is the percentage
     * to show rather than changed flags, and the state is the counter that drives the elapsed-time
     * line.
     */
    constructor(state: MutableIntState, flags: Int) : this(state, flags, 19)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 must be the Composer; anything else fails this cast before any branch runs. p2 is
        // ignored by every kind except 9 to 12.
        val composer = p1 as Composer
        when (kind) {
            // flags or 1 forces bit 0 on before updateChangedFlags, and the callee receives that
            // result. Kinds 0 to 8, 13 to 18 and 20 onward all follow this pattern. The later
            // branches write 1 or flags, which gives the same value.
            0  -> MapHelpers.resetMapListeners(captured as ClusterController, composer, updateChangedFlags(flags or 1))
            1  -> firstCardsGroupMissionCategory(captured as Context, composer, updateChangedFlags(flags or 1))
            2  -> ReleaseNotesBox(captured as List<EditorsPick>, composer, updateChangedFlags(flags or 1))
            3  -> TourAudioMenuComponents.narrationNetworkBadge(captured as NarrationIssue, composer, updateChangedFlags(flags or 1))
            4  -> StatusIndicator(captured as Boolean, composer, updateChangedFlags(flags or 1))
            5  -> SolarFilterNavigation.PageNavigation(captured as PagerState, composer, updateChangedFlags(flags or 1))
            6  -> parallaxBackgroundView(captured as ScrollState, composer, updateChangedFlags(flags or 1))
            7  -> BestForDeviceLegend(captured as InstrumentType, composer, updateChangedFlags(flags or 1))
            8  -> WikipediaFullImageView(captured as WikipediaImageData, composer, updateChangedFlags(flags or 1))
            // Kinds 9 to 12 read p2 as an Int, pass flags through raw and return the callee's
            // result, so Unit is never reached for them.
            9  -> return InfiniteTransition.a(captured as InfiniteTransition, flags, composer, p2 as Int)
            10 -> return LazySaveableStateHolderKt.b(captured as Function3<Any?, Any?, Any?, Any?>, flags, composer, p2 as Int)
            11 -> return CoreTextFieldKt.d(captured as TextFieldSelectionManager, flags, composer, p2 as Int)
            12 -> return TextLinkScope.l(captured as TextLinkScope, flags, composer, p2 as Int)
            13 -> statusRow(captured as ProgressContent, composer, updateChangedFlags(flags or 1))
            14 -> ArticleRow(captured as ArticleRowData, composer, updateChangedFlags(flags or 1))
            15 -> variantBadge(captured as IxraNixFirmwareVariant, composer, updateChangedFlags(flags or 1))
            16 -> LastDecisionCell(captured as ArtifactSource, composer, updateChangedFlags(flags or 1))
            17 -> SplashScreen(captured as Function1<Any?, Any?>, composer, updateChangedFlags(flags or 1))
            18 -> DeviceSettingsComposables.statusBar(captured as UniDevice, composer, updateChangedFlags(flags or 1))
            19 -> {
                // Progress percentage, plus elapsed time out of 01:20 while the counter is below 80
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // flags is printed as it is with a percent sign, so a value of 42 shows 42%.
                    // The tnum feature asks for tabular digits, which keeps the width steady as
                    // the number changes.
                    Text(
                        text = "$flags%",
                        color = AppColors.primaryText,
                        style = UniTypography.textStyle(TextRole.BodyPrimary).copy(
                            fontSize = 42.sp,
                            fontWeight = FontWeight.Medium,
                            fontFeatureSettings = "tnum"
                        )
                    )
                    // Reading intValue during composition ties this branch to the state, so
                    // Compose redraws it when the counter changes.
                    val n = captured as MutableIntState
                    // With a counter of 75, the second line reads 01:15 / 01:20. Once the counter
                    // reaches 80, which matches the fixed 01:20 total, the spacer and that line
                    // are dropped and only the percentage remains.
                    if (n.intValue < 80) {
                        Spacer(Modifier.height(4.dp))
                        // Minutes and seconds come from integer division and remainder by 60, and
                        // %02d pads each to two digits. For example, 9 gives 00:09.
                        val elapsed = n.intValue
                        val completedMin = elapsed / 60
                        val completedSec = elapsed % 60
                        Text(
                            text = "%02d:%02d".format(completedMin, completedSec) +
                                " / " + "%02d:%02d".format(1, 20),
                            color = AppColors.secondaryText,
                            style = UniTypography.textStyle(TextRole.BodySecondary).copy(
                                fontSize = 16.sp,
                                fontFeatureSettings = "tnum"
                            )
                        )
                    }
                }
            }
            // Kinds 20 to 23 pass the value on like the earlier ones. Any kind outside 0 to 23,
            // including negative values, falls to the else branch, where captured is cast to
            // ButtonState for LiveIndicator.
            20 -> statusMessage(captured as ToolbarState, composer, updateChangedFlags(1 or flags))
            21 -> awaitingPowerOnVisual(captured as AlertSeverity, composer, updateChangedFlags(1 or flags))
            22 -> Form(captured as LoginFormViewModel, composer, updateChangedFlags(1 or flags))
            23 -> PasswordStrengthView(captured as PasswordStrength, composer, updateChangedFlags(1 or flags))
            else -> LiveIndicator(captured as ButtonState, composer, updateChangedFlags(1 or flags))
        }
        // Every branch except 9 to 12 ends here, so callers get Unit back for those kinds,
        // whatever the callee produced.
        return Unit
    }
}
