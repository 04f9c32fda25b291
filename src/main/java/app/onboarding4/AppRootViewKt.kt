/*
 * Decides what the app shows at launch and runs the startup sequence behind the splash screen. The
 * root composable keeps a Screen value that starts at Splash, always draws HomeScreen, and fades
 * the splash or onboarding overlay over it. The splash starts runStartup once. runStartup reads
 * the onboarding flag, updates the launch counter, wires location and global hooks, registers
 * startup jobs and starts the manager. It then reports the flag back, so the root switches to Main
 * or Onboarding. Finishing onboarding switches to Main and launches three loads on the root's
 * coroutine scope.
 */
package app.onboarding4

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.actions.AppPresentationCoordinator
import app.actions.HomeTab
import app.auth.AccountRepository
import app.catalog3.SkyObject
import app.catalog4.DefaultNameFormatter
import app.cdn.CdnConfigProvider
import app.favorites.FavoritesStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware.DataListener
import app.helpers.AppHelpers
import app.home.HomeScreen
import app.lifecycle.UniLifecycleRefreshHandler
import app.location2.UniLocationManager
import app.location3.QuaratorStore
import app.logging.logDebug
import app.logging.logInfo
import app.location3.UserContextLocationProvider
import app.onboarding6.UniOnboardingScreen
import app.startup.AnonymousAccountCreator
import app.startup.AppServices
import app.startup.AppVersionCheck
import app.startup.AppVersionSetup
import app.startup.CatalogRefreshAction
import app.startup.CatalogReleaseCheck
import app.startup.ContextualArticlesPreloader
import app.startup.EnvisionFirmwareConfigFetch
import app.startup.FavoritesFetch
import app.startup.FilterSectionsBuildAction
import app.startup.FirebaseAuthListener
import app.startup.FirmwareConfigFetch
import app.startup.ForegroundStateSync
import app.startup.GalleryLoader
import app.startup.MapsPrewarmer
import app.startup.NetworkListenerStart
import app.startup.OperatorStatusSetup
import app.startup.FenneRexInit
import app.startup.QuaratorSetup
import app.startup.RestoreLocationOnStartup
import app.startup.TimeSyncSetup
import app.startup.UniCoreLogRestore
import app.startup.UniStartupManager
import app.startup.WhatsNewChecker
import app.startup.WikipediaCacheInit
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.tour2.TourLoader
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.v5.startup.CatalogDatabaseInitializer
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.core.context.GlobalContext

/**
 * `screen` survives recomposition through remember but resets if the root leaves composition.
 * Dependencies come from Koin. The coroutine scope is tied to this composable, so loads launched
 * from it are cancelled if the root leaves composition.
 */
