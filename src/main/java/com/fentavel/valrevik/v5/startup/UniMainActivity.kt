/*
 * Hosts the newer main screen and turns deep links into presentations. A fentavel-scheme link
 * first ends any running guided tour. The host then selects an observation, gallery, settings or
 * add-device target, or the science flow, which checks a mission type from the path and packs
 * query parameters into a Bundle. onCreate logs startup timings, locks orientation unless a
 * boolean resource allows rotation, registers the activity weakly with the observation store
 * setup, routes the launch intent and sets edge-to-edge Compose content. Gallery delete results
 * reload pictures and clear the search selection.
 */
package com.fentavel.valrevik.v5.startup

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.database.PictureStore
import app.database.SearchUiState
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.tour2.GuidedTourSession
import java.lang.ref.WeakReference
import java.util.Locale
import mivelor.AppContext
import app.media.PictureStore as MediaPictureStore
import app.observation2.ObservationStoreSetup
import org.koin.core.context.GlobalContext
import app.actions.ActiveSheet
import app.actions.AddDeviceTarget
import app.actions.AppPresentationCoordinator
import app.actions.DeepLink
import app.actions.GalleryTarget
import app.actions.ObservationTarget
import presentation.PresentationStyle
import app.actions.SettingsTarget
import app.science.model.AcquisitionStep
import app.science.UniScienceStore
import app.startup.MainActivityContent
import app.tour.EndReason

