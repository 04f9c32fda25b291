/*
 * Hosts the main screen: a bottom navigation bar swaps one fragment at a time into the main frame
 * layout, and the activity connects that screen to a shared view model, a session countdown timer
 * and frame saving. onCreate wires the views, starts the timer when the view model enables it,
 * selects the valreVik tab on a fresh start and sends a Startup event. Events reach
 * MainViewModel.processEvent on a background coroutine. onResume registers this activity as
 * FrameManager's save listener and onPause unregisters it, so each onSaveFrame call enables one
 * save that runs on the IO dispatcher and reports through a snackbar on the main thread.
 */
package com.fentavel.valrevik.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import b3.AppPreferences
import b3.FrameManager
import b3.ScopeManager
import b3.TimeProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.android.R
import com.fentavel.valrevik.unicore.repository.manager.EVFrameMetadata
import com.fentavel.valrevik.unicore.repository.manager.LocationManager
import com.fentavel.valrevik.unicore.repository.manager.RepositoryManager
import com.fentavel.valrevik.unicore.repository.manager.ShutdownManager
import com.fentavel.valrevik.util.OverlayType
import g3.SnackbarUtils
import g3.ThemeUtils
import g3.UniViewModelFactory
import h3.BaseActivity
import h3.DialogClickListener
import h3.SessionTimer
import h3.StateObserver
import j3.BaseFragment
import j3.ValrevikFragment
import j3.ExploreFragment
import j3.GalleryFragment
import j3.ScienceFragment
import j3.UserFragment
import k3.SessionFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import m3.PromptDialogFragment
import r3.Refreshable
import s3.MainViewModel
import t3.ViewEvent

/**
 * Serves as the bottom bar's item listener, set in onCreate, and as FrameManager's save listener
 * while resumed.
 */