@Composable
fun UniAppRootView() {
    AppLogger.logDebug("UniAppRootView: recomposition", LogCategory.Ui)
    var screen by remember { mutableStateOf(Screen.Splash) }
    val tourLoader: TourLoader = koinInject()
    val accountRepository: AccountRepository = koinInject()
    val favoritesStore: FavoritesStore = koinInject()
    val quaratorStore: QuaratorStore = koinInject()
    val scope = rememberCoroutineScope()
    // This lambda is remembered with no keys, so one instance is kept for the root's lifetime.
    // Given true, screen becomes Main, the root tab becomes Main and a home screen view is logged.
    // Given false, screen becomes Onboarding and the root tab becomes Onboarding, and nothing is
    // logged.
    val onSplashFinished: (Boolean) -> Unit = remember {
        { didPassOnboarding ->
            screen = if (didPassOnboarding) Screen.Main else Screen.Onboarding
            // The root tab follows the screen; a screen view is logged only for home.
            AppPresentationCoordinator.rootState.value = if (didPassOnboarding) HomeTab.Main else HomeTab.Onboarding
            if (didPassOnboarding) {
                AppHelpers.logScreen("screen_home")
            }
        }
    }
    // This lambda is keyed on the scope and the three injected objects, so it is rebuilt only if
    // one of them changes, and each launch uses the current instances.
    val onOnboardingFinished: () -> Unit = remember(
        scope,
        quaratorStore,
        tourLoader,
        accountRepository,
        favoritesStore,
    ) {
        {
            screen = Screen.Main
            // After onboarding: the home tab, its screen view, and the post-onboarding loads,
            // which run side by side.
            AppPresentationCoordinator.homeTab.value = HomeTab.Main
            AppHelpers.logScreen("screen_home")
            // None of these three coroutines waits for another. They start in the order written
            // but may finish in any order.
            scope.launch { QuaratorSetupTask(quaratorStore).run() }
            scope.launch { UnreadArticleCheckTask(tourLoader).run() }
            scope.launch { FavoritesFetchTask(accountRepository, favoritesStore).run() }
        }
    }

    // The home screen always sits underneath; splash and onboarding fade over it.
    Box(modifier = Modifier.fillMaxSize()) {
        // HomeScreen is composed from the first frame, even under the splash, so it is already
        // built when the overlays fade away.
        HomeScreen()
        // Each overlay fades over a 400 ms tween. Going from Splash straight to Main fades the
        // splash out while the onboarding block stays hidden, exposing HomeScreen directly.
        AnimatedVisibility(
            visible = screen == Screen.Splash,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(tween(400)),
            exit = fadeOut(tween(400)),
        ) {
            UniSplashScreenV5(onSplashFinished)
        }
        AnimatedVisibility(
            visible = screen == Screen.Onboarding,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(tween(400)),
            exit = fadeOut(tween(400)),
        ) {
            UniOnboardingScreen(onOnboardingFinished)
        }
    }
}

/**
 * Shows a white-tinted logo in the centre and a caption at the bottom, above the navigation bar.
 * It starts runStartup, which reports the onboarding flag through onFinished when startup ends.
 */
@Composable
fun UniSplashScreenV5(onFinished: (Boolean) -> Unit) {
    val scope = rememberCoroutineScope()
    // This flag is passed to runStartup so a second call with the same state returns early.
    // remember keeps it across recompositions of this splash.
    val didStart = remember { mutableStateOf(false) }
    // Logged only on the first composition.
    remember {
        AppLogger.logInfo(
            "[Phase27] UniSplashScreenV5 first render = +${ValreVikApplication.elapsedSinceLaunchMs()}ms",
            LogCategory.AppStartup,
        )
    }
    val startupManager: UniStartupManager = koinInject()
    val preferences: UserPreferencesStore = koinInject()
    Box(modifier = Modifier.fillMaxSize().background(AppColors.background)) {
        Image(
            painter = painterResource(2131231601),
            contentDescription = "Acme logo",
            modifier = Modifier.size(160.dp).align(Alignment.Center),
            colorFilter = ColorFilter.tint(Color.White),
        )
        val style = UniTypography.styleFor(TextRole.BodyCaption)
        Text(
            text = stringResource(2131888723, "5.1.0 (730)"),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(bottom = 16.dp),
            color = AppColors.textSecondary,
            style = style,
        )
    }
    // Keyed on Unit, the effect starts once when the splash enters composition and is not
    // restarted by recomposition. Both it and the remembered scope are cancelled if the splash
    // leaves composition.
    LaunchedEffect(Unit) {
        scope.launch {
            runStartup(preferences, startupManager, onFinished, didStart)
        }
    }
}

/**
 * Startup runs in a fixed order: guard, launch count, logs, location wiring, global hooks, job
 * registration, start, then the callback. Because this function suspends until
 * startupManager.start() returns, onComplete, and with it the switch away from the splash, waits
 * for that call.
 */
