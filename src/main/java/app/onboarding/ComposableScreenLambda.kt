/*
 * Implements one function object that serves many screens: it stores three untyped values p1, p2
 * and p3 plus a kind number, and invoke dispatches on kind. Kinds 10 to 13 and 18 run as ordinary
 * callbacks on the two call arguments. Every other kind treats the arguments as a Composer and its
 * change flags and renders through Content, which picks an inline layout or one of the private
 * composables below. Each branch casts p1 to p3 to the types its kind expects, so a caller that
 * pairs a kind with other types fails with ClassCastException at that cast. The object keeps no
 * mutable state of its own; any shared state arrives as MutableState values in p1 to p3.
 */
package app.onboarding

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridDslKt
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text as MaterialText
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.ripple
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import appbar.NavigationIconLambda
import app.session2.AuthStatus
import automation.automationId
import buttons.BackButton
import catalog.CatalogMenuModel
import catalog.CatalogOptions
import catalog.CatalogOptionsMenuContent
import catalog.MenuRevealTask
import catalogactions.MenuStateLambda
import common.Event
import common.SheetWidth
import common.WindowSizeInfo
import design.DesignColors
import design.DesignTextStyle
import design.textStyleOf
import device.DeviceConnection
import devicesettings.ChevronAccessory
import devicesettings.DeviceSettingsLambda
import devicesettings.SerialNumberTask
import devicesettings.SettingsDivider
import devicesettings.SettingsRow
import devicesettings.SwitchAccessory
import devicestate.DeviceSettingsState
import forgotpassword.ForgotPasswordForm
import app.gallery3.GalleryViewModel
import galleryactions.GalleryLambda
import home.HomeContent
import homeactions.HomeActionsLambda
import homeitems.HomeItemLambda
import homemodel.HomeViewModel
import hometitle.HomeTitleLambdas
import insets.topBarInsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import loginactions.LoginFlowLambda
import loginmodel.LoginEvents
import loginmodel.LoginViewModel
import loginnav.LoginNavigationLambda
import mainactions.MainPairLambda
import mainnavigation.MainNavigationSheet
import mainview.MainStateLambda
import mainview.RatingFollowUp
import mainview.RatingRequest
import media.MediaImage
import navigation.NavControllerLambda
import objectactions.ObjectStateLambda
import objectview.ObjectImageGallery
import permissions.PermissionLambda
import permissions.PermissionSheetButton
import permissionstate.PermissionViewModel
import profile.ProfileViewModel
import profileactions.ProfileLambda
import rating.RatingStep
import app.objectinfo.RatingViewModel
import settingsactions.SettingsStateLambda
import systembars.SystemBarsLambda
import app.ui.theme.AppTypography
import theme.themeColors
import tour.TourEndModel
import uikit.IconButtons
import videoplayer.PlayerCloseLambda
import videoplayer.PlayerLambda
import whatsnew.VideoCloseButton

/**
 * Shared implementation of several screens' lambdas; [kind] selects the body that runs.
 * The composable kinds are invoked with a [Composer] and its change flags.
 */
