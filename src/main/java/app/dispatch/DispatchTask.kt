/*
 * Runs one of many unrelated jobs, chosen by the integer taskType that run() switches on, using
 * two untyped slots, firstArg and secondArg. Each branch casts the slots to the types it expects,
 * so a task only works if it was built with the matching types in the matching slots; otherwise
 * run() fails with a ClassCastException. Type 11 calls initializeMeasurement(), which creates
 * components, resolves the app identity, settles the default consent and reconciles stored app
 * ids. Type 7 calls drainQueue(), which borrows secondArg to hold the task it is running.
 * toString() switches on taskType too and reads the same slots.
 */
package app.dispatch

import Aa.J_2

import B9.p0_2

import G2.x

import L0.k_2
import L0.m

import P2.h_2

import Y1.g_2

import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import b2.j_2

import com.google.android.gms.cloudmessaging.zzt
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.measurement.zzbz
import com.google.android.gms.internal.measurement.zzdo
import com.google.android.gms.internal.measurement.zzpn
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.firebase.auth.FirebaseAuth

import i1.B0_2
import i1.C0_2
import i1.F0_2
import i1.H0_2
import i1.H_2
import i1.K1_2
import i1.L0_2
import i1.M0_2
import i1.O_2
import i1.W0_2
import i1.Y0_2
import i1.Z0_2
import i1.c0_2
import i1.e1_2
import i1.k0_2
import i1.n0_2
import i1.o0_2
import i1.o_2
import i1.p
import i1.q1_2
import i1.w
import i1.w0_2
import i1.x1_2
import i1.y0_2
import i1.z0_2

import java.security.SecureRandom
import java.util.Arrays
import java.util.EnumMap
import java.util.Random
import java.util.concurrent.ExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level

import logger.AppLog

import app.filelog.LogCategory

import app.home.ComposeViewHolder
import app.home.OverlayState

import app.maps.util.E_2
import app.maps.util.v
import app.maps.util.y

/**
 * Every instance is bound to a single taskType for life. The two slots stay mutable, and
 * drainQueue() writes secondArg while it works, so the slots are not fixed inputs for every type.
 */
class DispatchTask : Runnable {

    /**
     * Selects the branch in run() and toString(). Any value without its own case in run(), such as
     * 4 or 23, goes to the final branch, which reads secondArg as a future and firstArg as its
     * callback. Type 23 in toString() reads firstArg as that same callback type y.
     */
    val taskType: Int
    /**
     * Untyped slot. Its meaning depends entirely on taskType.
     */
    var firstArg: Any? = null
    var secondArg: Any? = null

    /**
     * Leaves both slots null. The typed constructors below delegate here and then fill the slots.
     */
    constructor(taskType: Int) {
        this.taskType = taskType
    }

    /**
     * Stores o1 in firstArg and o2 in secondArg.
     */
    constructor(taskType: Int, o1: Any?, o2: Any?) {
        this.taskType = taskType
        firstArg = o1
        secondArg = o2
    }

    /**
     * The order is reversed compared with the (Int, Any?, Any?) constructor: o1 goes to secondArg
     * and o2 goes to firstArg. Callers must pass the arguments in the order this overload expects.
     */
    constructor(taskType: Int, o1: Any?, z: Boolean, o2: Any?) {
        this.taskType = taskType
        secondArg = o1
        firstArg = o2
    }

    /**
     * Builds a type 6 task. run() passes the String in secondArg to O1.g_2.e to look up the
     * FirebaseAuth instance. c goes through Preconditions.f before it is stored, so a value that
     * call rejects never reaches secondArg.
     */
    constructor(b: g_2, c: String) : this(6) {
        firstArg = b
        Preconditions.f(c)
        secondArg = c
    }

    /**
     * Builds a type 10 task. firstArg holds the c0_2 connection and secondArg holds the zzbz
     * binder, matching the casts in run() case 10.
     */
    constructor(b: c0_2, c: zzbz, c0: c0_2) : this(10) {
        secondArg = c
        firstArg = b
    }

    /**
     * Builds a type 7 task. firstArg holds the j_2 worker that drainQueue() drives. secondArg
     * starts null and is set only while a queued task runs.
     */
    constructor(b: j_2) : this(7) {
        firstArg = b
    }

