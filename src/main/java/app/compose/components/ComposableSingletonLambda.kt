/*
 * Selects one of many two-argument behaviours by a fixed integer, so one class can supply many
 * separate function values. Most kinds treat the two arguments as a Compose composer and change
 * flags, and run a composable body through runContent. These bodies draw icons, titles, scrollable
 * text, square images, coordinate readouts and configuration rows. Kinds 6 and 7 compare or read
 * tour stop ids instead, and kinds 22 and up cast their arguments and return what a coroutine
 * helper returns. The kind is set once at construction, so an instance takes the same branch on
 * every call.
 */
package app.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.BuildConfig
import app.R
import app.uni.models.UniTourStop
import app.settings.ui.ConfigurationRow
import app.ui.compose2.CalibrationPromptSheet
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.scaffold.EvUtils
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.update.UpdateChecker
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineContextKt
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ThreadContextKt
import ui.components.SheetDragIndicator

/**
 * Because the type is (Any?, Any?) -> Any?, the compiler cannot check the arguments, and a caller
 * must pass the types the chosen branch casts to, or the cast throws. Any kind outside 0 to 28,
 * negative values included, reaches the final else branch.
 */
class ComposableSingletonLambda(val kind: Int) :
    (Any?, Any?) -> Any? {

    // Runs composable content with the composer and change flags handed to invoke.
    @Suppress("UNCHECKED_CAST")
    private fun runContent(first: Any?, second: Any?, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit).invoke(first as Composer, second as Int)
    }

    /**
     * Shows one line of text cut with an ellipsis. It copies the BodyPrimary role style and
     * changes only the color and the 14 sp size, so the role's other attributes stay. Kind 24 uses
     * it.
     */
    @Composable
    private fun renderEllipsisLabel() {
        Text(
            text       = stringResource(R.string.source_ellipsis),
            style      = UniTypography.textStyle(TextRole.BodyPrimary).copy(
                            color = AppColors.searchContent, fontSize = 14.sp
                        ),
            overflow   = TextOverflow.Ellipsis,
            maxLines   = 1
        )
    }

    /**
     * Has a null content description, so accessibility services treat it as decorative. It is 18
     * dp and tinted like the label above, and kind 25 uses it.
     */
    @Composable
    private fun renderSearchIcon() = Icon(
        imageVector        = Icons.Default.Search,
        contentDescription = null,
        modifier           = Modifier.size(18.dp),
        tint               = AppColors.searchContent
    )

    /**
     * Matches the search icon's size and tint but has a "Clear" description, so it is announced
     * where the search icon is not. Kind 26 uses it.
     */
    @Composable
    private fun renderClearIcon() = Icon(
        imageVector        = Icons.Default.Cancel,
        contentDescription = "Clear",
        modifier           = Modifier.size(18.dp),
        tint               = AppColors.searchContent
    )

    /**
     * The return value depends on the branch. runContent branches return Unit, kind 6 returns a
     * Boolean, kind 7 returns a stop id, and the coroutine branches return whatever their helper
     * returns.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
        // A white warning icon sized from Dimens, with no content description.
        0 -> runContent(first, second) {
        Icon(
            imageVector = Icons.Default.Warning,
            contentDescription = null,
            modifier = Modifier.size(Dimens.iconSizeMedium),
            tint = Color.White
        )
    }
        // Kinds 1 and 2 produce the same output, a drag indicator with a null argument.
        1 -> runContent(first, second) {
        SheetDragIndicator(null)
    }
        2 -> runContent(first, second) {
        SheetDragIndicator(null)
    }
        // Kinds 3 and 5 share the TitleSubtitle style and title color and differ only in their
        // string resource.
        3 -> runContent(first, second) {
        Text(
            text = stringResource(R.string.library_selector_title),
            style = UniTypography.textStyle(TextRole.TitleSubtitle),
            color = AppColors.titleText
        )
    }
        4 -> runContent(first, second) {
        // The icon comes from CalibrationPromptSheet, so any change to its look belongs there.
        CalibrationPromptSheet.renderCalibrationIcon()
    }
        5 -> runContent(first, second) {
        Text(
            text = stringResource(R.string.setup_title),
            style = UniTypography.textStyle(TextRole.TitleSubtitle),
            color = AppColors.titleText
        )
    }
        // Both casts allow null and both id reads use safe calls. When both stops are null, null
        // == null gives true, and no exception is thrown.
        6 -> {
            val oldTour = first as UniTourStop?
            val newTour = second as UniTourStop?
            oldTour?.id == newTour?.id
        }
        // first is ignored. second is cast to a non-null type, so a null stop throws before its id
        // is read.
        7 -> {
            val stop = second as UniTourStop
            stop.id
        }
        // verticalScroll comes before padding, so the 16 dp side inset sits inside the scrolling
        // container and scrolls with the text.
        8 -> runContent(first, second) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The text comes from EvUtils, which is given the context of the current composition.
            Text(
                text = EvUtils.readCguText(LocalContext.current),
                color = UniTheme.currentColorScheme().textPrimary,
                style = AppTypography.bodyStyle
            )
        }
    }
        // Uses the same scrolling layout as kind 8 but shows the text from readPrivacyText.
        9 -> runContent(first, second) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = EvUtils.readPrivacyText(LocalContext.current),
                color = UniTheme.currentColorScheme().textPrimary,
                style = AppTypography.bodyStyle
            )
        }
    }
        // Runs an empty body, which emits nothing, but it still goes through runContent and
        // returns Unit.
        10 -> runContent(first, second) { }
        // fillMaxWidth with aspectRatio(1f) makes the height equal the width, so 300 dp wide gives
        // 300 dp tall. Crop scales the drawable to cover that square and clips the overflow. The
        // empty description gives screen readers nothing to announce.
        11 -> runContent(first, second) {
        Image(
            painter = painterResource(id = R.drawable.landscape1),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth().aspectRatio(1f),
            contentScale = ContentScale.Crop
        )
    }
        // Kinds 12 to 15 repeat the square crop layout of kind 11 with a different drawable each.
        12 -> runContent(first, second) {
        Image(
            painter = painterResource(id = R.drawable.lapin),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth().aspectRatio(1f),
            contentScale = ContentScale.Crop
        )
    }
        13 -> runContent(first, second) {
        Image(
            painter = painterResource(id = R.drawable.chat),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth().aspectRatio(1f),
            contentScale = ContentScale.Crop
        )
    }
        14 -> runContent(first, second) {
        Image(
            painter = painterResource(id = R.drawable.moon),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth().aspectRatio(1f),
            contentScale = ContentScale.Crop
        )
    }
        15 -> runContent(first, second) {
        Image(
            painter = painterResource(id = R.drawable.saturn1),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth().aspectRatio(1f),
            contentScale = ContentScale.Crop
        )
    }
        // aspectRatio(1f) after fillMaxSize keeps a square inside the available space. The centred
        // column then alternates secondary-colour labels with primary-colour values.
        16 -> runContent(first, second) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .aspectRatio(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.detection_label_latitude), color = UniTheme.currentColorScheme().textSecondary, style = AppTypography.labelStyle)
            Text("42°", color = UniTheme.currentColorScheme().textPrimary, style = AppTypography.valueStyle)
            Text(stringResource(R.string.detection_label_azimuth), color = UniTheme.currentColorScheme().textSecondary, style = AppTypography.labelStyle)
            Text("ENE", color = UniTheme.currentColorScheme().textPrimary, style = AppTypography.valueStyle)
        }
    }
        // Same layout as kind 16, but the values are written as degrees, minutes and seconds.
        17 -> runContent(first, second) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .aspectRatio(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.detection_label_latitude), color = UniTheme.currentColorScheme().textSecondary, style = AppTypography.labelStyle)
            Text("42° 14’ 21.5”", color = UniTheme.currentColorScheme().textPrimary, style = AppTypography.valueStyle) // Valeur exemple
            Text(stringResource(R.string.detection_label_azimuth), color = UniTheme.currentColorScheme().textSecondary, style = AppTypography.labelStyle)
            Text("53° 21’ 00.2”", color = UniTheme.currentColorScheme().textPrimary, style = AppTypography.valueStyle)
        }
    }
        // This Text has no style or color arguments, so it uses the ambient text defaults.
        18 -> runContent(first, second) {
        Text(text = stringResource(id = R.string.setup_done_link_text))
    }
        // A description and isWarning of null mean this row gets neither a description nor a
        // warning value.
        19 -> runContent(first, second) {
        ConfigurationRow(
            label = "Application ID",
            value = BuildConfig.APPLICATION_ID,
            description = null,
            isWarning = null
        )

        // The product name is the label the package manager reports for this app's
        // applicationInfo, so it follows the installed app's label.
        val context = LocalContext.current
        val appName = context.applicationInfo.let { ai ->
            context.packageManager.getApplicationLabel(ai).toString()
        }
        ConfigurationRow(
            label = "Product Name",
            value = appName,
            description = null,
            isWarning = null
        )
    }
        // Both rows show fixed values, with isWarning false.
        20 -> runContent(first, second) {
        ConfigurationRow(
            label = "EVStack Infos Upload",
            value = "Disabled",
            description = "Upload Evstack info to firestore",
            isWarning = false
        )

        ConfigurationRow(
            label = "Force Production Behavior",
            value = "No",
            description = "Make app behave like a production app regarding ixranix, downloading a ixranix version is useless",
            isWarning = false
        )

    }
        21 -> runContent(first, second) {
        // The prefix is added and then stripped, so the row shows just getEmbeddedVersion().toString().
        // For example, a version of 7 gives "7".
        ConfigurationRow(
            label = "Embedded IxraNix Version",
            value = ("Embedded ixranix version: " + UpdateChecker.getEmbeddedVersion().toString()).removePrefix("Embedded ixranix version: "),
            description = "Version built into the app bundle",
            isWarning = null
        )

        // The downloaded row compares the embedded version with the OTA version. With embedded 7
        // and OTA 9 it shows "9" with isWarning true. When both are 7 it shows "None" with
        // isWarning false.
        ConfigurationRow(
            label = "Downloaded Version",
            value = if (UpdateChecker.getEmbeddedVersion() != UpdateChecker.getOtaVersion()) {
                UpdateChecker.getOtaVersion().toString()
            } else {
                "None"
            },
            description = "Version downloaded from server (if any)",
            isWarning = UpdateChecker.getEmbeddedVersion() != UpdateChecker.getOtaVersion()
        )
    }
        // Kinds 22 and 23 cast both arguments to nullable types and return the helper's result
        // unchanged.
        22 -> CoroutineContextKt.c(first as Boolean?, second as CoroutineContext.Element?)
        23 -> CoroutineContextKt.b(first as CoroutineContext?, second as CoroutineContext.Element?)
        24 -> runContent(first, second) { renderEllipsisLabel() }
        25 -> runContent(first, second) { renderSearchIcon() }
        26 -> runContent(first, second) { renderClearIcon() }
        // Kind 27 expects an Int or null first, and a context element or null second.
        27 -> SafeCollector.a(first as Int?, second as CoroutineContext.Element?)
        // Kind 28 passes first uncast. Every kind not matched above goes to the final branch,
        // which casts first to a ThreadContextElement.
        28 -> ThreadContextKt.b(first, second as CoroutineContext.Element?)
        else -> ThreadContextKt.a(first as ThreadContextElement<*>?, second as CoroutineContext.Element?)
    }
}
}
