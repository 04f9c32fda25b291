/*
 * Runs the app's process-wide startup. onCreate sets up Koin, the location default and the
 * lifecycle callbacks in every process. In the app's own process it also handles preferences,
 * notification channels, push topics and a background ValreVikInitLambda. initSdk starts the
 * shared AppController once and runs one-shot warmup and installer checks, each guarded by a flag
 * on the application. The activity callbacks move TelescopeConnectionManager between foreground
 * and background and rerun the launch and startup jobs. The companion keeps the running instance,
 * which onCreate assigns early; reading it before then throws.
 */
package com.fentavel.valrevik

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import app.ValreVikInitLambda
import app.activityFinishCleanup
import app.StartupTask
import app.account.UserAccountManager
import app.bodies.query.SkyDatabaseManager
import app.di.KoinConfigBuilder
import app.di.context.KoinHolder
import app.dispatch.NetworkCallbackAdapter
import app.explore.ExploreViewModel
import app.filelog.AppLogger as FileLogger
import app.filelog.LogCategory
import coil.ImageLoaderFactory as AppLifecycleHook
import coil.ImageLoader
import coil.ImageLoader.Builder as ImageLoaderBuilder
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import app.location2.NetworkTimeSync
import app.location2.UniLocationManager
import app.filelog.AppLogger
import app.media.PictureStore
import app.onboarding2.LaunchOnboardingJob
import app.onboarding2.LaunchViewModel
import app.push.TopicSubscriber
import app.text.StringParser
import app.text.StringUtils
import app.update.UpdateChecker
import app.discovery.AnalyticsTracker
import app.discovery.AppController
import app.discovery.ListenerClearJob
import app.discovery.TelescopeConnectionManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.fentavel.valrevik.managers.UploadScope
import com.fentavel.valrevik.messaging.MessagingService
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import mivelor.AppContext
import org.koin.core.error.KoinApplicationAlreadyStartedException

class ValreVikApplication : Application(), Application.ActivityLifecycleCallbacks, AppLifecycleHook {