class MainActivity : BaseActivity(), BottomNavigationView.OnNavigationItemSelectedListener,
        FrameManager.SaveFrameListener {

    /**
     * Created on first access with no locking (NONE mode), built by the application's factory;
     * ViewModelProviders hands back the same MainViewModel for this activity across recreation.
     */
    val viewModel: MainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val provider = ViewModelProviders.of(this, UniViewModelFactory.factory.create(ValreVikApplication.getInstance()))
        provider.get(MainViewModel::class.java)
    }

    /**
     * Cleared to null on each onResume.
     */
    private var launchIntent: Intent? = null
    private lateinit var bottomNavigationView: BottomNavigationView
    private var transparentFrameLayout: FrameLayout? = null
    private lateinit var progressBarDarkFrame: ProgressBar

    /**
     * Set by onSaveFrame and cleared inside the save coroutine; saveFrame returns at once while it
     * is false.
     */
    private var saveFrameEnabled = false
    private var enableAutoSaveDialog: AlertDialog? = null
    private var activeDialog: AlertDialog? = null
    private var errorDialog: AlertDialog? = null

    /**
     * Started in onCreate or updateSessionTimeout and cancelled in onPause; updateSessionTimeout
     * cancels any earlier timer before replacing it.
     */
    private var sessionTimer: CountDownTimer? = null
    /**
     * Guards updateSessionTimeout so the low-battery timer start is posted to the UI thread once,
     * until the reset path clears it.
     */
    private var updateScheduled = false
    /**
     * Compared with the incoming request code in onActivityResult; results carrying any other code
     * are ignored.
     */
    private var requestCode = 0
    private var dialogFragment: PromptDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the value is already set when the base class's onCreate
        // runs.
        nightMode = ThemeUtils.isNightMode()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        RepositoryManager.instance.get().attach(this, RepositoryManager.Screens.ScreenType.MAIN)

        // Initialize members
        val frameLayout = findViewById<FrameLayout>(R.id.frameLayout_mainActivity_main)
        bottomNavigationView = findViewById(R.id.bottomNavigationView_mainActivity)
        transparentFrameLayout = findViewById(R.id.frameLayout_mainActivity_transparent)
        progressBarDarkFrame = findViewById(R.id.progressBar_mainActivity_darkFrameLoader)

        // Set up the dark frame progress bar
        progressBarDarkFrame.isIndeterminate = false
        progressBarDarkFrame.animate()

        // Init navigation listener
        bottomNavigationView.setOnNavigationItemSelectedListener(this)
        bottomNavigationView.isItemHorizontalTranslationEnabled = false

        // Start session timeout
        if (viewModel.sessionTimeoutEnabled) {
            val timeoutMillis = viewModel.sessionTimeoutMillis
            // SessionTimer is a CountDownTimer started with the view model's timeout; onPause
            // cancels it.
            sessionTimer = SessionTimer(this, timeoutMillis).start()
        }

        // Only on a fresh start; after recreation the fragment manager restores the fragments and
        // onRestoreInstanceState reselects the saved tab.
        if (savedInstanceState == null) {
            selectDefaultSpace()
        }

        // Initialize the view model shortly after creation
        viewModel.handler.postDelayed({ viewModel.initialize() }, 100L)
        // Bound to this activity's lifecycle, so StateObserver gets updates only while the
        // activity is at least started.
        viewModel.stateLiveData.observe(this, StateObserver(this))

        // Goes through dispatchEvent, which runs processEvent on Dispatchers.Default, so onCreate
        // does not wait for it.
        dispatchEvent(ViewEvent.Startup)
    }

    /**
     * Runs only when a saved bundle exists; the id comes from onSaveInstanceState under the same
     * key, and setting it routes through onNavigationItemSelected for that tab.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // If activity was killed, select the last selected space
        bottomNavigationView.selectedItemId = savedInstanceState.getInt("LAST_SPACE_SELECTED")
    }

    override fun onResume() {
        super.onResume()

        // In night mode the bar keeps whatever visibility it already has.
        if (!ThemeUtils.isNightMode()) {
            showBottomNavigation()
        }

        launchIntent = null

        // Recreate if night mode was toggled
        val appPreferences = AppPreferences.instance
        val useNightMode = appPreferences.get().getBoolean("USE_NIGHT_MODE", false)
        // Compares the stored preference with the value this instance was built with. Example:
        // USE_NIGHT_MODE is true but useNightMode.value is false, so the activity is recreated and
        // the new theme applies.
        if (useNightMode != this.useNightMode.value) {
            recreate()
        } else {
            // Recreate if the joystick side was toggled
            val useRightJoystick = appPreferences.get().getBoolean("USE_RIGHT_JOYSTICK", false)
            // Checked only when night mode matched, so at most one recreate is requested per
            // resume.
            if (useRightJoystick != this.useRightJoystick.value) {
                recreate()
            }
        }

        // Handle deep link
        val uri = ThemeUtils.deepLinkUri
        if (uri != null) {
            val host = uri.host
            // Selects the science tab, flushes that transaction, then calls
            // onNavigationItemSelected directly with the menu item at index 2, which must be the
            // science item. The second call finds ScienceFragment by tag as the current fragment,
            // so it is reused and refreshed if it is Refreshable.
            if (host != null && host.contains("science")) {
                bottomNavigationView.selectedItemId = R.id.space_science
                supportFragmentManager.executePendingTransactions()
                val menuItem = bottomNavigationView.menu.getItem(2)
                onNavigationItemSelected(menuItem)
            }
        }

        // Refresh the time provider and location tracking
        TimeProvider.instance.get().update()
        LocationManager.instance.get().startTracking()

        // Frame manager
        FrameManager.instance.get().listener = this
    }

    override fun onPause() {
        super.onPause()
        // Dismiss the pending session timer and dialogs
        activeDialog?.dismiss()
        // onResume does not restart the timer; a new one starts only from onCreate or
        // updateSessionTimeout.
        sessionTimer?.cancel()
        FrameManager.instance.get().listener = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forward the result to the visible dialog fragment
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            dialogFragment?.let {
                if (it.isAdded && it.isVisible) {
                    it.handleResult()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cleanup
        if (isFinishing) {
            // GlobalScope outlives this activity, so the flag is set and releaseResources runs in
            // a further Default-dispatcher coroutine after onDestroy has returned.
            GlobalScope.launch {
                val shutdownManager = ShutdownManager.instance.get()
                shutdownManager.shuttingDown = true
                GlobalScope.launch(Dispatchers.Default) {
                    shutdownManager.releaseResources()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Persist current tab
        outState.putInt("LAST_SPACE_SELECTED", bottomNavigationView.selectedItemId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Fragments are tagged with their canonical class name, so an existing instance is found and
     * reused. Only a newly created one is added to the back stack. The valreVik tab shows
     * SessionFragment while the scope is connected and ValrevikFragment otherwise.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Read before the transaction so it can be compared with the chosen fragment further down.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.frameLayout_mainActivity_main)
        var innerFragment: Fragment? = null
        // Stays true when findFragmentByTag returned an instance, and becomes false when a new
        // fragment is built.
        var findFragment = true

        // An id outside the five tabs returns false, so the bar keeps its current selection and no
        // transaction runs.
        when (item.itemId) {
            R.id.space_explore -> {
                innerFragment = supportFragmentManager.findFragmentByTag(ExploreFragment::class.java.canonicalName)
                if (innerFragment == null) {
                    // If not found, create a new fragment
                    findFragment = false
                    innerFragment = ExploreFragment()
                }
            }
            R.id.space_valrevik -> {
                // Read on every selection, so the same tab yields a different fragment once the
                // scope connects or disconnects.
                if (ScopeManager.instance.get().state.isConnected) {
                    innerFragment = supportFragmentManager.findFragmentByTag(SessionFragment::class.java.canonicalName)
                    if (innerFragment == null) {
                        // If not found, create a new fragment
                        findFragment = false
                        innerFragment = SessionFragment()
                    }
                } else {
                    innerFragment = supportFragmentManager.findFragmentByTag(ValrevikFragment::class.java.canonicalName)
                    if (innerFragment == null) {
                        // If not found, create a new fragment
                        findFragment = false
                        innerFragment = ValrevikFragment()
                    }
                }
            }
            R.id.space_science -> {
                innerFragment = supportFragmentManager.findFragmentByTag(ScienceFragment::class.java.canonicalName)
                if (innerFragment == null) {
                    // If not found, create a new fragment
                    findFragment = false
                    innerFragment = ScienceFragment()
                }
            }
            R.id.space_user -> {
                innerFragment = supportFragmentManager.findFragmentByTag(UserFragment::class.java.canonicalName)
                if (innerFragment == null) {
                    // If not found, create a new fragment
                    findFragment = false
                    innerFragment = UserFragment()
                }
            }
            R.id.space_gallery -> {
                innerFragment = supportFragmentManager.findFragmentByTag(GalleryFragment::class.java.canonicalName)
                if (innerFragment == null) {
                    // If not found, create a new fragment
                    findFragment = false
                    innerFragment = GalleryFragment()
                }
            }
            else -> return false
        }

        // A destroyed activity skips the transaction but still returns true, so the bar still
        // marks the item selected.
        if (!isDestroyed) {
            // Replace the main fragment. There is only one main fragment at a time.
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            // The tag is the class name that the lookups above search for, which is how later
            // selections find this instance again.
            fragmentTransaction.replace(R.id.frameLayout_mainActivity_main, innerFragment, innerFragment.javaClass.canonicalName)
            // Only newly created fragments go on the back stack
            if (!findFragment) {
                fragmentTransaction.addToBackStack(innerFragment.javaClass.canonicalName)
            }
            // Refresh happens only when the chosen fragment is already on screen, as when the user
            // taps the science tab while ScienceFragment is shown.
            if (currentFragment == innerFragment && innerFragment is Refreshable) {
                (innerFragment as Refreshable).refresh()
            }
            fragmentTransaction.commit()
        }

        return true
    }

    override fun onBackPressed() {
        // The cast requires the fragment in the main container to be a BaseFragment; a true result
        // from handleBackPress ends handling here.
        val baseFragment = supportFragmentManager.findFragmentById(R.id.frameLayout_mainActivity_main) as BaseFragment
        val consumed = baseFragment.handleBackPress()
        if (consumed) return

        // If already home, exit app. Otherwise, go home.
        if (bottomNavigationView.selectedItemId != R.id.space_valrevik) {
            // Setting the id routes through onNavigationItemSelected, so back from another tab
            // shows the valreVik fragment instead of popping the back stack.
            bottomNavigationView.selectedItemId = R.id.space_valrevik
        } else {
            finish()
        }
    }

    /**
     * Synchronized on this activity so concurrent callers see updateScheduled consistently. The
     * low-battery branch applies only while the scope is enabled, connected and not idle; every
     * other state falls through to the reset at the end.
     */
    @Synchronized
    fun updateSessionTimeout() {
        val state = ScopeManager.instance.get().state
        if (state.enabled && state.isConnected && !state.systemState.isIdle) {

            val batteryLevel = state.batteryLevel
            // Strictly between 0 and 10: a level of 9 starts the timeout, while 0 and 10 both take
            // the reset path.
            if (batteryLevel < 10 && batteryLevel > 0) {
                // Skipped when the timeout is already on or a start is already queued; either way
                // the method returns before the reset.
                if (!viewModel.sessionTimeoutEnabled && !updateScheduled) {
                    // Only schedule the update once
                    updateScheduled = true
                    // Built on the UI thread because a CountDownTimer needs the Looper of the
                    // thread that creates it.
                    runOnUiThread {
                        // Start the session timeout
                        viewModel.sessionTimeoutEnabled = true
                        sessionTimer?.cancel()
                        sessionTimer = SessionTimer(this@MainActivity, viewModel.sessionTimeoutMillis).start()
                    }
                }
                return
            }
        }

        // If the battery isn't critically low or the state has changed, reset values
        viewModel.sessionTimeoutEnabled = false
        updateScheduled = false
        // 600000 ms is ten minutes, the timeout used the next time it is enabled.
        viewModel.sessionTimeoutMillis = 600000L
    }

    // Selects the default space (the valreVik tab)
    fun selectDefaultSpace() {
        bottomNavigationView.selectedItemId = R.id.space_valrevik
    }

    fun dispatchEvent(event: ViewEvent) {
        // Copied into a local so the lazy delegate, which has no locking, is resolved on the
        // caller's thread rather than inside the coroutine.
        val viewModel = viewModel
        GlobalScope.launch(Dispatchers.Default) {
            viewModel.processEvent(event)
        }
    }

    // Saves the given frame, or the current one
    fun saveFrame(bitmap: Bitmap?,  metadata: EVFrameMetadata?) {
        // Saving is gated by this flag, which onSaveFrame sets. It is cleared just before saveImage
        // runs, so each enable allows one save.
        if (!saveFrameEnabled) return
        RepositoryManager.instance.get().logEvent("save_frame_switch_mode", null)
        GlobalScope.launch(Dispatchers.IO) {
            val scopeManager = ScopeManager.instance.get()
            val state = scopeManager.state
            val currentStar = scopeManager.currentStar

            // Priority: the current star while the pipeline is active or capturing, then the
            // current object, then the first of fentavelObjects, else an empty string; a null star
            // or current-object name also gives an empty string.
            val title = when {
                state.pipelineActive || state.systemState.isCapturing -> currentStar?.name ?: ""
                state.currentObject != null -> state.currentObject!!.name ?: ""
                state.fentavelObjects.isNotEmpty() -> state.fentavelObjects[0].name
                else -> ""
            }

            // If an image wasn't passed in, grab the current one.
            val saveBitmap = bitmap ?: run {
                val frameManager = FrameManager.instance.get()
                if (frameManager.bitmap != null) {
                    // Copied while holding frameManager.bitmapLock; the ?. call yields null if the
                    // bitmap was cleared after the outer check, and then nothing is saved.
                    synchronized(frameManager.bitmapLock) {
                        frameManager.bitmap?.copy(frameManager.bitmap!!.getConfig(), true)
                    }
                } else {
                    null
                }
            }

            val useOverlay = AppPreferences.instance.get().getBoolean("USE_OVERLAY_ON_SAVE", true)
            val experimentalOverlay = AppPreferences.instance.get().getBoolean("KEY_USE_EXPERIMENTAL_OVERLAY", false)
            // The experimental flag wins: both true gives Rectangle, only USE_OVERLAY_ON_SAVE
            // gives Round, neither gives None.
            val overlayType = when {
                experimentalOverlay -> OverlayType.Rectangle
                useOverlay -> OverlayType.Round
                else -> OverlayType.None
            }

            // saved is false when there was no bitmap, otherwise the result of saveImage.
            val saved = saveBitmap?.let {
                // Use the metadata passed in, or build it from the latest capture info
                val metadataToUse = metadata ?: FrameManager.instance.get().captureInfo?.let { scopeManager.getFrameMetadata(it) } ?: return@launch
                saveFrameEnabled = false
                ThemeUtils.saveImage(this@MainActivity, it, title, metadataToUse, null, System.currentTimeMillis(), false,
                    overlayType
                )
            } ?: false

            val finalBitmap = saveBitmap
            // A snackbar appears only when a bitmap existed; with none the save ends silently.
            if (finalBitmap != null) {
                GlobalScope.launch(Dispatchers.Main) {
                    // Runs on Dispatchers.Main because it touches views, and the isDestroyed check
                    // keeps it from using a destroyed activity's views.
                    if (!isDestroyed) {
                        // Show the result
                        val rootView: View = findViewById(R.id.constraintLayout_mainActivity_rootView)
                        val resultSnackbar = when {
                            saved -> Snackbar.make(rootView, R.string.snackbar_title_successsavingframe, Snackbar.LENGTH_SHORT)
                            else -> Snackbar.make(rootView, R.string.generic_anerroroccured, Snackbar.LENGTH_SHORT)
                        }

                        // Apply the app's snackbar style
                        SnackbarUtils.styleSnackbar(resultSnackbar, this@MainActivity)
                        resultSnackbar.show()
                    }
                }
            }
        }
    }

    fun showEnableAutoSavePrompt() {
        // Not cancelable, so the prompt closes only through one of its two buttons, each handled
        // by a DialogClickListener with its own id.
        MaterialAlertDialogBuilder(this)
                .setMessage(R.string.alert_exitingenhancedvision_enableautosave)
                .setCancelable(false)
                .setPositiveButton(R.string.generic_yes, DialogClickListener(this, 8))
                .setNegativeButton(R.string.generic_no, DialogClickListener(this, 9))
                .show()
    }

    fun showBottomNavigation() {
        bottomNavigationView.visibility = View.VISIBLE
    }

    /**
     * FrameManager calls this only while this activity is its listener, between onResume and
     * onPause. Each call enables one save.
     */
    override fun onSaveFrame(bitmap: Bitmap?, metadata: EVFrameMetadata?) {
        // Set first so the flag check at the top of saveFrame passes for this call.
        saveFrameEnabled = true
        saveFrame(bitmap, metadata)
    }

    companion object {
        const val defaultIndex = 0
    }
}
