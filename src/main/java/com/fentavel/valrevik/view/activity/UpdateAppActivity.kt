/*
 * Displays the activity_update_app layout and ignores every back press, so the back button cannot
 * leave this screen.
 */
package com.fentavel.valrevik.view.activity

import android.os.Bundle
import com.fentavel.valrevik.android.R
import ui.BaseActivity

class UpdateAppActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_app)
    }

    override fun onBackPressed() = Unit // Do nothing
}
