/*
 * Builds the Compose screen that shows devices found by a scan, lets the user pick one to connect
 * to, and can switch to a help page. BluetoothConnection observes LiveData from a
 * BluetoothScanViewModel and a WifiViewModel. It turns each non-null signal into a one-shot side
 * effect: a permission request, a callback asking to enable a radio, navigation to a password
 * step, or leaving the screen. Its body swaps between BluetoothHelpConnectionPage and
 * BluetoothMainPage on the helpVisible flag. The main page picks its content from scanState; in
 * the Ready state, BluetoothList draws entries with BluetoothListItem, and a click hands a Tag to
 * WifiViewModel.connect. The same two view model instances are passed down to every child, so the
 * screen's state lives in them.
 */
@file:JvmName("BluetoothConnectionKt")

package app.bluetooth.password

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bluetooth.BluetoothInterface
import app.bluetooth.BluetoothScanViewModel
import app.bluetooth.ScanningState
import app.bluetooth.Tag
import app.bluetooth.WifiViewModel
import app.onboarding2.ConnectionEffectHost
import app.onboarding2.UniWindowSize
import app.ui.modifier.withRectangleShape
import app.ui.modifier.withRoundedShape
import app.ui.testing.testTagAsResourceId
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.widgets.UniButtons

/**
 * Hosts the screen and routes view-model signals to the caller's callbacks. viewModel defaults to
 * the instance scoped by viewModel(), while connectBluetoothViewModel must be supplied by the
 * caller. Both exits from this screen, the finished signal and the navigation icon, call onBack
 * with null.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BluetoothConnection(
    modifier: Modifier,
    windowSize: UniWindowSize,
    viewModel: BluetoothScanViewModel=viewModel(),
    onShouldEnableWifi: () -> Unit,
    onShouldEnableBluetooth: () -> Unit,
    onShouldEnableLocation: () -> Unit,
    connectBluetoothViewModel: WifiViewModel,
    onSecuredConnection: (Tag)->Unit,
    onBack: (String?)->Unit,
) {
    // Values observed without an explicit initial value start as the LiveData's current value,
    // which may be null, so the effects below treat null as "no signal".
    val permissionError by viewModel.permissionError.observeAsState()
    val wifiDisabled by connectBluetoothViewModel.wifiDisabled.observeAsState()
    val bluetoothDisabled by viewModel.bluetoothDisabled.observeAsState()
    val locationDisabled by viewModel.locationDisabled.observeAsState()
    val networkFound by connectBluetoothViewModel.networkFound.observeAsState()
    val passwordRequired by connectBluetoothViewModel.passwordRequired.observeAsState()
    val finished by viewModel.finished.observeAsState()
    // connecting and helpVisible get a false initial value so the back handler, the navigation
    // button and AnimatedContent always receive a definite Boolean, even before the first
    // emission.
    val connecting by connectBluetoothViewModel.connecting.observeAsState(false)
    val helpVisible by viewModel.helpVisible.observeAsState(false)
    // Asks for one runtime permission at a time. The result is not read: viewModel.refresh() runs
    // whether the user grants or denies.
    val permissionRequestLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = {
            viewModel.refresh()
        }
    )
    // The observer is created when the screen enters composition and is kept across
    // recompositions, so register and unregister act on the same instance.
    val bluetoothStateObserver = remember { BluetoothStateObserver(viewModel) }
    val context = LocalContext.current
    // The pinned behavior keeps the medium app bar in place; its nestedScrollConnection is
    // attached to the Scaffold so that scrolling content can switch the bar to
    // scrolledContainerColor.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
    // Keeps the observer registered while this screen is in the composition
    DisposableEffect(null) {
        // The key null never changes, so register runs once on entry and unregister runs once when
        // the screen leaves composition, both with the Context captured here.
        bluetoothStateObserver.register(context)
        onDispose {
            bluetoothStateObserver.unregister(context)
        }
    }
    // Each effect below is keyed on its observed value. It runs on the first non-null value and
    // runs again only when the value changes by equals, so an equal value emitted twice does not
    // relaunch it.
    LaunchedEffect(permissionError) {
        if (permissionError != null) {
            // The observed value itself is the permission string handed to the launcher; the null
            // check above guards the non-null assertion.
            permissionRequestLauncher.launch(permissionError!!)
        }
    }
    // For this effect and the next two, only the presence of a value matters; its content is never
    // read.
    LaunchedEffect(wifiDisabled) {
        if (wifiDisabled != null) {
            onShouldEnableWifi()
        }
    }
    LaunchedEffect(bluetoothDisabled) {
        if (bluetoothDisabled != null) {
            onShouldEnableBluetooth()
        }
    }
    LaunchedEffect(locationDisabled) {
        if (locationDisabled != null) {
            onShouldEnableLocation()
        }
    }
    // passwordRequired holds the Tag of the chosen network, which is passed to the caller to go on
    // to the secured-connection step.
    LaunchedEffect(passwordRequired) {
        if (passwordRequired != null) {
            onSecuredConnection(passwordRequired!!)
        }
    }
    // Only true ends the screen; null and false do nothing. Both view models are reset,
    // connectBluetoothViewModel first, before onBack(null) leaves.
    LaunchedEffect(finished) {
        if (finished == true) {
            connectBluetoothViewModel.reset()
            viewModel.reset()
            onBack(null)
        }
    }
    // Passes viewModel.refresh() to ConnectionEffectHost.Launch; together with the permission
    // result, this is one of the two places in this screen that trigger a refresh.
    ConnectionEffectHost.Launch {
        viewModel.refresh()
    }



    // While connecting is true, this empty handler consumes the system back action, so back does
    // nothing. The navigation icon is disabled on the same flag. When connecting is false, the
    // handler is disabled and back goes to the next handler.
    BackHandler(enabled = connecting) {}
    LaunchedEffect(null) {
    }
    // The Scaffold and the app bar use the same background color, so the bar does not change color
    // when it switches between its resting and scrolled states.
    Scaffold(modifier = modifier
        .fillMaxSize()
        .nestedScroll(scrollBehavior.nestedScrollConnection),
        containerColor = UniTheme.currentColorScheme().background(),
        topBar = {
        MediumTopAppBar(
            scrollBehavior = scrollBehavior,
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = UniTheme.localColorScheme.current.background(),
                scrolledContainerColor = UniTheme.localColorScheme.current.background(),
            ),
            navigationIcon = {
                IconButton(
                    enabled = !connecting,
                    onClick = {
                        if (helpVisible) {
                            // Back first closes the help page, and leaves the screen only when
                            // help is already hidden.
                            viewModel.setHelpVisible(false)
                        } else {
                            onBack(null)
                        }
                    }
                ) {
                    Icon(
                        painterResource(RCP.Drawables.ic_arrow_back_sharp),
                        ""
                    )
                }
            },
            title = {
                Text(
                    text = "",
                )
            }
        )
    }) {
        // padding(it) applies the Scaffold's inner padding so that page content starts below the
        // top bar.
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(it)) {
            // Each switch of helpVisible slides the incoming page in from the right edge (offset
            // of one full width) and pushes the outgoing page off to the left (offset of minus one
            // width). The same animation is used in both directions.
            AnimatedContent(
                targetState = helpVisible,
                transitionSpec = {
                    slideInHorizontally{ width -> width } togetherWith
                            slideOutHorizontally{ width -> -width }
                }
            ) {
                // Here it is the target helpVisible value for the page being drawn, not the
                // Scaffold padding.
                if (it){
                    BluetoothHelpConnectionPage(windowSize = windowSize, viewModel= viewModel, connectBluetoothViewModel = connectBluetoothViewModel)
                }else{
                    BluetoothMainPage(connectBluetoothViewModel = connectBluetoothViewModel, viewModel = viewModel)
                }
            }
        }


    }
}

/**
 * Lays out the help texts and the step card according to window width. A bottom area with a hint
 * and a button is drawn over them. The outer Box stacks two full-size Boxes: the scrollable
 * content first, then the overlay.
 */
