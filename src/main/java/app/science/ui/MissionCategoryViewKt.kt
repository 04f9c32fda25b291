/*
 * Builds the mission category screen in Jetpack Compose: a Scaffold with a collapsing top bar
 * whose body is either one scrolling column (compact and medium windows) or a two-pane row (any
 * other window size). Both layouts reuse the same two groups. The first group shows either an
 * account widget or a pending-uploads card, depending on the authentication status, and always
 * ends with a toolkit card. The second group is a header plus six category cards, two per row.
 * Taps go through listener objects built with fixed integer arguments, and the six category cards
 * also carry the caller's onClickCategory.
 */
package app.science.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import com.fentavel.valrevik.R
import mivelor.AppContext

/**
 * Single-column layout. The whole column scrolls vertically, with 24dp between the first group,
 * the second group and the trailing spacer.
 */
@Composable
fun compactMissionCategoryView(modifier: Modifier.Companion, values: PaddingValues, onClickCategory: Function1<Any?, Any?>) {
    // The context is read here and handed to the first group, which builds its click listeners
    // from it.
    val context = LocalContext.current
    // padding(values) applies the Scaffold's insets so content starts below the top bar, and
    // navigationBarsPadding keeps it clear of the system navigation bar.
    Column(modifier = Modifier
        .fillMaxSize()
        .padding(values)
        .navigationBarsPadding()
        .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        firstCardsGroupMissionCategory(context)
        secondCardsGroupMissionCategory(
            Modifier,
            stringResource(R.string.science_mission_category_list_header_community),
            onClickCategory)
        // The trailing space is 100dp plus the Scaffold's bottom padding. For example, a 48dp
        // bottom padding gives 148dp, so the last row of cards can be scrolled well above the
        // bottom edge.
        Spacer(modifier = Modifier.height(100.dp + values.calculateBottomPadding()))
    }
}

/**
 * Two-pane layout: the left pane takes 0.3 and the right pane 0.7 of the row's width after
 * padding. For example, a 1000dp row gives about 300dp and 700dp; the left pane's 8dp end padding
 * sits inside its own share.
 */
@Composable
fun expandedMissionCategoryView(modifier: Modifier.Companion, values: PaddingValues, onClickCategory: Function1<Any?, Any?>) {
    val context = LocalContext.current
    Row(modifier = Modifier
        .fillMaxSize()
        .padding(values)
        .displayCutoutPadding()
        .navigationBarsPadding(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {
        Column(modifier = Modifier
            .weight(0.3f)
            .padding(end = 8.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start) {
            firstCardsGroupMissionCategory(context)
        }
        Column(modifier = Modifier
            .weight(0.7f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // This 24dp spacer matches the 24dp gap used between the left pane's cards.
            Spacer(modifier = Modifier.height(24.dp))
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start) {
                secondCardsGroupMissionCategory(
                    Modifier,
                    stringResource((R.string.science_mission_category_list_header_community)),
                    onClickCategory)
            }
            // Uses the same trailing-space rule as the compact layout: 100dp plus the Scaffold's
            // bottom padding.
            Spacer(modifier = Modifier.height(100.dp + values.calculateBottomPadding()))
        }
    }
}

/**
 * Emits the branch's card or widget first and the toolkit card second, so the toolkit card always
 * sits at the bottom of this group.
 */
@Composable
internal fun firstCardsGroupMissionCategory(
    context: Context,
) {
    // The authentication view model comes from the app-wide AppContext instead of being created
    // here. Only its current user value is read.
    val app = AppContext.instance()
    val authenticationViewModel: AuthenticationViewModel = app.authenticationViewModel()
    val userInfo = authenticationViewModel.user.value

    // Only the NotAuthenticated status shows the account widget. Every other status shows the
    // pending-uploads card instead.
    val isNotAuthenticated = userInfo.status == AuthStatus.NotAuthenticated
    if (isNotAuthenticated) {
        // Passes null and a CaptureButtonSizes built from the same view model with 0.
        AccountWidgets.accountCreationOrInfo(null,
            CaptureButtonSizes(authenticationViewModel, 0))
    } else {
        // This card and the toolkit card below both use ActivityLifecycleListener with the same
        // context; they differ only in the integer argument, 0 here and 1 below.
        missionCategoryCardDouble(
            modifier = Modifier.fillMaxWidth(),
            onClick = ActivityLifecycleListener(context, 0),
            title = stringResource(R.string.science_mission_category_pending_uploads_header),
            subtitle = stringResource(R.string.science_mission_category_pending_uploads_description),
            showIcon = true
        )
    }
    // compact = true gives a 136dp image with the title overlaid at its bottom-left, and no text
    // block beneath it.
    missionCategoryCardSimple(
        modifier = Modifier.fillMaxWidth(),
        compact = true,
        onClick = ActivityLifecycleListener(context, 1),
        iconRes = R.drawable.card_icon_background_toolbox,
        title = stringResource(R.string.science_mission_category_toolkit_header),
        showIcon = true
    )

}

/**
 * Builds a card from a 192dp image area and a text block below it. The background drawable is
 * fixed and does not depend on any argument. Tapping anywhere in the column, image or text, fires
 * onClick.
 */
@Composable
internal fun missionCategoryCardDouble(
    modifier: Modifier,
    onClick: () -> Unit,
    title: String,
    subtitle: String,
    showIcon: Boolean){
    Column(modifier = modifier
        .clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.Start) {
        // The border uses a 12dp rounded shape with a gradient brush taken from the current color
        // scheme at full alpha.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(192.dp)
            .roundedCorners(12f)
            .border(
                width = 1.dp,
                brush = GradientBrushes.alphaGradient(
                    color = UniTheme.currentColorScheme(),
                    alpha = 1.0f,
                ),
                shape = RoundedCornerShape(12.dp),
            ),
        contentAlignment = Alignment.Center ) {
            // ContentScale.Crop scales the image to fill the whole box, keeping its aspect ratio
            // and trimming whatever overflows.
            Image(painter = painterResource(R.drawable.card_background_upload_toolbox),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
                colorFilter = null)
            // The 24dp pen icon sits bottom-end with an 8dp inset. It is declared after the
            // background, so it draws on top of it.
            if(showIcon) {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp),
                    contentAlignment = Alignment.BottomEnd ) {
                    Image(painter = painterResource(R.drawable.icon_pen),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.Crop,
                        colorFilter = null)
                }
            }
        }
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.Start) {
            // The title is limited to two lines and ends with an ellipsis when longer.
            Text(modifier = Modifier
                .padding(top = 7.dp, bottom = 5.dp),
                text = title,
                color = UniTheme.currentColorScheme().textPrimary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = AppTypography.labelStyle)
            // An empty subtitle leaves out the whole Text, including its padding, so the card ends
            // right after the title.
            if (subtitle.isNotEmpty()) {
                Text(modifier = Modifier
                    .padding(top = 3.dp, bottom = 5.dp),
                    text = subtitle,
                    color = UniTheme.currentColorScheme().textSecondary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = AppTypography.subtitleStyle)
            }
        }
    }
}

