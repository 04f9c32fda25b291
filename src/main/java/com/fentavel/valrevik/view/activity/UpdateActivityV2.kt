/*
 * Drives the same activity_update layout and ScopeViewModel flow as the first update screen, but
 * the token button uses UpdateV2ClickListeners.REQUEST_MASTER. It binds views, attaches listeners
 * and an UpdateStateObserver, and then starts an update check through handleIntent. backAllowed
 * decides whether back closes the screen, and FLAG_KEEP_SCREEN_ON is set on resume and cleared on
 * pause.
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
import ui.UpdateStateObserver
import ui.UpdateV2ClickListeners
import viewmodel.ScopeViewModel

class UpdateActivityV2 : BaseActivity() {

    /**
     * These are assigned in onCreate before this activity is passed to StartUpdateClickListener
     * and UpdateStateObserver.
     */
    lateinit var infoTextView: TextView
    lateinit var startUpdateButton: Button
    lateinit var getTokenButton: Button
    lateinit var animationView: LottieAnimationView

    var updatePending = false

    /**
     * Resolved lazily via UniViewModelFactory without synchronization. It is only touched from
     * onCreate on the main thread.
     */
    private val viewModel: ScopeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, UniViewModelFactory.Companion.getInstance(ValreVikApplication.instance()))
            .get(ScopeViewModel::class.java)
    }

    /**
     * While false, onBackPressed shows a toast instead of finishing.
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
        getTokenButton.setOnClickListener(UpdateV2ClickListeners.REQUEST_MASTER)

        viewModel.apply {
            // This is delayed 100 ms on the view model's handler, so it runs after onCreate
            // completes.
            handler.postDelayed(androidx.constraintlayout.helper.widget.a_2(this), 100L)
            // Observation is tied to this activity's lifecycle, and values arrive once it reaches
            // the started state.
            updateState.observe(this@UpdateActivityV2, UpdateStateObserver(this@UpdateActivityV2))
        }

        // The update check begins only after the observer is registered.
        viewModel.handleIntent(ScopeIntent.StartUpdateCheck)
    }

    companion object {
        const val UNSET_CODE = 0
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag here and adding it in onResume keeps the screen on only while this
        // activity is visible.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