    /**
     * Creates and initializes the measurement components, resolves the app identity, applies the
     * default consent settings and updates the stored app ids.
     */
    private fun initializeMeasurement() {
        // Reached only through run() type 11. firstArg must be a k0_2 and secondArg an F0_2. The
        // scheduler check and its R0() call come before any component is built.
        val measurement = firstArg as k0_2
        val scheduler = measurement.m
        k0_2.d(scheduler)
        scheduler.R0()
        // Each component gets its own setup call (T0 or W0) before it is stored on measurement.
        // They are built in this order: storage (y), identity (z), data (w), service client (x).
        val storageComponent = p(measurement)
        storageComponent.T0()
        measurement.y = storageComponent
        val initParams = secondArg as F0_2
        val configValue = initParams.f
        val identity = i1.I_2(measurement)
        identity.s = 0L
        identity.t = null
        identity.l = configValue
        identity.W0()
        measurement.z = identity
        val dataComponent = H_2(measurement)
        dataComponent.W0()
        measurement.w = dataComponent
        val serviceClient = Z0_2(measurement)
        serviceClient.W0()
        measurement.x = serviceClient
        val utils = measurement.o
        // utils, preferences and identityInit all follow the same pattern. The c_2 flag guards
        // against a second run, the work is done, the owner's J counter is incremented, and then
        // c_2 is set. The J total is checked against measurement.H further down.
        if (utils.c_2) {
            throw IllegalStateException("Can't initialize twice")
        }
        utils.R0()
        val random: Random = SecureRandom()
        // A zero draw is retried once. If the retry is also zero, only a log message results, and
        // that second value is what goes into utils.e.
        var nextLong = random.nextLong()
        if (nextLong == 0L) {
            nextLong = random.nextLong()
            if (nextLong == 0L) {
                utils.zzj().m.a("Utils falling back to Random for random id")
            }
        }
        utils.e.set(nextLong)
        (utils.b_2 as k0_2).J.incrementAndGet()
        utils.c_2 = true
        val preferences = measurement.k
        if (preferences.c_2) {
            throw IllegalStateException("Can't initialize twice")
        }
        // The has_been_opened key is written only when absent. That makes preferences.w false on
        // the very first start and true on every later start.
        preferences.d = (preferences.b_2 as k0_2).a.getSharedPreferences("com.google.android.gms.measurement.prefs", 0)
        preferences.w = preferences.d.getBoolean("has_been_opened", false)
        if (!preferences.w) {
            val editor = preferences.d.edit()
            editor.putBoolean("has_been_opened", true)
            editor.apply()
        }
        // Negative values are clamped to zero before being passed to x. For example, -5 becomes 0,
        // while 3600 is kept as it is.
        val max = Math.max(0L, w.d.a(null) as Long)
        preferences.j = x(preferences, max)
        (preferences.b_2 as k0_2).J.incrementAndGet()
        preferences.c_2 = true
        val identityInit = measurement.z
        if (identityInit.c_2) {
            throw IllegalStateException("Can't initialize twice")
        }
        // app.v, when non-empty, replaces the package name used for the resource lookups below.
        // The identity's own d field always gets the real packageName.
        val app = identityInit.b_2 as k0_2
        val packageNameOverride = app.v
        val packageName = app.a.packageName
        val context = app.a
        val packageManager: PackageManager? = context.packageManager
        val empty = ""
        var versionName: String? = "Unknown"
        var versionCode = Int.MIN_VALUE
        var installer: String?
        if (packageManager == null) {
            // Without a PackageManager, the version fields keep their defaults, "Unknown" and
            // Int.MIN_VALUE.
            installer = "unknown"
            identityInit.zzj().j.b(
                "PackageManager is null, app identity information might be inaccurate. appId",
                O_2.V0(packageName)
            )
        } else {
            // The installer value is resolved as follows. A lookup exception gives "unknown". A
            // null installer gives "manual_install". "com.android.vending" becomes an empty
            // string. Any other name is kept as it is.
            installer = try {
                packageManager.getInstallerPackageName(packageName)
            } catch (e1: IllegalArgumentException) {
                identityInit.zzj().j.b("Error retrieving app installer package name. appId", O_2.V0(packageName))
                "unknown"
            }
            if (installer == null) {
                installer = "manual_install"
            } else if ("com.android.vending" == installer) {
                installer = ""
            }
            // appName is used only in the error log. If packageInfo is null or the package lookup
            // fails, versionName and versionCode keep their defaults.
            var appName = "Unknown"
            try {
                val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                if (packageInfo != null) {
                    val applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo!!)
                    appName = if (!TextUtils.isEmpty(applicationLabel)) applicationLabel.toString() else "Unknown"
                    versionName = packageInfo.versionName
                    versionCode = packageInfo.versionCode
                }
            } catch (e1: PackageManager.NameNotFoundException) {
                identityInit.zzj().j.c("Error retrieving package info. appId, appName", O_2.V0(packageName), appName)
            }
        }
        identityInit.d = packageName
        identityInit.j = installer
        identityInit.e = versionName
        identityInit.f = versionCode
        identityInit.k = 0L
        // q is preset from app.b_2 only when that id is non-empty and app.c_2 equals "am". The
        // admob_app_id lookup further down can still overwrite it.
        val adMobAppId = app.b_2
        val isAdMob = !TextUtils.isEmpty(adMobAppId) && "am" == app.c_2
        // Only state 0 enables collection. Any value outside 0 to 8 logs a generic "disabled"
        // message and an invalid-state error.
        val state = app.g()
        when (state) {
            0 -> identityInit.zzj().r.a("App measurement collection enabled")
            1 -> identityInit.zzj().p.a("App measurement deactivated via the manifest")
            2 -> identityInit.zzj().r.a("App measurement deactivated via the init parameters")
            3 -> identityInit.zzj().p.a("App measurement disabled by setAnalyticsCollectionEnabled(false)")
            4 -> identityInit.zzj().p.a("App measurement disabled via the manifest")
            5 -> identityInit.zzj().r.a("App measurement disabled via the init parameters")
            6 -> identityInit.zzj().o
                .a("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics")
            7 -> identityInit.zzj().p.a("App measurement disabled via the global data collection setting")
            8 -> identityInit.zzj().p.a("App measurement disabled due to denied storage consent")
            else -> {
                identityInit.zzj().p.a("App measurement disabled")
                identityInit.zzj().k.a("Invalid scion state in identity")
            }
        }
        val collectionEnabled = state == 0
        // Both ids are reset to empty first, so any failed lookup leaves an empty string rather
        // than a stale value.
        identityInit.p = ""
        identityInit.q = ""
        if (isAdMob) {
            identityInit.q = adMobAppId
        }
        try {
            val resources = context.resources
            val identifier = resources.getIdentifier(
                "google_app_id", "string",
                if (!TextUtils.isEmpty(packageNameOverride)) packageNameOverride else C0_2.b(context)
            )
            // getIdentifier returns 0 when there is no such resource, and that case is treated the
            // same as a missing string.
            val googleAppId: String? = if (identifier != 0) {
                try {
                    resources.getString(identifier)
                } catch (e1: Resources.NotFoundException) {
                    null
                }
            } else {
                null
            }
            identityInit.p = if (!TextUtils.isEmpty(googleAppId)) googleAppId else empty
            // The admob_app_id lookup runs only when a google_app_id was found. q is then replaced
            // by the lookup result even when that result is null.
            if (!TextUtils.isEmpty(googleAppId)) {
                val adMobResources = context.resources
                val adMobIdentifier = adMobResources.getIdentifier(
                    "admob_app_id", "string",
                    if (TextUtils.isEmpty(packageNameOverride)) C0_2.b(context) else packageNameOverride
                )
                val adMobId: String? = if (adMobIdentifier != 0) {
                    try {
                        adMobResources.getString(adMobIdentifier)
                    } catch (e1: Resources.NotFoundException) {
                        null
                    }
                } else {
                    null
                }
                identityInit.q = adMobId
            }
            // The log shows the Google app id, or the AdMob id in q when that Google app id (p) is
            // empty.
            if (collectionEnabled) {
                identityInit.zzj().r.c(
                    "App measurement enabled for app package, google app id", identityInit.d,
                    if (TextUtils.isEmpty(identityInit.p)) identityInit.q else identityInit.p
                )
            }
        } catch (e1: IllegalStateException) {
            identityInit.zzj().j.c("Fetching Google App Id failed with exception. appId", O_2.V0(packageName), e1)
        }
        // m is cleared first, so it stays null unless the safelist check below keeps a list.
        identityInit.m = null
        val metadataConfig = app.j
        Preconditions.f("analytics.safelisted_events")
        val bundle = metadataConfig.V0()
        // The metadata entry holds the id of a string array resource, not the event names
        // themselves. A null bundle or a missing key gives no list.
        val resourceId: Int? = if (bundle == null) {
            metadataConfig.zzj().j.a("Failed to load metadata: Metadata bundle is null")
            null
        } else if (bundle.containsKey("analytics.safelisted_events")) {
            bundle.getInt("analytics.safelisted_events")
        } else {
            null
        }
        val list: List<String>? = if (resourceId != null) {
            try {
                val stringArray = (metadataConfig.b_2 as k0_2).a.resources.getStringArray(resourceId)
                if (stringArray != null) Arrays.asList(*stringArray) else null
            } catch (e1: Resources.NotFoundException) {
                metadataConfig.zzj().j.b("Failed to load string array from metadata: resource not found", e1)
                null
            }
        } else {
            null
        }
        // The safelist is only kept when it is absent or every entry is a valid event name.
        var keepSafelist = true
        if (list != null) {
            // An empty array is rejected just like an invalid entry, so m stays null. For example,
            // ["a", "b"] is kept only if Q0().O1 accepts both entries.
            if (list.isEmpty()) {
                identityInit.zzj().o.a("Safelisted event list is empty. Ignoring")
                keepSafelist = false
            } else {
                for (eventName in list) {
                    if (!identityInit.Q0().O1("safelisted event", eventName)) {
                        keepSafelist = false
                        break
                    }
                }
            }
        }
        if (keepSafelist) {
            identityInit.m = list
        }
        // o is 1 only when a PackageManager exists and V0.a_2.r(context) returns true; otherwise
        // it is 0.
        if (packageManager != null) {
            identityInit.o = if (V0.a_2.r(context)) 1 else 0
        } else {
            identityInit.o = 0
        }
        // This counter step and the c_2 flag end identity setup, matching what utils and
        // preferences did above.
        app.J.incrementAndGet()
        identityInit.c_2 = true
        val log = measurement.l
        k0_2.d(log)
        val info = log.p
        info.b("App measurement initialized, version", 106000L)
        k0_2.d(log)
        info.a("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE")
        // Both debug-mode messages are logged only when measurement.b_2 is empty. utils.S1 decides
        // which of the two is shown.
        val debugAppId = identity.Y0()
        val noAdMobId = TextUtils.isEmpty(measurement.b_2)
        val config = measurement.j
        if (noAdMobId) {
            if (utils.S1(debugAppId, config.d)) {
                k0_2.d(log)
                info.a("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.")
            } else {
                k0_2.d(log)
                info.a("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                        + debugAppId)
            }
        }
        k0_2.d(log)
        log.q.a("Debug-level message logging enabled")
        // A mismatch between the expected and initialized component counts is only logged.
        // Initialization still continues, and A is set to true right after.
        val expectedComponents = measurement.H
        val initializedComponents = measurement.J
        if (expectedComponents != initializedComponents.get()) {
            k0_2.d(log)
            log.j.c("Not all components initialized", expectedComponents, initializedComponents.get())
        }
        measurement.A = true
        val initData = initParams.g
        val mainScheduler = measurement.m
        k0_2.d(mainScheduler)
        mainScheduler.R0()
        // The trigger receiver is registered only when zzpn.zza(), config.c1(null, w.H0) and
        // utils.a2() == 1 all hold. The same checks further down decide whether the trigger thread
        // starts.
        if (zzpn.zza() && config.c1(null, w.H0)) {
            k0_2.b(utils)
            utils.R0()
            if (utils.a2() == 1L) {
                utils.R0()
                val filter = IntentFilter()
                filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")
                val owner = utils.b_2 as k0_2
                val receiver = M8.n(owner, 4)
                ContextCompat.registerReceiver(owner.a, receiver, filter, 2)
                utils.zzj().q.a("Registered app receiver")
            }
        }
        k0_2.b(preferences)
        // consent starts as the stored value. The steps below may replace it with a default before
        // frontend.c1 applies it.
        var consent = preferences.b1()
        val adStorage = config.Y0("google_analytics_default_allow_ad_storage", false)
        val analyticsStorage = config.Y0("google_analytics_default_allow_analytics_storage", false)
        val uninitialized = B0_2.UNINITIALIZED
        val analyticsType = y0_2.ANALYTICS_STORAGE
        val startTime = measurement.K
        val frontend = measurement.s
        // Manifest defaults take precedence when either storage flag is set and z0_2.h(-10, stored
        // source) passes. A missing consent_source key is read as 100.
        var defaultConsent: z0_2? = null
        if ((adStorage != uninitialized || analyticsStorage != uninitialized)
            && z0_2.h(-10, preferences.Z0().getInt("consent_source", 100))
        ) {
            val map = EnumMap<y0_2, B0_2>(y0_2::class.java)
            map[y0_2.AD_STORAGE] = adStorage
            map[analyticsType] = analyticsStorage
            defaultConsent = z0_2(map, -10)
        } else {
            // With an app id present and a stored consent source in the listed values, d1 is
            // called with z0_2(-10) and no default is chosen.
            var resetApplied = false
            if (!TextUtils.isEmpty(measurement.j().Z0())) {
                val source = consent.b
                if (source == 0 || source == 30 || source == 10 || source == 30 || source == 30 || source == 40) {
                    k0_2.c(frontend)
                    frontend.d1(z0_2(-10), startTime, false)
                    resetApplied = true
                }
            }
            // This is reached only when the branch above did nothing and there is no app id. A
            // candidate is built from the init bundle with source 30 and is adopted only if at
            // least one of its values is not UNINITIALIZED. If every value comes out
            // UNINITIALIZED, defaultConsent stays null.
            if (!resetApplied && TextUtils.isEmpty(measurement.j().Z0()) && initData != null && initData.zzg != null
                && z0_2.h(30, preferences.Z0().getInt("consent_source", 100))
            ) {
                val candidate = z0_2.b(30, initData.zzg)
                for (value in candidate.a.values) {
                    if (value !== uninitialized) {
                        defaultConsent = candidate
                        break
                    }
                }
            }
        }
        // A chosen default is applied with d1(..., true) and also becomes the consent that c1
        // receives.
        if (defaultConsent != null) {
            k0_2.c(frontend)
            frontend.d1(defaultConsent, startTime, true)
            consent = defaultConsent
        }
        k0_2.c(frontend)
        frontend.c1(consent)
        preferences.R0()
        // dmaSource is the source of the stored DMA settings. A missing key is passed to o_2.b as
        // null.
        val dmaSource = o_2.b(preferences.Z0().getString("dma_consent_settings", null)).a
        // The ad personalization manifest value is only logged here; it does not change consent.
        val adPersonalization = config.Y0("google_analytics_default_allow_ad_personalization_signals", true)
        if (adPersonalization != uninitialized) {
            k0_2.d(log)
            log.r.b("Default ad personalization consent from Manifest", adPersonalization)
        }
        val adUserData = config.Y0("google_analytics_default_allow_ad_user_data", true)
        val frontendOwner = frontend.b_2 as k0_2
        // Ad user data is set by the first path that applies. First, a manifest value whose
        // precedence passes. Next, an app id together with a stored source of 0 or 30, which
        // writes an o_2 with all nulls. Otherwise, the init bundle is used.
        if (adUserData != uninitialized && z0_2.h(-10, dmaSource)) {
            k0_2.c(frontend)
            val map = EnumMap<y0_2, B0_2>(y0_2::class.java)
            map[y0_2.AD_USER_DATA] = adUserData
            frontend.b1(o_2(map, -10, null, null), true)
        } else if (!TextUtils.isEmpty(measurement.j().Z0()) && (dmaSource == 0 || dmaSource == 30)) {
            k0_2.c(frontend)
            frontend.b1(o_2(null as Boolean?, -10, null as Boolean?, null as String?), true)
        } else {
            // The DMA settings from the init bundle are applied only if at least one of their
            // values is not UNINITIALIZED.
            if (TextUtils.isEmpty(measurement.j().Z0()) && initData != null && initData.zzg != null && z0_2.h(30, dmaSource)) {
                val dmaFromInit = o_2.a(30, initData.zzg)
                for (value in dmaFromInit.e.values) {
                    if (value !== uninitialized) {
                        k0_2.c(frontend)
                        frontend.b1(dmaFromInit, true)
                        break
                    }
                }
            }
            // allow_personalized_ads is written only while preferences.r has no value. It uses the
            // bundle's zze origin and the current wall clock time.
            if (TextUtils.isEmpty(measurement.j().Z0()) && initData != null && initData.zzg != null && preferences.r.k() == null) {
                val personalizedAds = o_2.c(initData.zzg)
                if (personalizedAds != null) {
                    k0_2.c(frontend)
                    val origin = initData.zze
                    val valueString = personalizedAds.toString()
                    frontend.l1(origin, "allow_personalized_ads", valueString, false, System.currentTimeMillis())
                }
            }
        }
        // A missing tcf flag counts as enabled. The listener pair x and y is created only once and
        // reused on later runs.
        val tcfEnabled = config.a1("google_analytics_tcf_data_enabled")
        if (tcfEnabled == null || tcfEnabled) {
            k0_2.d(log)
            log.q.a("TCF client enabled.")
            k0_2.c(frontend)
            frontend.R0()
            frontend.zzj().q.a("Register tcfPrefChangeListener.")
            if (frontend.x == null) {
                frontend.y = M0_2(frontend, frontendOwner, 1)
                val listener = L0_2()
                listener.a = frontend
                frontend.x = listener
            }
            frontend.P0().Y0().registerOnSharedPreferenceChangeListener(frontend.x)
            k0_2.c(frontend)
            frontend.q1()
        }
        // First open is stored only when the stored value is 0, so later starts keep the original
        // time.
        val firstOpen = preferences.k
        if (firstOpen.a() == 0L) {
            k0_2.d(log)
            log.r.b("Persisting first open", startTime)
            firstOpen.b(startTime)
        }
        k0_2.c(frontend)
        // The stored value in B is cleared only when both u.c() and u.d() return true.
        val upload = frontend.u
        if (upload.c() && upload.d()) {
            val uploadPreferences = upload.b.k
            k0_2.b(uploadPreferences)
            uploadPreferences.B.l(null)
        }
        // The app id work below runs only when measurement.f() is true. Otherwise only diagnostic
        // logging happens.
        if (measurement.f()) {
            val appIdEmpty = TextUtils.isEmpty(measurement.j().Z0())
            val appInstanceIdPref = preferences.l
            // The app ids are checked unless both the Google app id and the AdMob id in q are
            // empty.
            var checkAppIds = true
            if (appIdEmpty) {
                val currentIdentity = measurement.j()
                currentIdentity.V0()
                if (TextUtils.isEmpty(currentIdentity.q)) {
                    checkAppIds = false
                }
            }
            if (checkAppIds) {
                measurement.n()
                val gmpAppId = measurement.j().Z0()
                preferences.R0()
                val storedGmpAppId = preferences.Z0().getString("gmp_app_id", null)
                val currentIdentity = measurement.j()
                currentIdentity.V0()
                val currentAdMobId = currentIdentity.q
                preferences.R0()
                // When K1_2.E1 reports a change between the current ids and the stored ones, all
                // preferences are cleared except measurement_enabled. Then k().a1(), x.e1() and
                // x.d1() run, first open is set again, and the app instance id is cleared.
                if (K1_2.E1(gmpAppId, storedGmpAppId, currentAdMobId, preferences.Z0().getString("admob_app_id", null))) {
                    k0_2.d(log)
                    log.p.a("Rechecking which service to use due to a GMP App Id change")
                    preferences.R0()
                    preferences.R0()
                    // measurement_enabled is read before clear() wipes it. It is written back only
                    // if it existed, so a key that was absent stays absent.
                    val measurementEnabled: Boolean? = if (preferences.Z0().contains("measurement_enabled")) {
                        preferences.Z0().getBoolean("measurement_enabled", true)
                    } else {
                        null
                    }
                    val editor = preferences.Z0().edit()
                    editor.clear()
                    editor.apply()
                    if (measurementEnabled != null) {
                        preferences.R0()
                        val enabledEditor = preferences.Z0().edit()
                        enabledEditor.putBoolean("measurement_enabled", measurementEnabled)
                        enabledEditor.apply()
                    }
                    measurement.k().a1()
                    measurement.x.e1()
                    measurement.x.d1()
                    firstOpen.b(startTime)
                    appInstanceIdPref.l(null)
                }
                // The current ids are stored whether or not a change was found, so the next start
                // compares against them.
                val newGmpAppId = measurement.j().Z0()
                preferences.R0()
                val gmpEditor = preferences.Z0().edit()
                gmpEditor.putString("gmp_app_id", newGmpAppId)
                gmpEditor.apply()
                val updatedIdentity = measurement.j()
                updatedIdentity.V0()
                val newAdMobId = updatedIdentity.q
                preferences.R0()
                val adMobEditor = preferences.Z0().edit()
                adMobEditor.putString("admob_app_id", newAdMobId)
                adMobEditor.apply()
            }
            // Without analytics storage consent, the stored app instance id is dropped before it
            // is passed to u1.
            if (!preferences.b1().i(analyticsType)) {
                appInstanceIdPref.l(null)
            }
            k0_2.c(frontend)
            frontend.u1(appInstanceIdPref.k())
            k0_2.b(utils)
            // Remote Config is detected only by trying to load its class. If the class is absent,
            // any stored rollouts in preferences.A are cleared and a message is logged.
            var remoteConfigPresent = false
            try {
                (utils.b_2 as k0_2).a.classLoader
                    .loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig")
                remoteConfigPresent = true
            } catch (e1: ClassNotFoundException) {
                // Remote Config is not part of the app.
            }
            if (!remoteConfigPresent) {
                val rollouts = preferences.A
                if (!TextUtils.isEmpty(rollouts.k())) {
                    k0_2.d(log)
                    log.m.a("Remote config removed with active feature rollouts")
                    rollouts.l(null)
                }
            }
            var hasAppId = true
            if (TextUtils.isEmpty(measurement.j().Z0())) {
                val currentIdentity = measurement.j()
                currentIdentity.V0()
                if (TextUtils.isEmpty(currentIdentity.q)) {
                    hasAppId = false
                }
            }
            if (hasAppId) {
                // deferred_analytics_collection is written only when the key is missing (or prefs
                // is null) and firebase_analytics_collection_deactivated is not true. The value
                // written is the inverse of e().
                val enabled = measurement.e()
                val prefs = preferences.d
                if (prefs == null || !prefs.contains("deferred_analytics_collection")) {
                    val deactivated = config.a1("firebase_analytics_collection_deactivated")
                    if (!(deactivated != null && deactivated)) {
                        preferences.X0(!enabled)
                    }
                }
                // frontend.n1() runs only when e() returned true.
                if (enabled) {
                    k0_2.c(frontend)
                    frontend.n1()
                }
                // This runs whenever an app id exists, whatever e() returned: the session f.E()
                // call, b1 with a fresh AtomicReference, then a p0_2 task built from k1(false) and
                // the stored default parameters.
                val sessionComponent = measurement.n
                k0_2.c(sessionComponent)
                sessionComponent.f.E()
                measurement.m().b1(AtomicReference())
                val service = measurement.m()
                val defaultParameters = preferences.D.G()
                service.R0()
                service.V0()
                val appInfo = service.k1(false)
                service.a1(p0_2(service, appInfo, defaultParameters, 20))
            }
        } else {
            // The permission and registration checks run only when e() is true, and they only log.
            // The final message is logged even if every check passes.
            if (measurement.e()) {
                k0_2.b(utils)
                if (!utils.T1("android.permission.INTERNET")) {
                    k0_2.d(log)
                    log.j.a("App is missing INTERNET permission")
                }
                if (!utils.T1("android.permission.ACCESS_NETWORK_STATE")) {
                    k0_2.d(log)
                    log.j.a("App is missing ACCESS_NETWORK_STATE permission")
                }
                val appContext = measurement.a
                // The receiver and service checks are skipped when V0.c.a(appContext).f() or
                // config.f1() returns true.
                if (!V0.c.a(appContext).f() && !config.f1()) {
                    if (!K1_2.z1(appContext)) {
                        k0_2.d(log)
                        log.j.a("AppMeasurementReceiver not registered/enabled")
                    }
                    if (!K1_2.Q1(appContext)) {
                        k0_2.d(log)
                        log.j.a("AppMeasurementService not registered/enabled")
                    }
                }
                k0_2.d(log)
                log.j.a("Uploading is not possible. App measurement disabled")
            }
        }
        // These are the same checks as for the receiver registration, evaluated again. When they
        // hold, the n0_2 trigger task starts on a new plain Thread with frontend as its b field.
        if (zzpn.zza() && config.c1(null, w.H0)) {
            k0_2.b(utils)
            utils.R0()
            if (utils.a2() == 1L) {
                k0_2.c(frontend)
                val triggerTask = n0_2(0)
                triggerTask.b = frontend
                Thread(triggerTask).start()
            }
        }
        // preferences.t.a(true) is the final step, after every other setup step above.
        preferences.t.a(true)
    }

