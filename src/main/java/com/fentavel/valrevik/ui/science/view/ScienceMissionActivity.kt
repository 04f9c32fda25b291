/*
 * Shows the science mission Compose screen and hands it the launch view model from the app
 * component; the theme is set after super.onCreate, just before content.
 */
package com.fentavel.valrevik.ui.science.view

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import mivelor.AppContext
import scienceui.ScienceMissionContent

class ScienceMissionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val launchViewModel = AppContext.appComponent().launchViewModel()
        setTheme(2131951627)
        setContent {
            ScienceMissionContent(launchViewModel, this)
        }
    }
}
