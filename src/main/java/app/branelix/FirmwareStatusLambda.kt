/*
 * Renders one of three composable bodies chosen by kind, casting the receiver and the untyped
 * owner, config and extra fields to the types each branch needs. Kind 0 draws a column of nine
 * debug rows, each labelled with an update phase and enabled only while busy is false, that pair a
 * phase index from 0 to 8 with one shared apply action. Kind 1 builds a recovery intro screen:
 * glowing icon, upper-cased idle title, gradient divider, a localized description with listed
 * phrases set bold, and a footer. Every other kind draws a top-rounded sheet. A kind paired with
 * arguments of the wrong runtime class throws ClassCastException at the cast.
 */
package app.branelix

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Memory
import androidx.compose.material.icons.filled.Power
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import callbacks.SharedLambda
import colors.GlowColors
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState
import design.TypeScale
import design.secondaryText
import design.styleFor
import device.DeviceProfile
import divider.GradientDivider
import glow.GlowingIcon
import app.firmwareupdate.EnvisionUpdateController
import app.onboarding2.ScreenConfiguration
import scroll.rememberScrollHandoff
import strings.localizedString
import theme.currentColors
import java.util.Locale

/**
 * The meaning of owner, config and extra depends on kind: for 0 they are the update controller,
 * status callback and busy state; for 1 the glow colors, device profile and Context; otherwise the
 * modifier, message and dismiss callback.
 */