    override fun run() {
        // Each branch assumes the slot types set by its constructor. A branch with nothing to do
        // simply ends, and there is no return value.
        when (taskType) {
            // Types 0 and 1 undo a registration. The object to remove is in secondArg, and the
            // AnalyticsLogger that owns it is in firstArg.
            0 -> {
                val b = firstArg as AnalyticsLogger
                val c = secondArg as NetworkCallbackAdapter
                b.connectivityManager.unregisterNetworkCallback(c)
            }

            1 -> {
                val b = firstArg as AnalyticsLogger
                val c = secondArg as BearingResult
                b.context.unregisterReceiver(c)
            }

            2 -> {
                // All steps happen while holding connection's monitor, so the state change and the
                // scheduling happen together with respect to other code that locks connection.
                val connection = secondArg as m
                val binder = firstArg as IBinder?
                synchronized(connection) {
                    // A null binder or a RemoteException goes to connection.a with a message. On a
                    // RemoteException, return leaves run() before the state is set to 2 and before
                    // anything is scheduled.
                    if (binder == null) {
                        connection.a("Null service connection")
                    } else {
                        try {
                            connection.c = h_2(binder)
                        } catch (e1: RemoteException) {
                            connection.a(e1.message)
                            return
                        }
                        // The state is set to 2 only after h_2 wrapped the binder. k_2(connection,
                        // 0) then runs on the executor held in connection.f.c_2.
                        connection.a = 2
                        (connection.f.c_2 as ScheduledExecutorService).execute(k_2(connection, 0))
                    }
                }
            }

            3 -> {
                val connection = secondArg as m
                val requestId = (firstArg as L0.n).a
                synchronized(connection) {
                    // The request fails with the timeout only if its id is still in connection.e.
                    // If the id is gone, the task does nothing. A timed-out request is removed
                    // before its failure is delivered, and connection.c() runs after that.
                    val request = connection.e.get(requestId) as L0.n?
                    if (request != null) {
                        connection.e.remove(requestId)
                        request.b(zzt("Timed out waiting for response", null))
                        connection.c()
                    }
                }
            }

            5 -> {
                (secondArg as x5.a_2).a(firstArg as FirebaseAuth)
            }

            6 -> {
                // If there is no current user in firebaseAuth.f, nothing happens. Otherwise
                // h(user, true) starts a refresh, and this task is passed to the failure listener.
                val firebaseAuth = FirebaseAuth.getInstance(O1.g_2.e(secondArg as String))
                val firebaseUser = firebaseAuth.f
                if (firebaseUser != null) {
                    val task = firebaseAuth.h(firebaseUser, true)
                    g_2.f.c("Token refreshing started")
                    task.addOnFailureListener(X8.e(this, 1))
                }
            }

            7 -> {
                // RuntimeExceptions are handled inside drainQueue(). An Error escapes, so the
                // worker state is set to 1 under the queue lock before the Error is rethrown.
                // Without this, the worker would stay at 4 and every later drain would return at
                // once.
                try {
                    drainQueue()
                } catch (e: Error) {
                    synchronized((firstArg as j_2).b) {
                        (firstArg as j_2).c = 1
                    }
                    throw e
                }
            }

            8 -> {
                // app.a() is called before app.a is passed to g3.e.m together with both tokens.
                val fileDownloadTask = firstArg as com.google.firebase.storage.w
                val token = va.b.u(fileDownloadTask.o)
                val secondaryToken = va.b.t(fileDownloadTask.p)
                val app = fileDownloadTask.k.b.a
                app.a()
                (secondArg as g3.e).m(app.a, token, secondaryToken)
            }

            9 -> {
                val scheduler = secondArg as w0_2

                scheduler.zzd()
                // When O2.f_2.i() is true, the task re-posts itself through zzl().a1 and does not
                // run here.
                if (O2.f_2.i()) {
                    scheduler.zzl().a1(this)
                } else {
                    val delayedTask = firstArg as i1.n
                    // c is set to 0 before c() is called, so c() runs at most once per nonzero
                    // value. For example, c = 1500 leads to one call, and a repeat run sees 0 and
                    // skips it.
                    val pending = delayedTask.c != 0L
                    delayedTask.c = 0L
                    if (pending) {
                        delayedTask.c()
                    }
                }
            }

            10 -> {
                val connection = firstArg as c0_2
                val client = connection.b
                val owner = client.b
                val scheduler = owner.m
                k0_2.d(scheduler)
                scheduler.R0()
                val referrerService = secondArg as zzbz
                val log = owner.l
                // The only input sent to the referrer service is package_name, taken from
                // connection.a. A null response or an exception is only logged.
                val bundle = Bundle()
                bundle.putString("package_name", connection.a)
                try {
                    if (referrerService.zza(bundle) == null) {
                        k0_2.d(log)
                        log.j.a("Install Referrer Service returned a null response")
                    }
                } catch (e: Exception) {
                    k0_2.d(log)
                    val errorMessage = e.message
                    log.j.b("Exception occurred while retrieving the Install Referrer", errorMessage)
                }
                val clientScheduler = client.b.m
                k0_2.d(clientScheduler)
                clientScheduler.R0()
                // This branch always ends here with IllegalStateException, after the referrer call
                // has been made and any problem logged.
                throw IllegalStateException("Unexpected call on client side")
            }

            11 -> {
                initializeMeasurement()
            }

            12 -> {
                // service.a.Z() runs first. Both paths need Preconditions.j to pass on appId and
                // activity.K(appId) to return non-null; otherwise nothing happens.
                val service = firstArg as o0_2
                service.a.Z()
                val conditionalProperty = secondArg as i1.d_2
                val value = conditionalProperty.c.j()
                val activity = service.a
                // When c.j() returns null, activity.m is used; any other value leads to
                // activity.F.
                if (value == null) {
                    val appId = conditionalProperty.a
                    Preconditions.j(appId)
                    val appInfo = activity.K(appId)
                    if (appInfo != null) {
                        activity.m(conditionalProperty, appInfo)
                    }
                } else {
                    val appId = conditionalProperty.a
                    Preconditions.j(appId)
                    val appInfo = activity.K(appId)
                    if (appInfo != null) {
                        activity.F(conditionalProperty, appInfo)
                    }
                }
            }

            13 -> {
                val frontend = secondArg as H0_2
                frontend.R0()
                // Below API 30, the triggers in firstArg are ignored and r1() is not called.
                if (Build.VERSION.SDK_INT >= 30) {
                    val lastTimestamps = frontend.P0().a1()
                    @Suppress("UNCHECKED_CAST")
                    for (trigger in (firstArg as List<q1_2>)) {
                        // A trigger is added when its key c has no stored time, or when the stored
                        // time is below trigger.b. For example, a stored 100 against 150 is added,
                        // while 150 against 150 is skipped.
                        if (!lastTimestamps.contains(trigger.c) || (lastTimestamps.get(trigger.c) as Long) < trigger.b) {
                            frontend.m1().add(trigger)
                        }
                    }
                    frontend.r1()
                }
            }

            14 -> {
                val owner = (secondArg as H0_2).b_2 as k0_2
                val identity = owner.j()
                val previous = identity.t
                val appInstanceId = firstArg as String?
                val updateConfig = previous != null && previous != appInstanceId
                // a1() runs only when a previous id existed and differs from the new one. For
                // example, null to "abc" does not trigger it, but "abc" to "def" or "abc" to null
                // does.
                identity.t = appInstanceId
                if (updateConfig) {
                    owner.j().a1()
                }
            }

            15 -> {
                val frontend = firstArg as H0_2
                val base = frontend.U0()
                // No session id is given without analytics storage consent, when W0(now) returns
                // true, or when the stored v value is 0.
                val sessionId: Long? = if (!base.P0().b1().i(y0_2.ANALYTICS_STORAGE)) {
                    base.zzj().o.a("Analytics storage consent denied; will not get session id")
                    null
                } else {
                    val preferences = base.P0()
                    if (!preferences.W0(System.currentTimeMillis()) && base.P0().v.a() != 0L) {
                        base.P0().v.a()
                    } else {
                        null
                    }
                }

                val owner = frontend.b_2 as k0_2
                val callback = secondArg as zzdo
                // Either way the callback gets an answer: utils.m1 with the id, or zza(null) when
                // there is no id. A RemoteException from zza is only logged.
                if (sessionId != null) {
                    val utils = owner.o
                    k0_2.b(utils)
                    utils.m1(callback, sessionId)
                } else {
                    try {
                        callback.zza(null)
                    } catch (e: RemoteException) {
                        val log = owner.l
                        k0_2.d(log)
                        log.j.b("getSessionId failed with exception", e)
                    }

                }
            }

            // Sets the Boolean from secondArg through g1, with the second argument set to true.
            16 -> {
                (firstArg as H0_2).g1(secondArg as Boolean?, true)
            }

            17 -> {
                val frontend = firstArg as H0_2
                val preferences = frontend.P0()
                preferences.R0()
                preferences.R0()
                // The stored settings are read with a null default when the key is missing and are
                // passed to o_2.b.
                val stored = o_2.b(preferences.Z0().getString("dma_consent_settings", null))
                val settings = secondArg as o_2
                val storedSource = stored.a
                val newSource = settings.a
                // The new settings are stored only when z0_2.h(newSource, storedSource) passes. If
                // it fails, the existing entry is left untouched.
                if (z0_2.h(newSource, storedSource)) {
                    val editor = preferences.Z0().edit()
                    editor.putString("dma_consent_settings", settings.b)
                    editor.apply()
                    frontend.zzj().r.b("Setting DMA consent(FE)", settings)
                    val owner = frontend.b_2 as k0_2
                    val service = h.a_2.c(owner)
                    // Y0_2(1) is queued through a1 when h1() is false or V1() has reached the
                    // fixed threshold. Otherwise owner.m().c1(false) runs.
                    if (!service.h1() || service.Q0().V1() >= 241200) {
                        val currentService = h.a_2.c(owner)
                        val task = Y0_2(1)
                        task.b = currentService
                        currentService.a1(task)
                    } else {
                        owner.m().c1(false)
                    }
                } else {
                    frontend.zzj().p.b("Lower precedence consent source ignored, proposed source", newSource)
                }
            }

            18 -> {
                val frontend = (firstArg as AppMeasurementDynamiteService).a.s
                k0_2.c(frontend)
                val interceptor = secondArg as S2.b?
                frontend.R0()
                // R0() and V0() run before the current interceptor in e_2 is read.
                frontend.V0()
                val current = frontend.e_2
                // Setting the same interceptor again, or setting one when none is set, goes
                // through, and null clears it. Any other change is given current == null with the
                // message "EventInterceptor already set."
                if (interceptor != null && interceptor !== current) {
                    Preconditions.l(
                        current == null,
                        "EventInterceptor already set."
                    )
                }
                frontend.e_2 = interceptor
            }

            19 -> {
                val service = firstArg as Z0_2
                val remote = service.e
                // Without a connected remote in e, the screen is only logged as not sent, and j1()
                // is not called.
                if (remote == null) {
                    service.zzj().j.a("Failed to send current screen to service")
                } else {
                    try {
                        val screen = secondArg as W0_2?
                        if (screen == null) {
                            // A null screen is sent as 0L with two nulls, along with the app's own
                            // package name.
                            remote.j(
                                0L,
                                null,
                                null,
                                (service.b_2 as k0_2).a.packageName
                            )
                        } else {
                            remote.j(
                                screen.c, screen.a, screen.b, (service.b_2 as k0_2).a.packageName
                            )
                        }
                        // j1() runs only after a successful send. A RemoteException skips it.
                        service.j1()
                    } catch (e: RemoteException) {
                        service.zzj().j.b("Failed to send current screen to the service", e)
                    }
                }
            }

            20 -> {
                val service = (firstArg as e1_2).c
                service.R0()
                // This has an effect only once per connection: after e is cleared, a repeated
                // disconnect neither logs nor calls d1().
                if (service.e != null) {
                    service.e = null
                    service.zzj().r.b("Disconnected from device MeasurementService", secondArg as ComponentName?)
                    service.R0()
                    service.d1()
                }
            }

            21 -> {
                val activity = (secondArg as x1_2)
                activity.Z()
                activity.zzl().R0()
                // s is created on first use. The Runnable is appended after the Z() and zzl().R0()
                // checks, and b0() is called afterwards.
                if (activity.s == null) {
                    activity.s = ArrayList()
                }
                activity.s.add(firstArg as Runnable)
                activity.b0()
            }

            22 -> {
                val viewHolder = secondArg as ComposeViewHolder
                // A holder that is still referenced (refCount above 0) is left in place.
                if (viewHolder.refCount <= 0) {
                    val viewParent = firstArg as ViewGroup
                    // If a newer holder has been registered for the same parent since this task
                    // was created, the map no longer points at this holder and nothing is removed.
                    if (OverlayState.holdersByParent.get(viewParent) === viewHolder) {
                        OverlayState.holdersByParent.remove(viewParent)
                        val openIds = OverlayState.openIds
                        var value: List<Int>
                        // This is a compare-and-set retry: if another thread changes openIds
                        // between the read and the set, the removal is redone on the new list. For
                        // example, [3, 5] minus 5 becomes [3].
                        do {
                            value = openIds.value
                        } while (!openIds.compareAndSet(
                                value,
                                value - viewHolder.id
                            )
                        )
                        AppLog.log(
                            "[FloatingOverlay] Window " + viewHolder.id + " gone (" + openIds.value.size + " open)",
                            LogCategory.AppPresentation
                        )
                        val floatingView = viewHolder.view
                        // The view is detached only if it is still a child of this parent.
                        if (floatingView.getParent() === viewParent) {
                            viewParent.removeView(floatingView)
                        }
                    }
                }
            }

            else -> {
                // Delivers the result of a completed future to its callback.
                val future = secondArg as E_2
                // A failure that the x1.a_2 fast path can read directly goes straight to
                // onFailure, without reading the future's value.
                val callback: y = firstArg as y
                if (future is x1.a_2) {
                    val failure: Throwable? = future.a()
                    if (failure != null) {
                        callback.onFailure(failure)
                        return
                    }
                }
                val result: Any?
                try {
                    // Uc.g_2.t receives future.isDone() before v.A(future) reads the value.
                    Uc.g_2.t("Future was expected to be done: %s", future.isDone(), future)
                    result = v.A(future)
                } catch (e: ExecutionException) {
                    // An ExecutionException is unwrapped, so the callback gets its cause. Any
                    // other Throwable is passed through as it is.
                    callback.onFailure(e.cause)
                    return
                } catch (e: Throwable) {
                    callback.onFailure(e)
                    return
                }
                // onSuccess is called outside the try, so an exception it throws is never turned
                // into an onFailure call.
                callback.onSuccess(result)
            }
        }
    }