@Composable
fun BluetoothHelpConnectionPage(
    modifier: Modifier = Modifier,
    windowSize: UniWindowSize,
    viewModel: BluetoothScanViewModel,
    connectBluetoothViewModel: WifiViewModel,
){
    Box(modifier = modifier
        .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = if(windowSize.windowWidthSizeClass == WindowWidthSizeClass.Compact) Alignment.TopCenter else Alignment.Center
        ) {
            // Compact widths stack the texts above the steps in one column capped at 504dp. Every
            // other width class puts them side by side in a Row.
            when (windowSize.windowWidthSizeClass) {
                WindowWidthSizeClass.Compact -> {
                    Column(
                        modifier = Modifier
                            .widthIn(max = 504.dp)
                            .padding(horizontal = 16.dp)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(24.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        BluetoothHelpConnectionPage_Texts()

                        BluetoothHelpConnectionPage_Steps(
                            modifier = Modifier.align(Alignment.CenterHorizontally)
                        )

                        // The 160dp spacer extends the end of the scroll, so the last step can be
                        // scrolled up past the bottom hint and button drawn over it.
                        Spacer(modifier = Modifier.height(160.dp))
                    }
                }

                else -> {
                    Column(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The gap and the text width both depend on the width class. A Medium
                        // window uses a 32dp gap and text capped at 300dp; Expanded uses 64dp and
                        // 396dp.
                        Row(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .safeContentPadding(),
                            horizontalArrangement = Arrangement.spacedBy(if (windowSize.windowWidthSizeClass == WindowWidthSizeClass.Medium) 32.dp else 64.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            BluetoothHelpConnectionPage_Texts(
                                modifier = Modifier.widthIn(max = if (windowSize.windowWidthSizeClass == WindowWidthSizeClass.Medium) 300.dp else 396.dp),
                            )
                            BluetoothHelpConnectionPage_Steps()
                        }
                        // Same 160dp tail as the compact layout, for the same overlay.
                        Spacer(modifier = Modifier.height(160.dp))
                    }
                }
            }
        }

        // Drawn after the content, so it sits on top. The inner Box is aligned to the bottom and
        // wraps its height, so only the hint and the button cover the content.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .wrapContentHeight()
                    .withRectangleShape()
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally),
                        text = stringResource(id = R.string.bluetooth_connection_help_hint_2),
                        color = UniTheme.localColorScheme.current.textSecondary(),
                        style = AppTypography.label,
                    )
                    // The button is capped at 504dp to match the content column, and is centered
                    // inside the full-width bar.
                    UniButtons.Primary(
                        modifier = Modifier
                            .testTagAsResourceId("bluetooth_help_open_faq_button")
                            .padding(16.dp)
                            .widthIn(max = 504.dp)
                            .fillMaxWidth()
                            .align(Alignment.CenterHorizontally),
                        text = stringResource(id = R.string.bluetooth_connection_help_hint_1),
                        onClick = {}
                    )
                }
            }
        }


    }
}