@Suppress("UNCHECKED_CAST")
class ComposableScreenLambda(
    val p1: Any?,
    val p2: Any?,
    val p3: Any?,
    val kind: Int,
) : (Any?, Any?) -> Any? {

    /**
     * Takes the callback before p2 and forwards it into the p3 slot, so call sites written in p1,
     * p3, p2 order still land each value in the field its kind casts.
     */
    constructor(p1: Any?, p3: () -> Unit, p2: Any?, kind: Int) : this(p1, p2, p3, kind)

    /**
     * Fixes kind 20, the home top bar: p3 becomes the navigation icon callback, and p1 and p2 feed
     * the actions lambda.
     */
    constructor(p3: () -> Unit, p1: MutableState<*>, p2: () -> Unit) : this(p1, p2, p3, 20)

    // Lets the composer handed to invoke drive the composable kinds.
    private val content: @Composable () -> Unit = { Content() }

    /**
     * For the callback kinds the result is returned directly, often Unit. For any other kind,
     * first must be the current Composer and second an Int of change flags, or the cast at the end
     * throws.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            10 -> {
                // A drag past 30 px moves one page; past the last page it notifies and wraps to the first,
                // before the first page it wraps to the last.
                val dragAmount = second as Float
                // Only the list's size is used, as the bound for the page index.
                val pages = p1 as List<*>
                val page = p2 as MutableIntState
                // Drags between -30 and 30 inclusive change nothing. With 3 pages at index 2, a
                // drag of -45 runs the callback and sets the index to 0. At index 0, a drag of +40
                // sets it to 2.
                if (dragAmount < -30f) {
                    if (page.intValue < pages.size - 1) {
                        page.intValue = page.intValue + 1
                    } else {
                        (p3 as Function0<*>?)?.invoke()
                        page.intValue = 0
                    }
                } else if (dragAmount > 30f) {
                    if (page.intValue > 0) {
                        page.intValue = page.intValue - 1
                    } else {
                        // With an empty list this sets the index to -1.
                        page.intValue = pages.size - 1
                    }
                }
                return Unit
            }
            // Kinds 11 and 12 differ only in the arrangement cast from p3: horizontal here,
            // vertical below. Padding and cells come from construction, and density and
            // constraints come from the call.
            11 -> return LazyStaggeredGridDslKt.c(
                p1 as PaddingValues,
                p2 as StaggeredGridCells,
                p3 as Arrangement.Horizontal,
                first as Density,
                second as Constraints,
            )
            12 -> return LazyStaggeredGridDslKt.b(
                p1 as PaddingValues,
                p2 as StaggeredGridCells,
                p3 as Arrangement.Vertical,
                first as Density,
                second as Constraints,
            )
            // The same two LongRef holders are passed on every call, so a value written into them
            // by one call is still there on the next.
            13 -> return TextFieldSelectionState.g(
                p1 as kotlin.jvm.internal.Ref.LongRef,
                p2 as TextFieldSelectionState,
                p3 as kotlin.jvm.internal.Ref.LongRef,
                first as PointerInputChange,
                second as Offset,
            )
            // Launches SerialNumberTask on the scope in p1 and returns at once without waiting.
            // The coroutine therefore lives as long as that scope, and it is cancelled when the
            // scope is.
            18 -> {
                val serialNumber = first as String
                val onStateChange = second as Function1<*, *>
                (p1 as CoroutineScope).launch(
                    block = SerialNumberTask(p2 as Function2<*, *, *>, serialNumber, onStateChange, p3 as MutableState<*>, null)
                )
                return Unit
            }
        }
        (content as (Composer, Int) -> Unit).invoke(first as Composer, second as Int)
        return Unit
    }

    @Composable
    private fun Content() {
        // Kinds 10 to 13 and 18 never get here, because invoke returns for them before running the
        // composable.
        when (kind) {
            0 -> { // Terms sheet
                Box(modifier = (p1 as Modifier).fillMaxSize(), contentAlignment = Alignment.Center) {
                    val sheetWidth = p2 as SheetWidth
                    // A limited sheet is capped at its maxWidth and centred by the outer box.
                    // Otherwise the content spans the full width.
                    Box(
                        modifier = if (sheetWidth.limited) {
                            Modifier.widthIn(max = sheetWidth.maxWidth)
                        } else {
                            Modifier.fillMaxWidth()
                        }
                    ) {
                        CguSheetContent(p3 as () -> Unit)
                    }
                }
            }
            1 -> { // Catalog options menu, scaled and faded in
                // The flag starts false, so the first frame draws the menu at scale 0.4 and alpha
                // 0. MenuRevealTask, launched once because its key is Unit, then drives both
                // animations toward 1.
                val visible = remember { mutableStateOf(false) }
                LaunchedEffect(Unit, remember { MenuRevealTask(visible, null) })
                // A damping ratio below 1 makes the spring overshoot, so the scale briefly passes
                // 1 before settling. Alpha instead reaches 1 linearly-timed over 120 ms.
                val menuScale = animateFloatAsState(
                    targetValue = if (visible.value) 1f else 0.4f,
                    animationSpec = spring(dampingRatio = 0.7f, stiffness = 400f),
                    label = "menuScale",
                )
                val menuAlpha = animateFloatAsState(
                    targetValue = if (visible.value) 1f else 0f,
                    animationSpec = tween(durationMillis = 120),
                    label = "menuAlpha",
                )
                // The layer block receives the two State objects rather than their current values.
                // It is remembered per pair, so the same block instance is reused across
                // recompositions.
                Box(modifier = Modifier.graphicsLayer(remember(menuScale, menuAlpha) { MenuLayerLambda(menuScale, menuAlpha, 1) })) {
                    CatalogOptionsMenuContent(
                        p1 as CatalogMenuModel,
                        p2 as CatalogOptions,
                        remember { MenuStateLambda(16, p3 as MutableState<*>) },
                    )
                }
            }
            2 -> { // Science mission: scrolling content and a footer aligned to the bottom
                // Only the column scrolls, with 32 dp of space above the p2 content.
                Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                    Spacer(Modifier.height(32.dp))
                    (p2 as @Composable (Modifier) -> Unit)(Modifier)
                }
                // The footer is aligned through the BoxScope passed in p1. It therefore sits at
                // the bottom centre of the enclosing box while the column scrolls beneath it.
                Box(modifier = with(p1 as BoxScope) { Modifier.align(Alignment.BottomCenter) }) {
                    (p3 as @Composable (Modifier) -> Unit)(Modifier)
                }
            }
            3 -> { // Fullscreen what's new video with a close button
                // window is null when the view's context is not an Activity, and rootView is null
                // when the parent is not a ViewGroup. Both are passed on as they are.
                val window = (LocalView.current.context as? Activity)?.window
                val rootView = (LocalView.current.parent as? ViewGroup)?.rootView
                // SideEffect runs the system bars lambda after every successful composition. The
                // lambda itself is rebuilt only when the root view or window changes.
                SideEffect(remember(rootView, window) { SystemBarsLambda(18, rootView, window) })
                Box(
                    modifier = Modifier.fillMaxSize().background(Color.Black),
                    contentAlignment = Alignment.Center,
                ) {
                    val player = p1 as ExoPlayer
                    // The factory runs once to create the player view, so changing p1 later does
                    // not swap the player shown.
                    AndroidView(factory = remember(player) { PlayerLambda(player, 0) }, modifier = Modifier.fillMaxSize())
                    val secondPlayer = p2 as ExoPlayer
                    // The close action captures both players and the state in p3, and it is
                    // rebuilt only when either player changes.
                    val onClose = remember(player, secondPlayer) {
                        PlayerCloseLambda(player, secondPlayer, p3 as MutableState<*>, 0)
                    }
                    VideoCloseButton(
                        Modifier.align(Alignment.TopStart).statusBarsPadding().padding(16.dp).size(40.dp),
                        onClose,
                    )
                }
            }
            4 -> { // Destructive list action
                // The interaction source is remembered so its pressed state survives
                // recomposition.
                val interactionSource = remember { MutableInteractionSource() }
                // Padding comes last in the chain, so it only insets the content. Click, ripple,
                // background and border cover the whole row.
                Row(
                    modifier = (p1 as Modifier)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = ripple(color = themeColors().ripple),
                            enabled = true,
                            onClick = p3 as () -> Unit,
                        )
                        .background(themeColors().background, RoundedCornerShape(16.dp))
                        .border(1.dp, themeColors().destructive, RoundedCornerShape(16.dp))
                        .padding(start = 16.dp, top = 4.dp, end = 8.dp, bottom = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Weight 1 gives the text all width left over after the spacer and the 40 dp
                    // icon box, which keeps the icon at the end.
                    MaterialText(
                        text = p2 as String,
                        modifier = Modifier.weight(1f),
                        color = themeColors().destructive,
                        style = AppTypography.body,
                    )
                    Spacer(Modifier.width(12.dp))
                    Box(modifier = Modifier.size(40.dp), contentAlignment = Alignment.Center) {
                        Icon(painterResource(2131231089), "", tint = themeColors().destructive)
                    }
                }
            }
            5 -> { // Gallery back button
                // The back handler is rebuilt whenever the state, view model or callback changes,
                // because all three are keys.
                val state = p1 as State<*>
                val viewModel = p2 as GalleryViewModel
                val onBack = p3 as () -> Unit
                BackButton(remember(state, viewModel, onBack) { GalleryLambda(viewModel, onBack, state, 17) })
            }
            6 -> { // User profile: back button while the state is true, search button otherwise
                // The state's value must be a non-null Boolean, or the cast throws. True shows the
                // back button wired to the view model; false shows search wired to p3.
                if ((p2 as MutableState<*>).value as Boolean) {
                    val viewModel = p1 as ProfileViewModel
                    IconButtons.IconButton(
                        Modifier.automationId("gen_back_button"),
                        2131231119,
                        remember(viewModel) { ProfileLambda(viewModel, 1) },
                        true,
                    )
                } else {
                    IconButtons.IconButton(
                        Modifier.automationId("gen_search_button"),
                        2131231150,
                        p3 as () -> Unit,
                        true,
                    )
                }
            }
            7 -> { // Tour end confirmation text
                // p1 and the tour details name are the two format arguments of the string
                // resource.
                Text(
                    stringResource(2131888797, p1 as String, (p2 as TourEndModel).details.name.value),
                    color = DesignColors.secondaryText,
                    style = textStyleOf(DesignTextStyle.BodySecondary),
                )
            }
            8 -> { // Object images, showing the selected one
                val images = p1 as MutableState<*>
                // An empty image list selects no image.
                // Otherwise the index is clamped: with 3 images, an index of 5 shows the third and
                // -1 shows the first.
                val selectedId = ((images.value as List<*>).getOrNull(
                    (p2 as MutableIntState).intValue.coerceIn(0, ((images.value as List<*>).size - 1).coerceAtLeast(0))
                ) as MediaImage?)?.id
                // The full list goes to the gallery along with the chosen id. The handler is
                // remembered without a key, so it keeps the first p3 state it saw.
                ObjectImageGallery(
                    selectedId,
                    images.value as List<*>,
                    remember { ObjectStateLambda(26, p3 as MutableState<*>) },
                )
            }
            9 -> { // Bottom sheet content with its column scope and hide action
                (p1 as @Composable ColumnScope.(() -> Unit) -> Unit)(p2 as ColumnScope, p3 as () -> Unit)
            }
            14 -> { // Permission sheet button
                val viewModel = p1 as PermissionViewModel
                // The handler is keyed only on the view model, so the two states from p2 and p3
                // are captured on first composition and kept until the view model changes.
                PermissionSheetButton(
                    null,
                    remember(viewModel) { PermissionLambda(viewModel, p2 as MutableState<*>, p3 as MutableState<*>, 0) },
                )
            }
            15 -> { // Debug picker row, highlighted when it is the selected value
                // p1 turns the value into its label. The comparison uses equals, so an equal value
                // in p3 highlights the row even when it is a different instance; for example, 3
                // and 3 both highlight.
                Text(
                    (p1 as (Any?) -> String)(p2),
                    color = if (p2 == p3) Color(0xFF34C759) else DesignColors.primaryText,
                    style = textStyleOf(DesignTextStyle.BodyPrimary),
                )
            }
            16 -> CalibrationVideoFullscreen()
            17 -> DeviceSettingsSection()
            19 -> HomeContentSection()
            20 -> HomeTopBar()
            21 -> ForgotPasswordBody()
            22 -> LoginNavigationHost()
            23 -> MainNavigationDialog()
            24 -> RatingSheetContent()
            else -> { // Observation top bar: back and settings buttons
                // SpaceBetween pushes back to the start and settings to the end. Top alignment
                // keeps both buttons level with the padded top edge.
                Row(
                    modifier = (p1 as Modifier)
                        .fillMaxWidth()
                        .padding(start = 8.dp, top = 16.dp, end = 8.dp, bottom = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Back uses p3 and settings uses p2, the reverse of their field order.
                    IconButtons.IconButton(Modifier.automationId("gen_back_button"), 2131231119, p3 as () -> Unit)
                    IconButtons.IconButton(Modifier.automationId("gen_settings_button"), 2131231153, p2 as () -> Unit)
                }
            }
        }
    }

    /**
     * When p1 is null, only the black box and the back button are drawn. The back button comes
     * last, so it sits above the video.
     */
    @Composable
    private fun CalibrationVideoFullscreen() {
        Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
            val videoRes = p1 as Int?
            if (videoRes != null) {
                // The player is built once per composition, with the Context from p1... from p2,
                // and the raw resource from p1. Because remember has no key, a later change to p1
                // leaves the first video loaded. prepare with playWhenReady set starts playback as
                // soon as the media is ready.
                val player = remember {
                    ExoPlayer.Builder(p2 as Context).build().also {
                        it.setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(videoRes)))
                        it.volume = 1f
                        it.prepare()
                        it.playWhenReady = true
                    }
                }
                // Keyed on Unit, the effect is set up once, and its disposal runs only when this
                // composable leaves the composition.
                DisposableEffect(Unit, remember(player) { PlayerLambda(player, 6) })
                AndroidView(factory = remember(player) { PlayerLambda(player, 7) }, modifier = Modifier.fillMaxSize())
            }
            BackButton(p3 as () -> Unit, Modifier.align(Alignment.TopStart).padding(16.dp))
        }
    }

    @Composable
    private fun DeviceSettingsSection() {
        // The first row uses a chevron and a click handler holding the p3 state. That handler is
        // remembered without a key.
        SettingsRow(
            2131231258,
            stringResource(2131886696),
            stringResource(2131886848),
            null,
            ChevronAccessory,
            true,
            remember { SettingsStateLambda(23, p3 as MutableState<*>) },
            null,
        )
        SettingsDivider()
        val settings = p1 as DeviceSettingsState
        val connection = p2 as DeviceConnection
        // The second row's switch shows settings.switchOn. Its click argument is null, and its
        // last argument is rebuilt when the settings or connection change.
        SettingsRow(
            2131231263,
            stringResource(2131886847),
            stringResource(2131886846),
            null,
            SwitchAccessory(settings.switchOn),
            true,
            null,
            remember(settings, connection) { androidx.compose.animation.core.n(16, settings, connection) },
        )
    }

    @Composable
    private fun HomeContentSection() {
        // Reading the State value here makes this section recompose whenever p2 changes. The value
        // must be a List, or the cast throws.
        val items = (p2 as State<*>).value as List<*>
        val expanded = p3 as MutableState<*>
        // The same expanded state goes to both the settings lambda and the item lambda, so a
        // change through one is seen by the other.
        HomeContent(
            p1 as HomeViewModel,
            items,
            remember { DeviceSettingsLambda(22, expanded) },
            rememberComposableLambda(-931351478, true, HomeItemLambda(1, expanded)),
        )
    }

    @Composable
    private fun HomeTopBar() {
        val modifier = Modifier.topBarInsets()
        // Container colours are transparent both when scrolled and when not, so the bar does not
        // change colour on scroll. All icons and the title share the theme content colour.
        val colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = Color.Transparent,
            scrolledContainerColor = Color.Transparent,
            navigationIconContentColor = themeColors().content,
            titleContentColor = themeColors().content,
            actionIconContentColor = themeColors().content,
        )
        CenterAlignedTopAppBar(
            title = HomeTitleLambdas.title,
            modifier = modifier,
            navigationIcon = rememberComposableLambda(
                604771537,
                true,
                NavigationIconLambda(p3 as () -> Unit, 14),
            ) as @Composable () -> Unit,
            actions = rememberComposableLambda(
                -1928368902,
                true,
                HomeActionsLambda(p1 as MutableState<*>, p2 as () -> Unit),
            ) as @Composable RowScope.() -> Unit,
            colors = colors,
        )
    }

    @Composable
    private fun ForgotPasswordBody() {
        val sizeInfo = p1 as WindowSizeInfo
        // A compact height gives 8 dp, otherwise 88 dp. With the fixed 24 dp that follows, the
        // title starts 32 dp down on compact heights and 112 dp down on others.
        val topSpace = if (sizeInfo.heightSizeClass == WindowHeightSizeClass.Compact) 8.dp else 88.dp
        Spacer(Modifier.height(topSpace))
        Spacer(Modifier.height(24.dp))
        Text(stringResource(2131887490), color = themeColors().content, style = AppTypography.title)
        Spacer(Modifier.height(16.dp))
        ForgotPasswordForm(null, p2 as LoginViewModel, p3 as () -> Unit)
        Spacer(Modifier.height(88.dp))
    }

    @Composable
    private fun LoginNavigationHost() {
        // The controller and each transition lambda are remembered without keys, so they persist
        // for the life of this composable.
        val navController = rememberNavController()
        val onBack = remember { NavControllerLambda(navController, 6) }
        val onFinished = remember { LoginFlowLambda(15) }
        val viewModel: LoginViewModel = viewModel()
        val modifier = Modifier
            .background(themeColors().background)
            .semantics(properties = remember { LoginNavigationLambda(12) })
        val enterTransition = remember { LoginNavigationLambda(13) }
        val exitTransition = remember { LoginNavigationLambda(14) }
        val popEnterTransition = remember { LoginNavigationLambda(15) }
        val popExitTransition = remember { LoginNavigationLambda(16) }
        val sizeInfo = p1 as WindowSizeInfo
        val activity = p2 as Activity
        // The graph builder is rebuilt when the size info, controller, activity or view model
        // changes. Its routes must include "Home", the start destination.
        val builder = remember(sizeInfo, navController, activity, viewModel) {
            LoginNavGraphBuilder(sizeInfo, navController, activity, onFinished, viewModel, onBack)
        }
        NavHost(
            navController = navController,
            startDestination = "Home",
            modifier = modifier,
            enterTransition = enterTransition,
            exitTransition = exitTransition,
            popEnterTransition = popEnterTransition,
            popExitTransition = popExitTransition,
            builder = builder,
        )
        // observeAsState yields null until the LiveData first emits, and then this branch does
        // nothing.
        val event = (p3 as LoginEvents).status.observeAsState().value
        val status = if (event != null) Event.contentOf(event) as AuthStatus? else null
        if (status != null) {
            // Only these two statuses navigate: WaitingConfirmation opens EmailConfirmation, and
            // WaitingUsername opens Username. Any other status leaves the current destination.
            if (status == AuthStatus.WaitingConfirmation) {
                navController.navigate("EmailConfirmation", remember { LoginNavigationLambda(17) })
            } else if (status == AuthStatus.WaitingUsername) {
                navController.navigate("Username", remember { LoginNavigationLambda(19) })
            }
        }
    }

    @Composable
    private fun MainNavigationDialog() {
        val state = p1 as MutableState<*>
        // The first action is rebuilt when p1's state changes, and the second when either of the
        // other two states changes.
        val onFirstAction = remember(state) { MainStateLambda(4, state) }
        val secondState = p2 as MutableState<*>
        val thirdState = p3 as MutableState<*>
        MainNavigationSheet(onFirstAction, remember(secondState, thirdState) { MainPairLambda(28, secondState, thirdState) })
    }

    @Composable
    private fun RatingSheetContent() {
        // The step is read from the State during composition, so a change to it recomposes the
        // sheet.
        val step = (p2 as State<*>).value as RatingStep?
        val viewModel = p1 as RatingViewModel
        val onClose = p3 as () -> Unit
        // Weak shows the request and Moderate the follow-up. Null or any other step also shows the
        // request.
        when (step) {
            RatingStep.Weak -> RatingRequest(null, viewModel, onClose)
            RatingStep.Moderate -> RatingFollowUp(null, viewModel, onClose)
            else -> RatingRequest(null, viewModel, onClose)
        }
    }
}