    /**
     * Application singleton instance.
     */
    companion object {
        /**
         * Set at the start of onCreate; its callers read it as non-null. Java reads the field (null
         * before onCreate).
         */
        @get:JvmName("requireInstance")
        lateinit var instance: ValreVikApplication

        /** The running application (set at the start of onCreate), under the names its callers use. */
        @JvmStatic
        fun getInstance(): ValreVikApplication = instance

        @JvmStatic
        fun current(): ValreVikApplication = getInstance()

        /**
         * Both go through instance, so calling them before onCreate assigns it throws
         * UninitializedPropertyAccessException rather than returning null.
         */
        @JvmStatic
        fun appContext(): Context = getInstance().applicationContext

        @JvmStatic
        fun getContext(): Context = getInstance().applicationContext

        /**
         * Loops, re-reading readyFlag under readyLock on each pass, until the flag is false; then
         * it runs its body once and leaves through break. Controller setup happens at most once.
         * The version fields are written on every call, and the warmup and installer checks run
         * once each. The logged time counts from entry, so it includes any wait.
         */
        @JvmStatic
        fun initSdk(application: ValreVikApplication) {
            val now = System.currentTimeMillis()
            while (true) {
                // Wait until the flag guarded by readyLock is cleared.
                val ready = synchronized(application.readyLock) {
                    !application.readyFlag
                }

                if (ready) {
                    // Single, main SDK initialization entry point.
                    val appController = AppController.INSTANCE_HOLDER.get()
                    // Checked first without the lock, so later calls skip the library load and the
                    // locking. It is checked again inside the monitor, so two callers racing past
                    // the first check cannot both register managers. The runtime ignores a
                    // repeated loadLibrary with the same name.
                    if (!appController.started) {
                        // Load the native library before the controller is set up.
                        System.loadLibrary("uniso")

                        val applicationContext = application.applicationContext
                        synchronized(appController) {
                            appController.context = applicationContext
                            if (!appController.started) {
                                // Generate and persist a device id on first use.
                                if (appController.deviceId.length == 0) {
                                    val defaultSharedPreferences =
                                        PreferenceManager.getDefaultSharedPreferences(applicationContext)
                                    var deviceId = defaultSharedPreferences.getString("UNICORE_DEVICE_ID", null)
                                    if (deviceId == null) {
                                        deviceId = UUID.randomUUID().toString()
                                        val editor = defaultSharedPreferences.edit()
                                        editor.putString("UNICORE_DEVICE_ID", deviceId)
                                        editor.apply()
                                    }
                                    appController.deviceId = deviceId
                                }
                                // The tracker gets its FirebaseAnalytics instance and is marked
                                // initialized before it is added as a listener of the state
                                // manager.
                                val analyticsTracker = AnalyticsTracker.INSTANCE_HOLDER.get()
                                analyticsTracker.firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
                                analyticsTracker.initialized = true
                                val stateManager = AppController.INSTANCE_HOLDER.get().stateManager
                                stateManager.addStateListener(analyticsTracker)
                                // Managers are registered in this order: location, network time,
                                // telescope connection, the two controller modules, then the state
                                // manager.
                                appController.registerManager(UniLocationManager.STATE.getWithContext(applicationContext) as UniLocationManager)
                                appController.registerManager(NetworkTimeSync.STATE.getWithContext(applicationContext) as NetworkTimeSync)
                                appController.registerManager(
                                    TelescopeConnectionManager.HOLDER.getInstance(applicationContext.applicationContext)
                                )
                                appController.registerManager(appController.primaryModule)
                                appController.registerManager(appController.secondaryModule)
                                appController.registerManager(appController.stateManager)
                                GlobalScope.launch { ListenerClearJob(appController, null).invokeSuspend(Unit) }
                                // Set last and inside the lock, so a caller waiting on the monitor
                                // sees true and skips the whole setup. The ListenerClearJob
                                // launched above is not awaited.
                                appController.started = true
                            }
                        }
                    }

                    // These run even when the controller was already started, and always write the
                    // fixed name 5.1.0 and code 730.
                    UpdateChecker.configureSdk()
                    AppController.INSTANCE_HOLDER.get().appVersionName = "5.1.0"
                    AppController.INSTANCE_HOLDER.get().appVersionCode = 730

                    // One-time warmup of shared singletons.
                    if (!application.sdkInitialized) {
                        // Each getter is called only to create its singleton. The flag is set
                        // after all three, so a throw here leaves it false and a later call
                        // retries.
                        PictureStore.HOLDER.getInstance(application.applicationContext)
                        SkyDatabaseManager.holder.getWithContext(application.applicationContext)
                        ExploreViewModel.INSTANCE_HOLDER.get()
                        application.sdkInitialized = true
                    }

                    // Installer / emulator detection (one-shot).
                    if (!application.installerChecked) {
                        // Before API level R the deprecated getInstallerPackageName is used.
                        // Either path can return null; then inst is null and isG is false, because
                        // comparing the literal with null gives false.
                        val pm = application.packageManager
                        val source = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            pm.getInstallSourceInfo(application.packageName).getInstallingPackageName()
                        } else {
                            pm.getInstallerPackageName(application.packageName)
                        }
                        val bundle = Bundle()
                        bundle.putString("inst", source)
                        bundle.putBoolean("isG", "com.android.vending" == source)
                        AnalyticsTracker.INSTANCE_HOLDER.get().addDeviceInfo(bundle, "installerCheck")

                        // Because && binds tighter than ||, BRAND and DEVICE must both match
                        // "generic" together, while any one of the other checks alone marks the
                        // device. A match only adds an emuCheck event, and installerChecked is set
                        // either way.
                        if (StringParser.startsWith(Build.BRAND, "generic", false)
                            && StringParser.startsWith(Build.DEVICE, "generic", false)
                            || StringParser.startsWith(Build.FINGERPRINT, "generic", false)
                            || StringParser.startsWith(Build.FINGERPRINT, "unknown", false)
                            || StringUtils.contains(Build.HARDWARE, "goldfish", false)
                            || StringUtils.contains(Build.HARDWARE, "ranchu", false)
                            || StringUtils.contains(Build.MODEL, "google_sdk", false)
                            || StringUtils.contains(Build.MODEL, "Emulator", false)
                            || StringUtils.contains(Build.MODEL, "Android SDK built for x86", false)
                            || StringUtils.contains(Build.MANUFACTURER, "Genymotion", false)
                            || StringUtils.contains(Build.PRODUCT, "sdk_google", false)
                            || StringUtils.contains(Build.PRODUCT, "google_sdk", false)
                            || StringUtils.contains(Build.PRODUCT, "sdk", false)
                            || StringUtils.contains(Build.PRODUCT, "sdk_x86", false)
                            || StringUtils.contains(Build.PRODUCT, "vbox86p", false)
                            || StringUtils.contains(Build.PRODUCT, "emulator", false)
                            || StringUtils.contains(Build.PRODUCT, "simulator", false)
                        ) {
                            val bundle1 = Bundle()
                            bundle1.putBoolean("isE", true)
                            AnalyticsTracker.INSTANCE_HOLDER.get().addDeviceInfo(bundle1, "emuCheck")
                        }
                        application.installerChecked = true
                    }
                    // Phase metric: measure SDK init time.
                    val sdkElapsed = System.currentTimeMillis() - now
                    AppLogger.log(
                        FileLogger,
                        "[Phase27] initSDK = ${sdkElapsed}ms (appElapsed=${AppContext.elapsedMillis()}ms)",
                        LogCategory.AppStartup
                    )
                    break
                }
            }
        }