/**
 * Draws three captioned screenshots separated by down arrows, inside a rounded, outlined card
 * capped at 504dp. The caller's modifier is applied before the cap, so an alignment passed in from
 * the compact layout still applies.
 */
@Composable
fun BluetoothHelpConnectionPage_Steps(
    modifier: Modifier = Modifier
){
    Column(
        modifier = modifier
            .widthIn(max = 504.dp)
            .withRoundedShape(shape = RoundedCornerShape(12.dp))
            .border(1.dp, UniTheme.currentColorScheme().outline(), RoundedCornerShape(12.dp))
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Each step caption gets 16dp of side padding inside the card's 8dp padding, so its
            // text is inset 24dp from the card edge while the image below spans the inner width.
            Text(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(top = 3.dp, bottom = 5.dp),
                text = stringResource(id = R.string.bluetooth_connection_help_hint_7),
                color = UniTheme.localColorScheme.current.textSecondary(),
                style = AppTypography.body
            )
            // FillWidth scales the screenshot to the card's inner width and keeps its aspect
            // ratio, so its height follows the width.
            Image(
                painter = painterResource(id = RCP.Drawables.connect_bluetooth_help_step_1),
                contentDescription = "",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
        }

        // The arrow is tinted with textSecondary so it matches the captions in both color schemes.
        Image(
            painter = painterResource(id = RCP.Drawables.arrow_down),
            contentDescription = "",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            colorFilter = ColorFilter.tint(color = UniTheme.currentColorScheme().textSecondary())
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(top = 3.dp, bottom = 5.dp),
                text = stringResource(id = R.string.bluetooth_connection_help_hint_8),
                color = UniTheme.localColorScheme.current.textSecondary(),
                style = AppTypography.body
            )
            Image(
                painter = painterResource(id = RCP.Drawables.connect_bluetooth_help_step_2),
                contentDescription = "",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
        }

        Image(
            painter = painterResource(id = RCP.Drawables.arrow_down),
            contentDescription = "",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            colorFilter = ColorFilter.tint(color = UniTheme.currentColorScheme().textSecondary())
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(top = 3.dp, bottom = 5.dp),
                text = stringResource(id = R.string.bluetooth_connection_help_hint_9),
                color = UniTheme.localColorScheme.current.textSecondary(),
                style = AppTypography.body
            )
            Image(
                painter = painterResource(id = RCP.Drawables.connect_bluetooth_help_step_3),
                contentDescription = "",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
        }




    }
}

/**
 * Shows the help headline and its body text in one column with 8dp side padding. The caller passes
 * a width cap on wide windows.
 */
@Composable
fun BluetoothHelpConnectionPage_Texts(
    modifier: Modifier = Modifier
){
    Column(
        modifier = modifier
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.padding(top = 5.dp, bottom = 3.dp),
            text = stringResource(R.string.bluetooth_connection_help_hint_10),
            color = UniTheme.localColorScheme.current.textPrimary(),
            style = AppTypography.headline
        )
        Text(
            modifier = Modifier.padding(top = 3.dp, bottom = 5.dp),
            text = stringResource(R.string.bluetooth_connection_help_hint_3) ,
            color = UniTheme.localColorScheme.current.textSecondary(),
            style = AppTypography.body,
        )


    }
}

/**
 * Shows the scanned entries as a lazy list. While a scan runs, an indicator is drawn over the
 * list, and clicking it starts another scan.
 */