class UniMainActivity : ComponentActivity() {
    companion object {
        @JvmStatic
        fun handleDeepLink(intent: Intent?) {
            // A null intent, an intent without data, or a URI without a host returns silently
            // before anything is logged.
            val deepLink = intent?.getData() ?: return
            val appPresentationCoordinator = AppPresentationCoordinator
            val host = deepLink.getHost() ?: return
            AppLogger.info("Deep link received: $deepLink", LogCategory.AppPresentation)
            if (deepLink.getScheme()?.lowercase(Locale.ROOT) == "fentavel") {
                val uri = deepLink.toString()
                // getOrNull yields null when Koin is not started or has no GuidedTourSession, and
                // the tour check is then skipped.
                val tourSession = GlobalContext.getOrNull()?.getOrNull<GuidedTourSession>()
                if (tourSession != null && tourSession.hasStops()) {
                    AppLogger.info(
                        "[TourInterruption] External link $uri: guided tours end",
                        LogCategory.AppWhatsNew
                    )
                    val tourSession2 = GlobalContext.getOrNull()?.getOrNull<GuidedTourSession>()
                    if (tourSession2 != null) {
                        tourSession2.cancelTour(EndReason.ExternalLink)
                    }
                }
            }
            // Hosts are matched as exact strings; add-device is the only target shown as a sheet,
            // and the others are full-screen covers.
            when (host) {
                "observation" -> {
                    appPresentationCoordinator.present(
                        ObservationTarget.instance,
                        PresentationStyle.FullScreenCover,
                        DeepLink(host)
                    )
                }
                "gallery" -> {
                    appPresentationCoordinator.present(
                        GalleryTarget.instance,
                        PresentationStyle.FullScreenCover,
                        DeepLink(host)
                    )
                }
                "settings" -> {
                    appPresentationCoordinator.present(
                        SettingsTarget.instance,
                        PresentationStyle.FullScreenCover,
                        DeepLink(host)
                    )
                }
                "add-device" -> {
                    appPresentationCoordinator.present(
                        AddDeviceTarget.instance,
                        PresentationStyle.Sheet,
                        DeepLink(host)
                    )
                }
                "science" -> {
                    val pathSegments = deepLink.getPathSegments()
                    // Mission type taken from the URI path
                    val modeStr = if (pathSegments != null) pathSegments.firstOrNull() else null
                    if (modeStr == null || modeStr.isEmpty()) {
                        AppLogger.warning(
                            "⚠️ Science deep link missing mission type: $deepLink",
                            LogCategory.AppPresentation
                        )
                        return
                    }
                    // The mission type must equal some step's key exactly. Comparison is
                    // case-sensitive.
                    val acquisitionStep = AcquisitionStep.entries.firstOrNull { it.key == modeStr }
                    if (acquisitionStep == null) {
                        AppLogger.warning("⚠️ Unknown science mode: $modeStr", LogCategory.AppPresentation)
                        return
                    }
                    // Only parameters present in the query are copied, still as strings. In the
                    // example above the bundle holds missionType abc, ra 1.5 and dec -20, and no
                    // et, g, d, c or scitag keys.
                    val bundle = Bundle().apply {
                        putString("missionType", modeStr)
                        val ra = deepLink.getQueryParameter("ra")
                        if (ra != null) putString("ra", ra)
                        val dec = deepLink.getQueryParameter("dec")
                        if (dec != null) putString("dec", dec)
                        val time = deepLink.getQueryParameter("et")
                        if (time != null) putString("et", time)
                        val g = deepLink.getQueryParameter("g")
                        if (g != null) putString("g", g)
                        val d = deepLink.getQueryParameter("d")
                        if (d != null) putString("d", d)
                        val c = deepLink.getQueryParameter("c")
                        if (c != null) putString("c", c)
                        val scitag = deepLink.getQueryParameter("scitag")
                        if (scitag != null) putString("scitag", scitag)
                    }
                    val uniScienceStore = AppContext.get(UniScienceStore::class.java)
                    // Reloading in place needs both the science sheet to be open and the store to
                    // be in the same step. Any other case, including an open sheet in a different
                    // step, opens the flow afresh.
                    val shouldReload = appPresentationCoordinator.activeSheet.value == ActiveSheet.Science &&
                            uniScienceStore.modeState.value == acquisitionStep
                    if (shouldReload) {
                        AppLogger.info(
                            "[DeepLink] Science sheet already open with same mode → reloading params",
                            LogCategory.AppPresentation
                        )
                        uniScienceStore.reloadWithDeeplinkParams(bundle)
                    } else {
                        AppLogger.info("[DeepLink] Opening science flow: $modeStr", LogCategory.AppPresentation)
                        // The pending mode and bundle are set on the store before the home sheet
                        // is presented.
                        uniScienceStore.pendingMode = acquisitionStep
                        uniScienceStore.pendingBundle = bundle
                        appPresentationCoordinator.presentHomeSheet(ActiveSheet.Science)
                    }
                }
                else -> {
                    // Unknown hosts are only logged, and nothing is presented.
                    AppLogger.warning("⚠️ Unknown deep link host: $host", LogCategory.AppPresentation)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Pictures reload for this request code whatever the result; if get returns null, the
        // reload is skipped.
        if (requestCode == 132) {
            val pictureStore = AppContext.get(PictureStore::class.java)
            MediaPictureStore.get()?.loadPictures(true, true)
            if (resultCode == RESULT_OK) {
                val searchUiState = AppContext.get(SearchUiState::class.java)
                AppLogger.info(
                    "[GallerySelectionStore] Delete confirmed, clearing selection",
                    LogCategory.AppGallery
                )
                // On RESULT_OK the selection set is emptied and the loading flag cleared.
                searchUiState.resultFlow.value = emptySet()
                searchUiState.loadingFlow.value = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Shares its prefix with the setContent log below, so the gap between the two timestamps
        // is the time spent in this method before content is set.
        val t0 = "[Phase27] UniMainActivity.onCreate = +${AppContext.elapsedMillis()}ms"
        AppLogger.info(t0, LogCategory.AppStartup)
        // Installed before super.onCreate, with a keep condition that never holds the splash.
        val splashScreen = installSplashScreen()
        splashScreen.setKeepOnScreenCondition { false }
        super.onCreate(savedInstanceState)
        // When the boolean resource is true the orientation is left unspecified; otherwise the
        // screen is locked to portrait.
        setRequestedOrientation(
            if (getResources().getBoolean(2131034114)) {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        )
        // Held through a WeakReference, so the store does not stop a destroyed activity from being
        // garbage collected.
        AppContext.get(ObservationStoreSetup::class.java).ownerRef = WeakReference(this)
        handleDeepLink(getIntent())
        val companion = SystemBarStyle.Companion
        // The status bar and the navigation bar both get a transparent dark style, which shows
        // light bar icons.
        enableEdgeToEdge(
            companion.dark(Color.TRANSPARENT),
            companion.dark(Color.TRANSPARENT)
        )
        val t1 = "[Phase27] setContent start = +${AppContext.elapsedMillis()}ms"
        AppLogger.info(t1, LogCategory.AppStartup)
        setContent {
            // MainActivityContent(this) yields a composable, which is then invoked.
            MainActivityContent(this)()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Links that reach the running instance take the same path as the launch intent.
        handleDeepLink(intent)
    }
}