        /**
         * Time when the Application.onCreate() was called
         */
        var startTimeMillis: Long
            get() = AppContext.startTimeMillis
            set(value) { AppContext.startTimeMillis = value }

        /**
         * Measured from the time onCreate stores in AppContext as its first step; before that, it
         * uses whatever AppContext holds.
         */
        fun elapsedSinceLaunchMs(): Long = System.currentTimeMillis() - startTimeMillis


        @Volatile
        @JvmField
        var initDeferred: CompletableDeferred<Unit> = CompletableDeferred()
    }

    /**
     * initSdk keeps looping while this is true, and reads it only while holding readyLock.
     */
    var readyFlag = false
    val readyLock = Any()
    var installerChecked = false

    /**
     * Whichever runs first in the main process, onCreate or an activity pre-create, sets this flag
     * and launches ValreVikInitLambda. Later checks skip that launch.
     */
    @Volatile
    var processStarted = false

    /**
     * Built with this application on the first getLazyManager call, which onActivityPreCreated
     * makes. NONE takes no lock around that first build.
     */
    val lazyManager: Lazy<LaunchViewModel> =
        lazy(LazyThreadSafetyMode.NONE) { LaunchViewModel(this) }

    /**
     * Return the LaunchViewModel (initialized lazily).
     * Note: lazyManager returns Lazy<LaunchViewModel>, and the delegate .value is accessed here.
     */
    fun getLazyManager(): LaunchViewModel = (lazyManager as Lazy<LaunchViewModel>).value

    /** The launch view model, as the science mission reads its missionType. */
    fun scienceSession(): LaunchViewModel = getLazyManager()

    /** The milliseconds since onCreate, as OnboardingPhase2's start log reads them. */
    fun elapsedMsSinceProcessStart(): Long = elapsedSinceLaunchMs()

    private val settings = AppSettings()

    /** The live-view settings that ObservationViewModel reads. */
    fun settings(): AppSettings = settings

    /** The app-wide device flags that DebugOverlayManager reads and sets. */
    val appState = AppState()

    /** The same flags, as EvUtils reads the session's connection. */
    fun sessionState(): AppState = appState

    /**
     * Both members are typed as StateFlow, so callers can read and collect them but not emit.
     * overlayAllowed is null, true or false.
     */
    class AppSettings {
        /** Whether the live view runs in Enhanced Vision; off until set. */
        val enhancedVisionFlow: StateFlow<Boolean> = MutableStateFlow(false)
        private val overlayAllowed = MutableStateFlow<Boolean?>(null)

        /** Whether the object overlay may be shown while not tracking; null until known. */
        fun overlayAllowedFlow(): StateFlow<Boolean?> = overlayAllowed
    }

    /**
     * All three flows start false and are public MutableStateFlows, so any holder can set them.
     * isConnected returns the connectedDevice object itself, so collectors of either name see the
     * same values.
     */
    class AppState {
        val deviceState = MutableStateFlow(false)
        val connectedDevice = MutableStateFlow(false)
        val isUpdating = MutableStateFlow(false)

        /** Whether a device is connected (connectedDevice), under the name EvUtils reads. */
        val isConnected: StateFlow<Boolean> get() = connectedDevice
    }

    /**
     * Set by initSdk after it warms up the picture store, the sky database and the explore view
     * model.
     */
    var sdkInitialized = false
    /**
     * onActivityPreCreated raises this under activityLock; none of the callbacks here lower it.
     */
    var activityCount = 0
    @JvmField
    val activityLock = Any()

    /**
     * Keeps every option of the builder's defaults and replaces only the transition: a 100 ms
     * cross-fade. GIFs are decoded by the platform decoder where there is one.
     */
    fun createImageConfig(): ImageLoader {
        val builder = ImageLoaderBuilder(this)
        builder.components {
            if (Build.VERSION.SDK_INT >= 28) add(ImageDecoderDecoder.Factory()) else add(GifDecoder.Factory())
        }
        builder.crossfade(100)
        return builder.build()
    }

    /**
     * Coil calls this when it first needs its shared loader. A direct call to createImageConfig
     * builds a separate loader each time.
     */
    override fun newImageLoader(): ImageLoader = createImageConfig()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activity.toString()
    }

    /**
     * Cleanup runs on GlobalScope after this callback returns. The coroutine holds the destroyed
     * activity until it finishes.
     */
    override fun onActivityDestroyed(activity: Activity) {
        activity.toString()
        GlobalScope.launch { activityFinishCleanup(activity) }
    }

    /**
     * HOLDER.instance is null until the connection manager has been created, for example by
     * initSdk. In that case pausing changes nothing.
     */
    override fun onActivityPaused(activity: Activity) {
        val connectionManager = TelescopeConnectionManager.HOLDER.instance
        if (connectionManager != null) {
            connectionManager.onBackground = true
        }
    }

    /**
     * Runs before each activity's onCreate, on API 29 and up. It logs the time and counts the
     * activity. In the main process it starts ValreVikInitLambda if no start has happened yet. It
     * then registers the launch view model's callbacks and launches an onboarding job, both again
     * for every activity. Last, it registers a network callback only while UploadScope.enabled is
     * still false.
     */
    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityPreCreated(activity, savedInstanceState)

        AppLogger.log(
            FileLogger,
            "[Phase27] preCreate(${activity.javaClass.kotlin.simpleName}) = +${AppContext.elapsedMillis()}ms",
            LogCategory.AppStartup
        )
        activity.toString()

        synchronized(activityLock) {
            activityCount++
        }
        // In the main process, onCreate sets processStarted before its own launch. So this branch
        // starts the init only if the flag is still false here.
        if (Application.getProcessName() == packageName
            && !processStarted
        ) {
            processStarted = true
            GlobalScope.launch(
                Dispatchers.IO
            ) {
                ValreVikInitLambda(this@ValreVikApplication, null).invokeSuspend(Unit)
            }
        }

        // Holding the view model's lock keeps one activity's registration and job launch from
        // interleaving with another's.
        val launchVm = getLazyManager()
        synchronized(launchVm.lock) {
            launchVm.connectionChecker.registerCallbacks(launchVm.application, launchVm)
            launchVm.scope.launch { LaunchOnboardingJob.run(launchVm) }
        }

        // Register the connectivity callback only once.
        val applicationContext = applicationContext
        // The first activity sets UploadScope.enabled and registers the network callback; later
        // activities return here.
        if (UploadScope.enabled) {
            return
        }
        UploadScope.enabled = true
        val connectivityManager = applicationContext.getSystemService("connectivity") as ConnectivityManager
        // The callback is given the application context rather than the activity.
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(12).build(),
            NetworkCallbackAdapter(applicationContext, 5)
        )
    }

    /**
     * Clears the background flag set on pause and asks the manager to refresh. StartupTask is
     * launched on every resume, not only the first.
     */
    override fun onActivityResumed(activity: Activity) {
        val connectionManager = TelescopeConnectionManager.HOLDER.instance
        if (connectionManager != null) {
            connectionManager.onBackground = false
            connectionManager.updateStatus()
        }
        GlobalScope.launch { StartupTask.run(this@ValreVikApplication) }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    /**
     * The start time is stored before anything else, so elapsed figures cover the whole call, and
     * instance is set right after super. Steps inside the process check run only in the app's own
     * process.
     */
    override fun onCreate() {
        startTimeMillis = System.currentTimeMillis()
        super.onCreate()
        instance = this

        // Restore the debug override that forces the legacy GPS location provider.
        val prefs = getSharedPreferences("uni_debug_overlay", 0)
        val useLegacyGps = prefs.getBoolean("uni_debug_use_legacy_gps", false)
        // A missing key gives false, which leaves the legacy GPS provider off.
        UniLocationManager.defaultUseSystemLocation = useLegacyGps

        // Koin startup.
        val koinDeclaration: (KoinConfigBuilder) -> Unit = { config -> config.androidContext(this) }
        // Under KoinHolder.lock, a second start throws KoinApplicationAlreadyStartedException. The
        // new Koin is published before androidContext is applied, and eager instances are created
        // last so they see that context.
        synchronized(KoinHolder.lock) {
            val koinConfig = KoinConfigBuilder()
            if (KoinHolder.koin != null) {
                throw KoinApplicationAlreadyStartedException("A Koin Application has already been started")
            }
            KoinHolder.koin = koinConfig.koin
            koinDeclaration(koinConfig)
            koinConfig.koin.createEagerInstances()
        }

        // Registering this object makes the activity callbacks above fire for every activity in
        // this process.
        registerActivityLifecycleCallbacks(this)

        if (Application.getProcessName() == packageName) {
            ScaffoldSetup.install(this)

            // Preference migration.
            val pref = PreferenceManager.getDefaultSharedPreferences(this)
            // clear removes every key in the default preferences, including UNICORE_DEVICE_ID,
            // LAST_NOTIFICATION_ID and the notification toggles. For example, a missing
            // PREF_VERSION reads as 0, so everything is cleared and 2 is written; the next launch
            // reads 2 and skips this.
            val current = pref.getInt("PREF_VERSION", 0)
            if (current < 2) {
                val editor = pref.edit()
                editor.clear()
                editor.putInt("PREF_VERSION", 2)
                editor.apply()
            }

            val notificationManager = getSystemService("notification") as NotificationManager
            val tag = getString(2131887703)!!
            val desc = getString(2131887702)!!
            val fentavelChannel =
                NotificationChannel("fentavel", tag, NotificationManager.IMPORTANCE_DEFAULT).apply {
                    setDescription(desc)
                    enableVibration(true)
                    enableLights(true)
                }
            val tag2 = getString(2131887696)!!
            val desc2 = getString(2131887695)!!
            val marketingChannel =
                NotificationChannel("marketing", tag2, NotificationManager.IMPORTANCE_DEFAULT).apply {
                    setDescription(desc2)
                    enableVibration(true)
                    enableLights(true)
                }
            val tag3 = getString(2131887698)!!
            val desc3 = getString(2131887697)!!
            val scienceChannel =
                NotificationChannel("science", tag3, NotificationManager.IMPORTANCE_HIGH).apply {
                    setDescription(desc3)
                    enableVibration(true)
                    enableLights(true)
                }
            notificationManager.createNotificationChannels(
                listOf(fentavelChannel, marketingChannel, scienceChannel)
            )
            // Restored into MessagingService; it is 0 when the value was never saved or was
            // cleared by the migration above.
            MessagingService.lastNotificationId =
                PreferenceManager
                    .getDefaultSharedPreferences(this)
                    .getInt("LAST_NOTIFICATION_ID", 0)

            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            // Notification topic setup.
            val notificationsEnabled = prefs.getBoolean("NOTIFICATIONS_ENABLED", true)
            val fentavelTopic = prefs.getBoolean("NOTIFICATIONS_FENTAVEL", true)
            val marketingTopic = prefs.getBoolean("NOTIFICATIONS_MARKETING", true)
            val scienceTopic = prefs.getBoolean("NOTIFICATIONS_SCIENCE", true)
            // Topics are subscribed only if the master toggle is on and, from API 33, the
            // notification permission is granted. Below 33 no permission check is made.
            if (notificationsEnabled && (Build.VERSION.SDK_INT < 33
                        || ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == 0)
            ) {
                FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(
                        TopicSubscriber(fentavelTopic, marketingTopic, scienceTopic, this, prefs, 0)
                    )
            } else {
                // Otherwise all three topics, named like the channel ids, are dropped, whatever
                // the per-topic flags say.
                FirebaseMessaging.getInstance().unsubscribeFromTopic("fentavel")
                FirebaseMessaging.getInstance().unsubscribeFromTopic("marketing")
                FirebaseMessaging.getInstance().unsubscribeFromTopic("science")
            }

            // Account bootstrap, only from the app's own process.
            UserAccountManager.getInstance(applicationContext)

            // Set before the launch, so the first activity pre-create does not start
            // ValreVikInitLambda a second time.
            processStarted = true
            GlobalScope.launch(Dispatchers.IO) {
                ValreVikInitLambda(this@ValreVikApplication, null).invokeSuspend(Unit)
            }
        }

        AppLogger.log(
            FileLogger,
            "[Phase27] Application.onCreate done = ${AppContext.elapsedMillis()}ms",
            LogCategory.AppStartup
        )
    }
}
