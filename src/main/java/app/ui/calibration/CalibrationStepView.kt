/*
 * Renders one calibration step as a column with a weighted visual area on top and an optional
 * centered text block below it. The visual is picked from the step's visual type: a fixed image, a
 * scrolling checklist headed by the step title, or, for EmptyStepContent, a tutorial view that
 * passes the active flag, online state and a remembered video URI to TutorialContent. All visible
 * text is resolved from string keys through ResourceLookup with the current context. The dp
 * constants below are shared by these composables, and OfflineCard is a separate centered
 * icon-and-message card built from the same theme values.
 */
package app.ui.calibration

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.media.ContentLists
import app.resources2.ResourceLookup
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole
import envision.calibration.steps.CalibrationStep
import envision.calibration.steps.Checklist
import envision.calibration.steps.EmptyStepContent
import envision.calibration.steps.ImageStepContent
import java.util.Locale

val TopPadding = 20.dp
val ExpandedPadding = 30.dp
val CompactPadding = 16.dp
val SectionSpacing = 40.dp
val TextSpacing = 12.dp
val ListSpacing = 12.dp
/**
 * These bounds clamp the visual box only for non-checklist steps, so a checklist can use the full
 * weighted height and scroll inside it.
 */
val MinCardHeight = 120.dp
val MaxCardHeight = 360.dp

@Composable
fun OfflineCard(modifier: Modifier) {
    // ResourceLookup needs a Context to resolve the message key, so it is read from the
    // composition here.
    val context = LocalContext.current
    Column(
        modifier = modifier
            .background(AppColors.cardBackground)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(ListSpacing, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is decorative, with a null content description, and only the text below carries
        // meaning.
        Icon(
            painter = painterResource(2131231449),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = AppColors.secondaryContent
        )
        Text(
            text = ResourceLookup.getFormattedString(context, "envision_calib360_video_offline"),
            modifier = Modifier.fillMaxWidth(),
            color = AppColors.secondaryContent,
            textAlign = TextAlign.Center,
            style = AppTypography.textStyle(TextRole.BodySecondary)
        )
    }
}

@Composable
fun SectionTitle(titleKey: String) {
    // Uppercasing with Locale.ROOT gives the same case mapping on every device locale, so for
    // example a Turkish locale does not change how the letter i is mapped.
    Text(
        text = ResourceLookup.getFormattedString(LocalContext.current, titleKey).uppercase(Locale.ROOT),
        color = Color.White,
        textAlign = TextAlign.Center,
        style = AppTypography.textStyle(TextRole.TitleSubtitle)
    )
}

@Composable
fun TutorialView(
    isActive: Boolean,
    isOnline: Boolean?
) {
    val context = LocalContext.current
    // Keyed on context, so the URI lookup runs once per context and not on every recomposition.
    val videoUri = remember(context) { ContentLists.tutorialVideoUri(context) }
    // With propagateMinConstraints false, the tutorial content keeps its own minimum size and is
    // centered in the available space rather than stretched to fill it.
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
        propagateMinConstraints = false
    ) {
        TutorialContent(isOnline, videoUri, isActive)
    }
}

@Composable
fun CalibrationStepView(
    step: CalibrationStep,
    isActive: Boolean,
    modifier: Modifier,
    isOnline: Boolean?
) {
    val context = LocalContext.current
    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(SectionSpacing)
    ) {
        val visual = step.visual
        val isChecklist = visual is Checklist
        val titleKey = step.titleKey
        // Equality against the EmptyStepContent object; this flag only narrows the horizontal
        // padding, from 30dp to 16dp, so the tutorial gets more width.
        val isEmpty = visual == EmptyStepContent
        // weight(1f) gives this box whatever height the text block leaves, and for non-checklist
        // steps heightIn then keeps it between 120dp and 360dp.
        Box(
            modifier = Modifier
                .weight(1.0f)
                .fillMaxWidth()
                .then(if (!isChecklist) Modifier.heightIn(min = MinCardHeight, max = MaxCardHeight) else Modifier)
                .padding(horizontal = if (isEmpty) CompactPadding else ExpandedPadding),
            contentAlignment = Alignment.Center
        ) {
            when (visual) {
                is ImageStepContent -> {
                    // The same drawable is shown for every ImageStepContent, and ContentScale.Fit
                    // scales it to fit inside the clamped box without cropping.
                    Image(
                        painter = painterResource(2131231454),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit
                    )
                }
                is Checklist -> {
                    Column(
                        modifier = Modifier.verticalScroll(rememberScrollState()),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(ListSpacing)
                    ) {
                        // The title is placed inside the scrolling column, so it scrolls together
                        // with the checklist items.
                        if (titleKey != null) {
                            SectionTitle(titleKey)
                        }
                        CalibrationChecklistCard(items = visual.items)
                    }
                }
                EmptyStepContent -> {
                    TutorialView(isActive, isOnline)
                }
            }
        }
        val paragraphKeys = step.paragraphKeys
        // The text block is built only if it will show something. A checklist with a title and no
        // paragraphs gives false, so no empty column or spacing is added. An image step with a
        // title and no paragraphs gives true.
        if (!paragraphKeys.isEmpty() || (titleKey != null && !isChecklist)) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = CompactPadding),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(TextSpacing)
            ) {
                // Checklist steps already show their title inside the scrolling list
                if (!isChecklist) {
                    if (titleKey != null) {
                        SectionTitle(titleKey)
                    }
                }
                // Each paragraph key is resolved on its own and shown as a separate centered Text,
                // with 12dp between entries.
                for (paragraphKey in paragraphKeys) {
                    Text(
                        text = ResourceLookup.getFormattedString(context, paragraphKey),
                        modifier = Modifier.fillMaxWidth(),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = AppTypography.textStyle(TextRole.BodyPrimary)
                    )
                }
            }
        }
    }
}
