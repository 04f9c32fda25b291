/*
 * Runs the main screen: it chooses a theme or a splash screen depending on whether the main view
 * model reports startup as done. It sends deep-link navigation events from the shared launch view
 * model to a lifecycle-bound observer and sets Compose content drawn edge to edge. Startup itself
 * is launched from onResume on a background dispatcher, while onCreate only reads its completion
 * flag.
 */
package com.fentavel.valrevik.ui.main.view

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import animation.Extreme
import com.fentavel.valrevik.utils.DeeplinkType
import com.fentavel.valrevik.utils.Event
import app.gallery3.GalleryViewModel
import home.MainScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.location2.UniLocationManager
import mivelor.AppContext
import media.MediaPictureStore
import app.menu.MenuAction
import app.ui.navigation.MainActivityCallback
import app.ui.navigation.MainScreenAction
import app.objectinfo.MainViewModel
import app.observation.FunctionObserver
import app.onboarding2.LaunchViewModel
import app.discovery.AnalyticsTracker
import splash.SplashKeepCondition

class MainActivity : ComponentActivity() {
    companion object {
        @JvmStatic
        fun getDeeplinkRouter(): LaunchViewModel {
            return AppContext.appComponent().launchViewModel()
        }
    }

    /**
     * Each delegate runs its initializer on first read, and LazyThreadSafetyMode.NONE does no
     * locking; the reads shown here all happen in lifecycle callbacks on the main thread.
     */
    private val viewModelDelegate = lazy(LazyThreadSafetyMode.NONE, MainScreenAction(this, 2))
    private val deleteHandlerDelegate = lazy(LazyThreadSafetyMode.NONE, MainScreenAction(this, 3))
    private val dataRefresher = lazy(LazyThreadSafetyMode.NONE, MainScreenAction(this, 4))

    val viewModel: MainViewModel
        get() = viewModelDelegate.value as MainViewModel

    private val deleteHandler: GalleryViewModel
        get() = deleteHandlerDelegate.value as GalleryViewModel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The picture store is reloaded whatever the result, but the gallery selection is
            // cleared only on RESULT_OK.
            132 -> {
                MediaPictureStore.getInstance().reload(true, true)
                val audioFocusDelegate = deleteHandler
                if (resultCode == RESULT_OK) {
                    audioFocusDelegate.clearSelection()
                }
            }
            else -> {
                if (requestCode == 132 && resultCode == RESULT_OK) {
                    deleteHandler.deleteSelected(this, MenuAction(18))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reading viewModel here creates it before super.onCreate. When startup is already done,
        // no splash is installed and the theme is applied before any view is built.
        if (viewModel.isStartupDone) {
            setTheme(2131951627)
        }
        super.onCreate(savedInstanceState)

        val splashScreen: SplashScreen? = if (!viewModel.isStartupDone) {
            installSplashScreen()
        } else {
            null
        }

        val navigationEvents = getDeeplinkRouter().navigationEvents as LiveData<Event<DeeplinkType>>
        // LiveData binds the observer to this activity's lifecycle, so events reach it only while
        // the activity is at least started, and it is removed on destroy.
        navigationEvents.observe(this, FunctionObserver(MainActivityCallback(this, 0), 3))
        getDeeplinkRouter().handleDeepLink(intent)

        val window = getWindow()
        if (window != null) {
            // Lets content draw behind the system bars; onDestroy undoes this only when the
            // activity is finishing.
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }

        setContent {
            MainScreen(this)
        }

        // Both splash hooks are attached only when a splash was installed, that is, when startup
        // was not yet done at onCreate.
        if (splashScreen != null) {
            splashScreen.setKeepOnScreenCondition(SplashKeepCondition(this, 7))
        }
        if (splashScreen != null) {
            splashScreen.setOnExitAnimationListener(Extreme(13))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false when the activity is destroyed to be recreated, so the window
        // setting is restored only on a real exit.
        if (isFinishing()) {
            val window = getWindow()
            if (window != null) {
                WindowCompat.setDecorFitsSystemWindows(window, true)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.toString()
        // Intents delivered to the running instance go through the same deep-link handling as the
        // launch intent.
        getDeeplinkRouter().handleDeepLink(intent)
    }

    override fun onResume() {
        super.onResume()
        val mainViewModel = viewModel
        // Startup runs on Dispatchers.Default in viewModelScope, so it is cancelled if the view
        // model is cleared.
        if (!mainViewModel.isStartupDone) {
            mainViewModel.viewModelScope.launch(Dispatchers.Default) {
                mainViewModel.startup()
            }
        }
        UniLocationManager.getInstance().requestLocation()
        // The flag is read again after the startup job was launched on another thread, so it can
        // already be true here even though the check above was false.
        if (!viewModel.isStartupDone) {
            AnalyticsTracker.getInstance().logScreen("screen_splash")
        }
    }
}
