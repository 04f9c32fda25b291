/*
 * Shows the update screen. It binds the views from activity_update, sends start-update clicks to
 * StartUpdateClickListener and token clicks to UpdateClickListeners.REQUEST_MASTER, and attaches
 * an UpdateStateObserver to the ScopeViewModel's updateState. It then asks the view model to start
 * an update check. Whether back closes the screen depends on backAllowed, and the keep-screen-on
 * flag follows the resume/pause cycle.
 */
package com.fentavel.valrevik.view.activity

import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.android.R
import factory.UniViewModelFactory
import intent.ScopeIntent
import ui.BaseActivity
import ui.StartUpdateClickListener
import ui.UpdateClickListeners
import ui.UpdateStateObserver
import viewmodel.ScopeViewModel

class UpdateActivity : BaseActivity() {

    /**
     * These are bound in onCreate before the listener and observer are handed this activity, so
     * they are set before either can run.
     */
    lateinit var infoTextView: TextView
    lateinit var startUpdateButton: Button
    lateinit var getTokenButton: Button
    lateinit var animationView: LottieAnimationView

    var updatePending = false

    /**
     * Built on first access through UniViewModelFactory. LazyThreadSafetyMode.NONE skips locking,
     * and the shown code reads it only in onCreate on the main thread.
     */
    private val viewModel: ScopeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, UniViewModelFactory.Companion.getInstance(ValreVikApplication.instance()))
            .get(ScopeViewModel::class.java)
    }

    /**
     * While false, a back press shows a short toast instead of closing the activity.
     */
    var backAllowed = true

    override fun onBackPressed() {
        if (backAllowed) super.onBackPressed()
        else Toast.makeText(this, R.string.updateev_updateisneeded, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update)

        infoTextView = findViewById(R.id.textView_updateActivity_info)
        startUpdateButton = findViewById(R.id.button_updateActivity_startUpdate)
        getTokenButton = findViewById(R.id.button_updateActivity_requestMaster)
        animationView = findViewById(R.id.animationView_updateActivity)

        startUpdateButton.setOnClickListener(StartUpdateClickListener(this))
        getTokenButton.setOnClickListener(UpdateClickListeners.REQUEST_MASTER)

        viewModel.apply {
            // With the 100 ms delay, this runs on the view model's handler only after onCreate has
            // returned.
            handler.postDelayed(
                androidx.constraintlayout.helper.widget.a_2(this), 100L
            )
            // LiveData delivers values only while this activity is at least started, so
            // UpdateStateObserver gets state from onStart onward.
            updateState.observe(
                this@UpdateActivity,
                UpdateStateObserver(this@UpdateActivity)
            )
        }
        // This is issued after the observer is attached, so changes to updateState that the check
        // causes have a registered receiver.
        viewModel.handleIntent(ScopeIntent.StartUpdateCheck)
    }

    companion object {
        const val UNSET_CODE = 0
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the screen is kept on only while the activity is in the
        // foreground.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
