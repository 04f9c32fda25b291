/*
 * Acts as a restart lambda that picks one composable call by kind. Each call gets the composer
 * from the first argument, the stored mainDevice string, and flags derived from count. Kinds 0 to
 * 11 and 13 to 21 forward to composables defined elsewhere, and every other value except 12 falls
 * through to AuthErrorView. Kind 12, which the two-argument constructor selects, instead draws two
 * label and value rows split by a divider, showing count and mainDevice, and forwards the second
 * argument as its flags.
 */
package app.compose.components

import account.ui.AuthErrorView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.catalog.ui2.ObjectInfoFactRow
import app.debug2.ColorPalette
import app.debug2.DebugSectionFooter
import app.debug2.DebugSectionHeader
import app.debug2.RawInputRow
import app.debug2.RowDivider
import app.debug2.SectionHeader
import app.debug2.SectionLabel
import app.branelix.downloadFailedBox
import app.settings3.fieldLabel
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.calibration.SectionTitle
import app.ui.compose2.tourSheetHeader
import app.ui.composables.coverImage
import app.upload.ui.sectionHeader
import menu.menuSectionHeader

/**
 * Holds everything a call needs; kind picks the branch in invoke, and none of the three fields
 * change after construction.
 */
class DebugDevicesContent(
    @JvmField val mainDevice: String?,
    // For kind 12 the number of connected devices; for the other kinds the changed flags
    // handed on to the restarted composable.
    @JvmField val count: Int,
    @JvmField val kind: Int
): Function2<Any?, Any?, Any?> {

    /**
     * Always builds the kind 12 variant, so the count given here is shown as the device total; for
     * example (3, "Tablet") renders 3 and Tablet.
     */
    constructor(count: Int, mainDevice: String?) : this(mainDevice, count, 12)

    /**
     * Takes the composer as p1, reads p2 only in the kind 12 branch, and returns Unit whichever
     * branch runs.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The cast is unchecked, so a p1 that is not a Composer throws ClassCastException before
        // any branch runs.
        val composer = p1 as Composer
        when(kind) {
                 // Each forwarding branch sets the lowest bit of count before passing it through
                 // updateChangedFlags: count 6 becomes 7, while count 7 stays 7.
                 0 ->  StateDescription(composer, updateChangedFlags(count or 1), mainDevice)
                 1 ->  InfoBox(composer, updateChangedFlags(count or 1), mainDevice)
                 2 ->  VersionBox(composer, updateChangedFlags(count or 1), mainDevice)
                 3 ->  StateTitle(composer, updateChangedFlags(count or 1), mainDevice)
                 4 ->  DownloadFailedContent(composer, updateChangedFlags(count or 1), mainDevice)
                 5 ->  HelpText(composer, updateChangedFlags(count or 1), mainDevice)
                 6 ->  coverImage(composer, updateChangedFlags(count or 1), mainDevice)
                 7 ->  tourSheetHeader(composer, updateChangedFlags(count or 1), mainDevice)
                 8 ->  sectionHeader(composer, updateChangedFlags(count or 1), mainDevice)
                 9 ->  SectionHeader(composer, updateChangedFlags(count or 1), mainDevice)
                10 ->  RawInputRow(composer, updateChangedFlags(count or 1), mainDevice)
                11 ->  SectionLabel(composer, updateChangedFlags(count or 1), mainDevice)
                // This branch derives no flags from count, because count is the value shown on
                // screen here.
                12 ->  {
                            // Both rows fill the width with SpaceBetween, so the label sits at the
                            // start and the value at the end, with RowDivider between the two
                            // rows.
                            val content: @Composable () -> Unit = {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(ColorPalette.rowPadding),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    Text(
                                        text  = "Connected devices",
                                        color = AppColors.primaryText,
                                        style      = UniTypography.textStyle(TextRole.BodyPrimary),
                                    )
                                    // The count is shown exactly as held, so zero shows 0 and a
                                    // negative count keeps its minus sign.
                                    Text(
                                        text  = "$count",
                                        color = AppColors.secondaryText,
                                        style      = UniTypography.textStyle(TextRole.BodyPrimary),
                                    )
                                }
                                RowDivider()
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(ColorPalette.rowPadding),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    Text(
                                        text  = "Main device",
                                        color = AppColors.primaryText,
                                        style      = UniTypography.textStyle(TextRole.BodyPrimary),
                                    )
                                    // A null mainDevice shows None in the secondary text colour,
                                    // while any non-null value is shown as given in the accent
                                    // colour.
                                    Text(
                                        text  = mainDevice ?: "None",
                                        color = if(mainDevice != null) ColorPalette.accent else AppColors.secondaryText,
                                        style      = UniTypography.textStyle(TextRole.BodyPrimary),
                                    )
                                }
                            }
                            // A composable lambda runs with the composer and the changed flags.
                            @Suppress("UNCHECKED_CAST")
                            val restartable = content as (Composer, Int) -> Unit
                            // p2 is handed on unchanged as the flags, so a caller of this kind
                            // must pass an Int there or the cast throws.
                            restartable(composer, p2 as Int)
                       }
                13 ->  DebugSectionHeader(composer, updateChangedFlags(count or 1), mainDevice)
                14 ->  DebugSectionFooter(composer, updateChangedFlags(count or 1), mainDevice)
                15 ->  SectionTitle(composer, updateChangedFlags(count or 1), mainDevice)
                16 ->  app.settings3.sectionHeader(composer, updateChangedFlags(count or 1), mainDevice)
                17 ->  fieldLabel(composer, updateChangedFlags(count or 1), mainDevice)
                18 ->  menuSectionHeader(composer, updateChangedFlags(count or 1), mainDevice)
                19 ->  ObjectInfoFactRow(composer, updateChangedFlags(count or 1), mainDevice)
                20 ->  app.branelix.SectionHeader(composer, updateChangedFlags(count or 1), mainDevice)
                // Any kind above 21 or below 0 skips past this branch to the AuthErrorView
                // fallback, which also ignores p2.
                21 ->  downloadFailedBox(composer, updateChangedFlags(count or 1), mainDevice)
                else ->  AuthErrorView(composer, updateChangedFlags(count or 1), mainDevice)
        }
        // No branch produces a value for the caller, so the result is Unit in every case.
        return Unit
    }
}
