/*
 * Builds the home screen's Compose pieces: two image cards for a FormState, a section block that
 * picks its layout from how many items it holds, and a telescope panel. The cards lay the form's
 * image in a rounded, gradient-bordered box with a forward arrow in the bottom-end corner, and put
 * the form's text either over the image or below it. The section block draws an uppercase header
 * and a thin divider, then hands its HomePageSection to SectionWidgetContent. The telescope panel
 * shows an image and then either connected-state content or a connect prompt, and always ends with
 * the account-not-validated block. Nothing is stored here: callers pass in the state, flags and
 * callbacks, and each click leaves through a passed lambda or a handler built from one.
 */
package app.home.view

import app.R
import app.logging.clipWithShape
import app.logging.withRectangleShape
import app.ui.rescue.ActionLambda
import app.onboarding5.ComposeContentLambda
import app.ui.theme.AppTypography
import app.ui.theme.GradientBrushes
import app.ui.theme.UniTheme
import app.widgets.UniButtons
import composables.accountNotValidated
import modifiers.clipRounded
import testing.setTestTag
import reflect.StringUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * The height flag picks between two layouts. When true, the image box is 120dp tall and the text
 * lies over the bottom of the image. When false, the box is 192dp tall and the text sits in a
 * column below it. In either case the title is drawn exactly once, because the overlay and the
 * lower column are guarded by opposite conditions.
 */
@Composable
fun homePageCardSimple(
    modifier: Modifier = Modifier,
    height: Boolean = false,
    formState: FormState,
) {
    // The text is read once here and used by whichever of the two layouts is drawn.
    val text = formState.text
    // The clickable covers the whole column, image and text alike. The handler comes from
    // Colors(formState, 0), while the double card passes 1 in the same spot.
    Column(
        modifier
            .clickable(onClick = Colors(formState, 0)),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // clipRounded comes before border, so the image corners are cut to the same 12dp radius
        // that the border follows.
        Box(
            (if (height) Modifier
                .fillMaxWidth()
                .height(120.dp) else Modifier
                .fillMaxWidth()
                .height(192.dp)).clipRounded(12.dp)
                .border(
                    1.dp,
                    GradientBrushes.alphaGradient(UniTheme.currentColorScheme(), 1f),
                    RoundedCornerShape(12.dp)
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Crop scales the image to fill the box and keeps its aspect ratio, so parts that
            // overflow the box are cut off at the edges.
            Image(
                painter = painterResource(formState.iconRes),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop
            )
            // The overlay is drawn only in the compact layout.
            if (height) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.BottomStart,
                ) {
                    // The 40dp end padding keeps the text clear of the arrow. The arrow is 24dp
                    // wide and sits 8dp in from the edge, so it takes up 32dp, which is less than
                    // 40dp.
                    Row(
                        modifier = Modifier.fillMaxWidth().withRectangleShape()
                            .padding(start = 16.dp, top = 11.dp, end = 40.dp, bottom = 13.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Long titles stop at two lines and end with an ellipsis.
                        Text(
                            text = text,
                            modifier = Modifier
                                .padding(top = 7.dp, bottom = 5.dp),
                            color = UniTheme.currentColorScheme().textPrimary(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = AppTypography.cardTitle
                        )
                    }
                }
            }
            // Box draws its children in order, so this arrow layer comes after the image and any
            // overlay and is drawn on top of them.
            Box(
                modifier = Modifier.fillMaxSize().padding(8.dp),
                contentAlignment = Alignment.BottomEnd
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_arrow_forward_blue),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop
                )
            }
        }
        // The full-height layout shows the title below the image instead of over it.
        if (!height) {
            Column(
                Modifier.fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(0.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = text,
                    modifier = Modifier
                        .padding(top = 7.dp, bottom = 5.dp),
                    color = UniTheme.currentColorScheme().textPrimary(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = AppTypography.cardTitle
                )
                if (StringUtils.check("" ?: "")) {
                    Text(
                        text = "",
                        modifier = Modifier
                            .padding(top = 3.dp, bottom = 5.dp),
                        color = UniTheme.currentColorScheme().textSecondary(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = AppTypography.body
                    )
                }
            }
        }
    }
}

/**
 * This card matches homePageCardSimple with height set to false, with two differences. The box is
 * always 192dp tall with the text below it, and the click handler is built from Colors(formState,
 * 1).
 */
@Composable
fun homePageCardDouble(
    modifier: Modifier = Modifier,
    formState: FormState,
) {
    Column(
        modifier
                .clickable(onClick = Colors(formState, 1)),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            Modifier
                    .fillMaxWidth()
                    .height(192.dp).clipRounded(12.dp)
                    .border(
                        1.dp,
                        GradientBrushes.alphaGradient(UniTheme.currentColorScheme(), 1f),
                        RoundedCornerShape(12.dp)
                    ),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(formState.iconRes),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop
            )
            // The arrow is declared after the image, so it is drawn on top of it.
            Box(
                modifier = Modifier.fillMaxSize().padding(8.dp),
                contentAlignment = Alignment.BottomEnd
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_arrow_forward_blue),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop
                )
            }
        }
        Column(
            Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Long titles stop at two lines and end with an ellipsis, the same as in the simple
            // card.
            Text(
                text = formState.text,
                modifier = Modifier
                    .padding(top = 7.dp, bottom = 5.dp),
                color = UniTheme.currentColorScheme().textPrimary(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = AppTypography.cardTitle
            )
            if (StringUtils.check("" ?: "")) {
                Text(
                    text = "",
                    modifier = Modifier
                        .padding(top = 3.dp, bottom = 5.dp),
                    color = UniTheme.currentColorScheme().textSecondary(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = AppTypography.body
                )
            }
        }
    }
}