/**
 * The compact flag switches two things. The image is 136dp when compact and 192dp otherwise. The
 * title is overlaid on the image when compact and placed beneath it otherwise. The subtitle is
 * drawn only in the non-compact form, so in compact mode any subtitle passed in is not displayed.
 */
@Composable
fun missionCategoryCardSimple(
    modifier: Modifier,
    compact: Boolean,
    onClick: () -> Unit,
    iconRes: Int,
    title: String,
    subtitle: String? = null,
    showIcon: Boolean = false){
    Column(modifier = modifier
            .clickable(onClick = onClick),
            verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.Start) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(if (compact) 136.dp else 192.dp)
            .roundedCorners(12f)
            .border(
                width = 1.dp,
                brush = GradientBrushes.alphaGradient(
                    color = UniTheme.currentColorScheme(),
                    alpha = 1.0f,
                ),
                shape = RoundedCornerShape(12.dp),
            ),
            contentAlignment = Alignment.Center ) {
            Image(painter = painterResource(iconRes),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
                colorFilter = null)
            // The overlay fills the image box and pins the title strip to its bottom-start corner.
            if (compact) {
                Box(modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.BottomStart ) {
                    // The 40dp end padding keeps the title away from the bottom-end icon, which
                    // needs 8dp inset plus 24dp, 32dp in all.
                    Row(modifier = Modifier
                            .fillMaxWidth()
                            .withRectangleShape()
                            .padding(
                                start = 16.dp,
                                top = 11.dp,
                                end = 40.dp,
                                bottom = 13.dp
                            ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top) {
                        Text(modifier = Modifier
                                .padding(top = 7.dp, bottom = 5.dp),
                            text = title,
                            color = UniTheme.currentColorScheme().textPrimary,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        style = AppTypography.labelStyle)
                    }
                }
            }
            // Declared after the title strip, so the pen icon draws above it when both are
            // present.
            if(showIcon) {
                Box(modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp),
                    contentAlignment = Alignment.BottomEnd ) {
                    Image(painter = painterResource(R.drawable.icon_pen),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.Crop,
                        colorFilter = null)
                }
            }
        }
        // The text block below the image appears only in the non-compact form and mirrors the
        // layout of missionCategoryCardDouble.
        if (!compact) {
            Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(0.dp),
                horizontalAlignment = Alignment.Start) {
                Text(modifier = Modifier
                    .padding(top = 7.dp, bottom = 5.dp),
                    text = title,
                    color = UniTheme.currentColorScheme().textPrimary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = AppTypography.labelStyle)
                // isNullOrEmpty covers both the null default and an empty string. The smart cast
                // then lets subtitle pass as a non-null String.
                if (!subtitle.isNullOrEmpty()) {
                    Text(modifier = Modifier
                        .padding(top = 3.dp, bottom = 5.dp),
                        text = subtitle,
                        color = UniTheme.currentColorScheme().textSecondary,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        style = AppTypography.subtitleStyle)
                }
            }
        }
    }
}