@Composable
fun BluetoothList(
    modifier: Modifier,
    viewModel: BluetoothScanViewModel,
    connectBluetoothViewModel: WifiViewModel
){
    // connectionState is read as a Compose State, not through observeAsState, so reading it during
    // composition recomposes the list when the entries change.
    val connectionState by viewModel.connectionState as State<List<BluetoothInterface>>
    val scanInProgress by viewModel.scanInProgress.observeAsState(false)

    Box(modifier = modifier
        .fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            modifier = Modifier
                .widthIn(max = 504.dp)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The column's 16dp side padding plus the list's 16dp content padding puts each item
            // 32dp inside the 504dp cap on each side.
            LazyColumn(
                contentPadding = PaddingValues(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // A click builds a new Tag from the entry's ssid, security and rssi and passes it
                // to connect. The name and the enabled flag are only shown on screen.
                itemsIndexed(connectionState) { index, item ->
                    BluetoothListItem(
                        name = item.name ?: "null",
                        enabled = item.enabled,
                        modifier = Modifier.clickable {
                            connectBluetoothViewModel.connect(tag = Tag(
                                ssid = item.ssid,
                                security = item.security,
                                rssi = item.rssi,
                            ))
                        }
                    )
                }
            }

        }

        // initialOffsetY and targetOffsetY equal the indicator's full height, so it slides up from
        // below the bottom edge while fading in, and slides back down while fading out.
        AnimatedVisibility(
            visible = scanInProgress,
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.BottomCenter),
            enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
            exit = slideOutVertically(targetOffsetY = { it }) + fadeOut()
        ) {
            BluetoothListScanIndicator(
                modifier = Modifier.fillMaxSize(),
                onClick = {
                    viewModel.scan()
                }
            )
        }
    }
}

/**
 * Shows one entry as a rounded, outlined row: a leading icon, the name, and a check icon when
 * enabled is true.
 */
@Composable
fun BluetoothListItem(
    modifier: Modifier,
    name: String,
    enabled: Boolean
){
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(UniTheme.currentColorScheme().surface(), RoundedCornerShape(16.dp))
            .border(1.dp, UniTheme.currentColorScheme().outline(), RoundedCornerShape(16.dp))
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The content description is built from the entry name, so each row is announced with its
        // own name.
        Icon(
            painter = painterResource(id = RCP.Drawables.airplay),
            contentDescription = "$name wifi icon",
            tint = UniTheme.currentColorScheme().textPrimary()
        )
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the name all width left after the icons, so a long name is cut with an
        // ellipsis instead of pushing the check icon off the row.
        Text(
            modifier = Modifier
                .weight(1f),
            text = name,
            color = UniTheme.currentColorScheme().textPrimary(),
            overflow = TextOverflow.Ellipsis,
            style = AppTypography.label,
        )
        // The check icon and the spacer before it appear only for enabled entries; other rows end
        // at the name.
        if (enabled)
        {
            Spacer(modifier = Modifier.width(12.dp))
            Icon(
                painter = painterResource(id = RCP.Drawables.check),
                contentDescription = "$name wifi icon",
                tint = UniTheme.currentColorScheme().textPrimary()
            )
        }
    }
}



/**
 * Picks the center content from the scan state and keeps a snackbar host pinned near the bottom.
 */
@Composable
fun BluetoothMainPage(
    modifier: Modifier = Modifier,
    viewModel: BluetoothScanViewModel,
    connectBluetoothViewModel: WifiViewModel
){
    // scanState is read as a Compose State, so changing it recomposes this page.
    val scanState = viewModel.scanState as State<ScanningState>
    // remember keeps one SnackbarHostState across recompositions, so a snackbar that is showing
    // survives them.
    val snackbarHostState = remember {
        SnackbarHostState()
    }


    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Scanning draws nothing in the middle, NoDevices shows a hint text, and Ready shows the
        // list aligned to the bottom.
        when(scanState.value){
            ScanningState.Scanning -> {
            }
            ScanningState.NoDevices -> {
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    text = stringResource(R.string.bluetooth_connection_help_hint),
                    color = UniTheme.localColorScheme.current.textPrimary(),
                    style = AppTypography.subtitle,
                )
            }
            ScanningState.Ready -> {
                BluetoothList(
                    modifier=Modifier
                        .align(Alignment.BottomCenter),
                    viewModel=viewModel,
                    connectBluetoothViewModel=connectBluetoothViewModel
                )
            }
        }
        // Drawn after the state content, so the snackbar sits above it. The 36dp spacer lifts
        // snackbars 36dp above the bottom edge.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SnackbarHost(hostState = snackbarHostState, snackbar = {
                Snackbar(snackbarData = it)
            })
            Spacer(modifier = Modifier.height(36.dp))
        }
    }
}
