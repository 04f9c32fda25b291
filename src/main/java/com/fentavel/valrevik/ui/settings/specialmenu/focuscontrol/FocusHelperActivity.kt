/*
 * Hosts the focus helper Compose screen and relays camera callbacks to helper functions. Each
 * frame goes to captureFrame on the IO dispatcher, and each state change goes to updateFocusStatus
 * on the main thread. Attach and release of the helper are queued on a private single-thread
 * dispatcher, which lives until onDestroy closes it. Texts and flags are Compose state holders, so
 * the screen recomposes when they change.
 */
package com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol

import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import com.fentavel.unicore.core.EVFrameMetadata
import com.fentavel.unicore.core.ObsaLin
import app.focus.actions.FocusHelperContent
import focushelper.attachFocusHelper
import focushelper.captureFrame
import focushelper.releaseFocusHelper
import focushelper.updateFocusStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import kotlinx.coroutines.launch
import app.discovery.BitmapCallback
import app.discovery.StateListener

/**
 * UI entry point for the Focus Helper Tool.
 */
class FocusHelperActivity : ComponentActivity(), StateListener, BitmapCallback {

    /**
     * Initial text before any status update; "42" matches defaultPosition.
     */
    val positionText = mutableStateOf("42")
    val errorMessage = mutableStateOf("No error")
    val currentFocusText = mutableStateOf("Current focus is: ???")
    val focusPositionText = mutableStateOf("Focus position: ???")
    val lastSavedText = mutableStateOf("Last saved position: ???")

    val liveData = MutableLiveData<Any?>()

    val isProcessing = mutableStateOf(false)
    val statusCode = mutableStateOf<Byte>(2)

    var defaultPosition = 42.toShort()
    var lastFocusX: Short = 0
    var lastFocusY: Short = 0
    var isCapturing: Boolean = false
    var isSaving: Boolean = false
    var isPaused: Boolean = false
    var isFocusing: Boolean = false

    /**
     * Created for each activity instance and shut down in onDestroy, so a recreated activity gets
     * a new thread.
     */
    private val focusDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * Runs on whichever thread delivers the frame; the work moves to the IO dispatcher in
     * GlobalScope, so destroying the activity does not cancel it.
     */
    override fun onBitmap(bitmap: Bitmap, metadata: EVFrameMetadata) {
        GlobalScope.launch(Dispatchers.IO) {
            captureFrame(metadata, this@FocusHelperActivity, bitmap)
        }
    }

    /**
     * Only newState is forwarded; the previous state is ignored, and the update is moved to the
     * main thread.
     */
    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        GlobalScope.launch(Dispatchers.Main) {
            updateFocusStatus(this@FocusHelperActivity, newState)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate so the theme is in place before any view is built.
        setTheme(2131951627)
        super.onCreate(savedInstanceState)
        setContent {
            FocusHelperContent(this)
        }
    }

    /**
     * Releasing here pairs with attaching in onResume. Both run in order on one background thread,
     * off the main thread.
     */
    override fun onPause() {
        super.onPause()
        GlobalScope.launch(focusDispatcher) {
            releaseFocusHelper(this@FocusHelperActivity)
        }
    }

    override fun onResume() {
        super.onResume()
        GlobalScope.launch(focusDispatcher) {
            attachFocusHelper(this@FocusHelperActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after onPause, so the release job has already been handed to this dispatcher when
        // it is closed.
        focusDispatcher.close()
    }
}