/**
 * Draws a header (uppercased title over a 1dp divider), then the category cards in a FlowRow of at
 * most two per row.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun secondCardsGroupMissionCategory(modifier: Modifier.Companion, title: String, onClickCategory: Function1<Any?, Any?>) {
    Column(modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start) {
        Column(modifier = Modifier
            .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start) {
            Text(modifier = Modifier
                .padding(top = 2.dp, bottom = 4.dp),
                text = title.uppercase(),
                color = UniTheme.currentColorScheme().textSecondary,
                maxLines = 1,
                style = AppTypography.headerStyle)
            // A full-width spacer 1dp tall, painted with the secondary text color, serves as the
            // divider line.
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(UniTheme.currentColorScheme().textSecondary))
        }
        BoxWithConstraints() {
            // With at most two items per row and each card weighted 1f, the two cards in a row
            // split its width equally. Six cards give three rows of two.
            FlowRow(maxItemsInEachRow = 2) {
                // Modifier.weight comes from the FlowRow's scope, so it must be created here and
                // passed down. All six cards share this one modifier.
                secondCardsGroupMissionCategoryDetails(Modifier.weight(1f), onClickCategory)
            }
        }
    }
}

/**
 * Emits six compact cards in a fixed order. Each one wraps onClickCategory in a SelectionCallback
 * with its own integer, 7 through 12. Their subtitle strings are resolved, but compact cards do
 * not display them.
 */
@Composable
internal fun secondCardsGroupMissionCategoryDetails(modifier: Modifier, onClickCategory: Function1<Any?, Any?>) {
    missionCategoryCardSimple(
        modifier,
        compact = true,
        SelectionCallback(onClickCategory, 7),
        R.drawable.card_icon_background_flareshelp,
        stringResource(R.string.title_immediate_gravity_flares),
        stringResource(R.string.instructions_immediate_gravity_flares),
        false
    )

    missionCategoryCardSimple(
        modifier,
        true,
        SelectionCallback(onClickCategory, 8),
        R.drawable.card_icon_background_transits,
        stringResource(R.string.title_exoplanet_transits),
        stringResource(R.string.instructions_exoplanet_transits),
        false
    )

    missionCategoryCardSimple(
        modifier,
        true,
        SelectionCallback(onClickCategory, 9),
        R.drawable.card_icon_background_asteroid,
        stringResource(R.string.title_asteroid_stellar_occultations),
        stringResource(R.string.instructions_asteroid_stellar_occultations),
        false
    )

    missionCategoryCardSimple(
        modifier,
        true,
        SelectionCallback(onClickCategory, 10),
        R.drawable.card_icon_background_lunar,
        stringResource(R.string.title_lunar_eclipses),
        stringResource(R.string.instructions_lunar_eclipses),
        false
    )

    missionCategoryCardSimple(
        modifier,
        true,
        SelectionCallback(onClickCategory, 11),
        R.drawable.card_icon_background_planetary,
        stringResource(R.string.title_planetary_emissions),
        stringResource(R.string.instructions_planetary_emissions),
        false
    )

    missionCategoryCardSimple(
        modifier,
        true,
        SelectionCallback(onClickCategory, 12),
        R.drawable.card_icon_background_meteor,
        stringResource(R.string.title_meteor_showers),
        stringResource(R.string.instructions_meteor_showers),
        false
    )
}

/**
 * Entry point for the screen. It runs a startup task once, sets up the collapsing top bar, and
 * chooses a layout from the window size.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun missionCategoryView(
    windowSize: UniWindowSize,
    onClickCategory: Function1<Any?, Any?>,
    onClickSettings:() -> Unit,
    onClickSearch:() -> Unit
) {
    // The constant key means this effect starts once when the screen enters composition and does
    // not restart on recomposition. It is cancelled if the screen leaves composition.
    LaunchedEffect(null) {
        AppStartupTask(2, null).run()
    }
    // rememberTopAppBarState keeps the bar's collapse offset across recompositions.
    // enterAlwaysScrollBehavior hides the bar while scrolling down and brings it back on any
    // upward scroll.
    val topAppBarState = rememberTopAppBarState()
    val scrollBehavior =
        TopAppBarDefaults.enterAlwaysScrollBehavior(state = topAppBarState)

    // nestedScroll routes scroll deltas from the body, such as the compact column's
    // verticalScroll, to the top bar's scroll behavior.
    Scaffold( modifier = Modifier
        .fillMaxSize()
        .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TopAppBarContent(
                scrollBehavior,
                onClickSearch = onClickSearch,
                onClickSettings = onClickSettings
            )
        },
        containerColor = UniTheme.currentColorScheme().background,
        content = { values: PaddingValues ->
            if (windowSize == UniWindowSize.Compact ||
                windowSize == UniWindowSize.Medium) {
                compactMissionCategoryView(Modifier, values, onClickCategory)
            } else {
                expandedMissionCategoryView(Modifier, values, onClickCategory)
            }
        })
}