class FirmwareStatusLambda(
    val owner: Any,
    val config: Any,
    val extra: Any,
    val kind: Int,
) {
    @Composable
    operator fun invoke(receiver: Any?) {
        // Only the exact values 0 and 1 have their own layouts; any other integer, negative ones
        // included, falls through to the sheet branch.
        when (kind) {
            0 -> {
                receiver as ColumnScope
                val controller = owner as EnvisionUpdateController
                val onStatus = config as (String) -> Unit
                val busy = extra as State<Boolean>
                // Keyed on controller and onStatus, the shared action is built once and rebuilt
                // only when either changes, so each row's onClick, remembered against applyPhase,
                // stays the same object across recompositions.
                val applyPhase = remember(controller, onStatus) { SharedLambda(5, controller, onStatus) }
                // Reading busy.value here subscribes the rows to that State, so all nine rows flip
                // between enabled and disabled together when it changes.
                ActionRow(
                    Icons.Default.CheckCircle, ".idle", "Apply directly", !busy.value,
                    onClick = remember(applyPhase) { DebugPhaseAction(applyPhase, 0) },
                )
                // Dividers sit only between rows, eight for nine rows, with none after the last
                // one.
                RowDivider()
                ActionRow(
                    Icons.Default.CloudOff, ".downloading 50%", "Apply directly", !busy.value,
                    onClick = remember(applyPhase) { DebugPhaseAction(applyPhase, 1) },
                )
                RowDivider()
                ActionRow(
                    Icons.Default.Memory, ".updating 75%", "Apply directly", !busy.value,
                    onClick = remember(applyPhase) { DebugPhaseAction(applyPhase, 2) },
                )
                RowDivider()
                ActionRow(
                    Icons.Default.Power, ".rebooting", "Apply directly", !busy.value,
                    onClick = remember(applyPhase) { DebugPhaseAction(applyPhase, 3) },
                )
                RowDivider()
                ActionRow(
                    Icons.Default.Power, ".awaitingPowerOn (1 left)", "Apply directly", !busy.value,
                    onClick = remember(applyPhase) { DebugPhaseAction(applyPhase, 4) },
                )
                RowDivider()
                ActionRow(
                    Icons.Default.CheckCircle, ".verifying", "Apply directly", !busy.value,
                    onClick = remember(applyPhase) { DebugPhaseAction(applyPhase, 5) },
                )
                RowDivider()
                ActionRow(
                    Icons.Default.CheckCircle, ".success", "Apply directly", !busy.value,
                    onClick = remember(applyPhase) { DebugPhaseAction(applyPhase, 6) },
                )
                RowDivider()
                ActionRow(
                    Icons.Default.Bolt, ".failed (EFW-031)", "Apply directly", !busy.value,
                    onClick = remember(applyPhase) { DebugPhaseAction(applyPhase, 7) },
                )
                RowDivider()
                // The index passed to DebugPhaseAction follows row order, so this last row is 8;
                // inserting a row in the middle shifts the index of every row below it.
                ActionRow(
                    Icons.Default.CloudOff, ".downloadFailed (EFW-010)", "Apply directly", !busy.value,
                    onClick = remember(applyPhase) { DebugPhaseAction(applyPhase, 8) },
                )
            }

            1 -> {
                val scope = receiver as BoxWithConstraintsScope
                val glowColors = owner as GlowColors
                val device = config as DeviceProfile
                val context = extra as Context
                // A minimum height equal to the container's maxHeight lets the CenterVertically
                // arrangement centre short content on screen; taller content grows past it and
                // relies on the scroll handoff modifier.
                Column(
                    modifier = Modifier.fillMaxWidth().then(rememberScrollHandoff()).heightIn(min = scope.maxHeight),
                    verticalArrangement = Arrangement.spacedBy(28.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    GlowingIcon(Modifier.padding(top = 8.dp), 78.dp, glowColors) {
                        // the icon content is a prebuilt composable lambda
                        RecoveryIntroContent.icon.invoke(currentComposer, 0)
                    }
                    // The title always uses the Idle state, and uppercasing with the default
                    // locale follows that locale's case rules, so for example a Turkish locale
                    // maps i to a dotted capital I.
                    Text(
                        text = statusTitle(RalbeNiaFirmwareUpdateScreenState.Idle, device, context, false, true)
                            .uppercase(Locale.getDefault()),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = styleFor(TypeScale.TitleH2),
                    )
                    GradientDivider(
                        0f,
                        Modifier.padding(horizontal = 16.dp),
                        glowColors.primary,
                        glowColors.secondary,
                    )
                    val description = localizedString(context, "envision_recovery_intro_description")
                    // The bold list is comma separated, trimmed and stripped of blanks, so "Hold,
                    // button,," gives ["Hold", "button"]; an empty part would make indexOf return
                    // start without advancing, and the search loop below would never end.
                    val boldParts = localizedString(context, "envision_recovery_intro_description_bold")
                        .split(",")
                        .map { it.trim() }
                        .filter { it.isNotEmpty() }
                    // every occurrence of each bold part inside the description
                    val boldRanges = ArrayList<IntRange>()
                    for (part in boldParts) {
                        var start = 0
                        while (start < description.length) {
                            // The search resumes just past each match, so one part yields
                            // non-overlapping ranges; in "Hold the button now" the part "button"
                            // gives 9..14 and the next search starts at 15.
                            val index = description.indexOf(part, start)
                            if (index < 0) break
                            boldRanges.add(index until part.length + index)
                            start = index + part.length
                        }
                    }
                    val descriptionText = buildAnnotatedString {
                        // With no matches, including an empty description, the text is appended
                        // whole with no bold spans.
                        if (boldRanges.isEmpty()) {
                            append(description)
                        } else {
                            var cursor = 0
                            // The sort is stable, so two ranges with the same start keep their
                            // bold-list order and the first listed part wins; cursor marks the end
                            // of text already emitted.
                            for (range in boldRanges.sortedBy { it.first }) {
                                // overlapping ranges are skipped
                                if (range.first >= cursor) {
                                    // The plain gap before a bold range is appended only when it
                                    // is non-empty, which covers a range starting exactly at the
                                    // cursor.
                                    if (range.first > cursor) {
                                        append(description.substring(cursor, range.first))
                                    }
                                    withStyle(SpanStyle(color = Color.White, fontWeight = FontWeight.Bold)) {
                                        // range.last is inclusive, so last + 1 is the exclusive
                                        // end: for 9..14 cursor becomes 15 and substring(9, 15) is
                                        // "button", set white and bold.
                                        cursor = range.last + 1
                                        append(description.substring(range.first, cursor))
                                    }
                                }
                            }
                            // Whatever follows the last emitted range is appended as plain text;
                            // if the final range reaches the end of the description, nothing is
                            // added.
                            if (cursor < description.length) {
                                append(description.substring(cursor))
                            }
                        }
                    }
                    // secondaryText colours only the unstyled spans; the bold spans keep their own
                    // white colour from SpanStyle.
                    Text(
                        text = descriptionText,
                        modifier = Modifier.padding(horizontal = 24.dp),
                        color = secondaryText,
                        textAlign = TextAlign.Center,
                        style = styleFor(TypeScale.BodySecondary),
                    )
                    RecoveryIntroFooter(glowColors.primary, context, Modifier.padding(horizontal = 24.dp))
                }
            }

            else -> {
                val configuration = receiver as ScreenConfiguration
                val modifier = owner as Modifier
                val message = config as String
                val onDismiss = extra as () -> Unit
                Surface(
                    modifier = if (configuration.isLargeScreen) {
                        modifier.widthIn(max = configuration.maxSheetWidth)
                    } else {
                        modifier.fillMaxWidth()
                    },
                    shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
                    color = currentColors().sheetBackground,
                ) {
                    // the sheet content is rendered by the shared lambda
                    SharedLambda(7, message, onDismiss)(currentComposer, 0)
                }
            }
        }
    }
}