/**
 * The modifier parameter has the type Modifier.Companion, so callers can pass only the bare
 * Modifier object, not a chain of modifiers. The header and divider sit in an inner column with
 * 8dp between them, and the outer 16dp spacing separates them from the contents.
 */
@Composable
fun sectionWidget(modifier: Modifier.Companion, homePageSection: HomePageSection) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Kotlin's uppercase() does not depend on locale, so the title is converted the same
            // way on every device.
            Text(
                homePageSection.title.uppercase(),
                Modifier.padding(top = 2.dp, bottom = 4.dp),
                color = UniTheme.currentColorScheme().textSecondary(),
                maxLines = 1,
                style = AppTypography.sectionHeader
            )
            // A 1dp-tall Spacer filled with the secondary text color works as a full-width divider
            // line.
            Spacer(
                Modifier.fillMaxWidth().height(1.dp)
                    .background(color = UniTheme.currentColorScheme().textSecondary())
            )
        }
        // The layout of the section depends on how many items it holds
        when (homePageSection.contents.size) {
            // Each branch wraps SectionWidgetContent in BoxWithConstraints, so the content can
            // read the width it has been given. For example, a section with two items gets
            // SectionWidgetContent(section, 1). Any count other than 1 or 2, including 0, falls to
            // the else branch and uses 2.
            1 -> BoxWithConstraints(content = SectionWidgetContent(homePageSection, 0))
            2 -> BoxWithConstraints(content = SectionWidgetContent(homePageSection, 1))
            else -> BoxWithConstraints(content = SectionWidgetContent(homePageSection, 2))
        }
    }
}

/**
 * The outer column is capped at 370dp wide and always uses a fresh Modifier. The modifier
 * parameter is applied only to the card shown when not connected. When connected, two content
 * blocks are drawn in turn. When not connected, a bordered card shows a title, a longer text and a
 * connect button. In both cases accountNotValidated follows.
 */
@Composable
fun telescopeWidget(
    modifier: Modifier.Companion,
    onClickPrimary: () -> Unit,
    onClickSearch: () -> Unit,
    onClickSettings: () -> Unit,
    onClickSettingsConfirmEmail: () -> Unit,
    onClickTurnOff: () -> Unit,
    isConnected: Boolean,
    isEmailConfirmed: Boolean,
    iconRes: Int,
    title: String,
    subtitle: String,
    firstPercent: Int,
    secondPercent: Int,
    primaryActionTitleIfConnected: String,
    isLoading: Boolean,
    showInfo: Boolean
) {
    Column(
        modifier = Modifier.widthIn(max = 370.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The width stays between 52dp and 256dp, and aspectRatio(1f) makes the height equal the
        // width. For example, with 300dp available, the image becomes 256 by 256dp.
        Image(
            painter = painterResource(iconRes),
            contentDescription = "",
            modifier = Modifier.widthIn(min = 52.dp, max = 256.dp).aspectRatio(1f),
            contentScale = ContentScale.Crop
        )
        if (isConnected) {
            // All display values and the settings and primary callbacks go to
            // TelescopeWidgetContent, which is laid out with access to its constraints.
            BoxWithConstraints(
                content = TelescopeWidgetContent(
                    showInfo,
                    onClickSettings,
                    title,
                    subtitle,
                    primaryActionTitleIfConnected,
                    onClickPrimary,
                    isLoading,
                    firstPercent,
                    secondPercent
                )
            )
            // This second block receives the search and turn-off callbacks, the email-confirmed
            // flag and the value 4.
            BoxWithConstraints(
                content = ComposeContentLambda(
                    onClickSearch,
                    onClickTurnOff,
                    isEmailConfirmed,
                    4
                )
            )
        } else {
            // This is the same gradient the home cards use for their borders.
            val borderColorGradient =
                GradientBrushes.alphaGradient(UniTheme.currentColorScheme(), 1f)
            // The clip and border are applied before padding, so the 16dp padding falls inside the
            // rounded border.
            Column(
                modifier = modifier
                        .clipWithShape(0.9f, RoundedCornerShape(12.dp))
                        .border(1.dp, borderColorGradient, RoundedCornerShape(12.dp))
                        .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                val telescopeButtonContentDescription = "homepage_connect_button"

                Column(
                    Modifier.padding(vertical = 5.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(R.string.homepage_connect_to_telescope),
                        color = UniTheme.currentColorScheme().textPrimary(),
                        style = AppTypography.title
                    )
                    Text(
                        text = stringResource(R.string.homepage_connect_to_telescope_long),
                        color = UniTheme.currentColorScheme().textSecondary(),
                        style = AppTypography.body
                    )
                }

                val buttonModifier = Modifier.fillMaxWidth()
                    .setTestTag(telescopeButtonContentDescription)
                // The button is disabled while isLoading is true, so the connect callback cannot
                // fire again during loading.
                UniButtons.Primary(
                    buttonModifier,
                    text = stringResource(R.string.connect_telescope_button),
                    onClickPrimary,
                    enabled = !isLoading,
                    false
                )
            }
        }
        // This block sits outside the if/else, so it appears whether or not the telescope is
        // connected. Its action is ActionLambda built from onClickSettingsConfirmEmail and 17.
        accountNotValidated(
            Modifier.padding(vertical = 32.dp),
            true,
            ActionLambda(onClickSettingsConfirmEmail, 17)
        )
    }
}