suspend fun runStartup(
    preferences: UserPreferencesStore,
    startupManager: UniStartupManager,
    onComplete: (Boolean) -> Unit,
    didStart: MutableState<Boolean>,
) {
    // The splash screen view is logged on every call, including calls that return early just
    // below.
    AppHelpers.logScreen("screen_splash")
    // The first call flips didStart to true. Any later call with the same state returns here
    // without registering jobs or calling onComplete.
    if (didStart.value) {
        return
    }
    didStart.value = true

    // This one read decides the callback argument, whether the launch count changes, and which
    // onboarding-only jobs are registered.
    val didPassOnboarding = preferences.readBoolean(SettingKey.DidPassOnboarding)
    // Count each process launch once, after onboarding has been passed.
    if (didPassOnboarding && !preferences.hasLoaded) {
        // hasLoaded is set before the increment, so later calls in the same process skip this
        // block.
        preferences.hasLoaded = true
        preferences.writeInt(SettingKey.AppLaunchCount, preferences.readInt(SettingKey.AppLaunchCount) + 1)
        // The count is read back after the write. For example, a stored 15 becomes 16 and
        // ShowHelpButton is written false. From 16 it becomes 17 and nothing is written, so this
        // fires only on the launch that reaches exactly 16.
        if (preferences.readInt(SettingKey.AppLaunchCount) == 16) {
            preferences.writeBoolean(SettingKey.ShowHelpButton, false)
        }
    }

    AppLogger.logInfo(
        "[Phase27] StartupManager.start pre = +${ValreVikApplication.elapsedSinceLaunchMs()}ms",
        LogCategory.AppStartup,
    )
    AppLogger.logInfo("--- App Start --- 5.1.0 (730) ---", LogCategory.AppStartup)
    AppLogger.logDebug(
        "Legacy bridges resolved: " + AppServices.appStateBridge.javaClass.simpleName + ", " +
            AppServices.vcSelection.javaClass.simpleName + ", " +
            AppServices.composeCallback.javaClass.simpleName,
        LogCategory.AppStartup,
    )

    val userContextStore = AppServices.userContextStore
    // When defaultUseSystemLocation is set, no external provider is assigned and the log notes the
    // location layer keeps its own source. Otherwise its locations come from a provider backed by
    // userContextStore.
    if (UniLocationManager.defaultUseSystemLocation) {
        AppLogger.logInfo(
            "[UniUnicoreLocationConfiguration] Legacy GPS mode (killswitch) — unicore keeps its own LocationManager",
            LogCategory.AppLocation,
        )
    } else {
        UniLocationManager.externalProvider = UserContextLocationProvider(userContextStore)
        AppLogger.logInfo(
            "[UniUnicoreLocationConfiguration] Provider mode wired (app is the single GPS source)",
            LogCategory.AppLocation,
        )
    }

    // These global assignments come before any job is registered or started, so jobs find the
    // formatter, analytics sink and firmware data listener already set.
    SkyObject.formatter = DefaultNameFormatter
    AppHelpers.analyticsSink = CdnConfigProvider(AppServices.userDataService)
    // The Context comes from Koin's global container, so Koin must already be started here. The 5
    // is passed to DataListener as is.
    val context = GlobalContext.get().get<Context>()
    AppServices.firmwareService.dataListener = DataListener(context, 5)

    // Blocking jobs take a name, an integer and, for some, a Long. How these values affect
    // scheduling is up to the startup manager. This code only fixes the registration order.
    AppServices.startupManager.enqueueBlocking("AppVersionBootstrap", 0, block = AppVersionCheck()::invoke)
    AppServices.startupManager.enqueueBlocking("FirebaseConfigure", 0, block = FirebaseAuthListener()::invoke)
    AppServices.startupManager.enqueueBlocking("AnonymousAuth", 1, 3000L, block = AnonymousAccountCreator()::invoke)
    AppServices.startupManager.enqueueBlocking("SDKOperator", 1, 2000L, block = OperatorStatusSetup::run)
    AppServices.startupManager.enqueueBlocking("SDKInit", 1, 3000L, block = AppVersionSetup::run)
    AppServices.startupManager.enqueueBlocking("TimeSyncSetup", 1, 2000L, block = TimeSyncSetup::run)
    AppServices.startupManager.enqueueBlocking("UniCoreLog", 1, 2000L, block = UniCoreLogRestore::run)
    AppServices.startupManager.enqueueBlocking("FilterSections", 1, 2000L, block = FilterSectionsBuildAction(1, null))
    AppServices.startupManager.enqueueBlocking("CatalogDB", 1, block = CatalogDatabaseInitializer()::initialize)
    AppServices.startupManager.enqueueBlocking("NetworkListener", 1, 2000L, block = NetworkListenerStart::run)
    // This is a lifecycle handler registered with the observation session manager, not a startup
    // job. It runs ForegroundStateSync::run under the name network_bind.
    AppServices.observationSessionManager.registerHandler(
        UniLifecycleRefreshHandler("network_bind", null, ForegroundStateSync::run)
    )
    // RestoreLocationOnStartup receives the onboarding flag, so it can act differently for
    // first-time users.
    AppServices.startupManager.enqueueBlocking(
        "LocationMonitoring",
        1,
        5000L,
        block = RestoreLocationOnStartup(didPassOnboarding)::run,
    )
    // FenneRexInit, QuaratorSetup, WhatsNew and ContextualArticlesPreload are registered only
    // for users who have finished onboarding. First-time users skip them here.
    if (didPassOnboarding) {
        AppServices.startupManager.enqueueBlocking("FenneRexInit", 2, 5000L, block = FenneRexInit()::run)
    }
    // CatalogRefresh is registered for every user, with the onboarding flag passed in.
    AppServices.startupManager.enqueueBlocking(
        "CatalogRefresh",
        2,
        block = CatalogRefreshAction(didPassOnboarding, null),
    )
    // Every background job from here to the end of this list is registered for all users. Only
    // ContextualArticlesPreload further below depends on the flag.
    AppServices.startupManager.enqueueBackground("WikipediaSummaryFetcher", block = WikipediaCacheInit::run)
    AppServices.startupManager.enqueueBackground("MapsInitializer", block = MapsPrewarmer::run)
    AppServices.startupManager.enqueueBackground("GalleryPreload", block = GalleryLoader::run)
    AppServices.startupManager.enqueueBackground("FavoritesFetch", block = FavoritesFetch::run)
    AppServices.startupManager.enqueueBackground("FirmwareConfigFetch", block = FirmwareConfigFetch::run)
    AppServices.startupManager.enqueueBackground(
        "EnvisionFirmwareConfigFetch",
        block = EnvisionFirmwareConfigFetch::run,
    )
    AppServices.startupManager.enqueueBackground("CatalogReleaseCheck", block = CatalogReleaseCheck::run)
    // A first-time user gets none of this block's jobs. Instead, the root view's
    // onboarding-finished callback launches its own quarator setup task once onboarding ends.
    if (didPassOnboarding) {
        AppServices.startupManager.enqueueBlocking("QuaratorSetup", 3, block = QuaratorSetup::run)
    }
    if (didPassOnboarding) {
        AppServices.startupManager.enqueueBlocking("WhatsNew", 1, 3000L, block = WhatsNewChecker::run)
        AppServices.startupManager.enqueueBackground(
            "ContextualArticlesPreload",
            block = ContextualArticlesPreloader::run,
        )
    }
    AppLogger.logInfo(
        "UniStartupConfiguration: Registered jobs (onboarding passed: $didPassOnboarding)",
        LogCategory.AppStartup,
    )

    // start() is called on the injected manager only after every job and handler above has been
    // registered. It is awaited before the timing log and onComplete.
    startupManager.start()

    AppLogger.logInfo(
        "[Phase27] StartupManager.start done = +${ValreVikApplication.elapsedSinceLaunchMs()}ms",
        LogCategory.AppStartup,
    )
    // This hands the flag to the splash's onFinished. In the root view, true switches to Main and
    // false switches to Onboarding.
    onComplete(didPassOnboarding)
}