    /**
     * Runs queued tasks one after another until the queue is empty, then marks the worker idle
     * (state 1). Returns at once if the worker is already running (state 4).
     */
    fun drainQueue() {
        val sequentialExecutorWorker: j_2 = firstArg as j_2
        // Ensures the running state is claimed only once per call, on the first pass through the
        // loop, which is also when d is incremented.
        var hasSetRunning = false
        var interruptedDuringTask = false
        try {
            val queue = sequentialExecutorWorker.b
            while (true) {
                // Polling and every state change happen under the queue's lock, so other code that
                // locks the same queue sees them consistently.
                synchronized(queue) {
                    if (!hasSetRunning) {
                        // A worker already marked 4 is being drained elsewhere, so this call
                        // leaves without touching the queue.
                        if (sequentialExecutorWorker.c == 4) {
                            return
                        }
                        sequentialExecutorWorker.d += 1L
                        sequentialExecutorWorker.c = 4
                        hasSetRunning = true
                    }
                    // An empty queue marks the worker 1 and ends the drain.
                    val task = sequentialExecutorWorker.b.poll() as Runnable?
                    if (task == null) {
                        sequentialExecutorWorker.c = 1
                        return
                    }
                    // secondArg holds the running task, so toString() reports it while it runs.
                    secondArg = task
                }
                // Thread.interrupted() clears any pending interrupt before each task, so one
                // task's interrupt does not leak into the next. The flags are combined and
                // restored in the outer finally.
                interruptedDuringTask = interruptedDuringTask or Thread.interrupted()
                // A RuntimeException from a task is logged and the loop moves on. An Error
                // propagates to run() type 7.
                try {
                    (secondArg as Runnable).run()
                } catch (e: RuntimeException) {
                    j_2.f.log(
                        Level.SEVERE,
                        "Exception while executing runnable $secondArg",
                        e
                    )
                } finally {
                    // secondArg is cleared even when the task throws, so toString() goes back to
                    // reporting the state.
                    secondArg = null
                }
            }
        } finally {
            // Restores an interrupt that was swallowed between tasks, so the caller still sees it.
            if (interruptedDuringTask) Thread.currentThread().interrupt()
        }
    }

    override fun toString(): String {
        // Only types 7 and 23 have their own text. All other types use the default Object string.
        when (taskType) {
            7 -> {
                // While a task is running, its own string is shown instead of the state.
                val running = secondArg as Runnable?
                return if (running != null) {
                    "SequentialExecutorWorker{running=$running}"
                } else {
                    val sequentialExecutorWorker: j_2 =
                        firstArg as j_2
                    // States 1 to 4 are named. Any other value of c prints as "null".
                    var state: String? = null
                    when (sequentialExecutorWorker.c) {
                        1 -> state = "IDLE"
                        2 -> state = "QUEUING"
                        3 -> state = "QUEUED"
                        4 -> state = "RUNNING"
                        else -> {}
                    }
                    "SequentialExecutorWorker{state=$state}"
                }
            }

            23 -> {
                // A new f3.g_2(7) is placed after the helper's current e_2 and becomes the new
                // e_2. firstArg is stored in it as c before the helper's toString() is returned.
                val helper: D.b = J_2.N(this)
                val holder = f3.g_2(7)
                (helper.e_2 as f3.g_2).d = holder
                helper.e_2 = holder
                holder.c = firstArg as y?
                return helper.toString()
            }

            else -> return super.toString()
        }
    }
}
